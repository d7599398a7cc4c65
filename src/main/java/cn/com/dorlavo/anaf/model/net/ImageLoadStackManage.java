/*
 * Loads images on a single background thread and always serves the newest request first, returning
 * each result through a Handler. The loader tries the cache, then a file named by the URL's MD5,
 * then the network, and the Handler then caches the bitmap and calls the listener. Pending tasks
 * can be dropped by URL or all at once. ImageView callbacks check an index tag, so a result lands
 * only on a view still assigned that index. The loader pauses 200 ms after each task. The stack
 * relies on its own Vector locking, while isWaiting and the wait/notify handshake use this
 * instance's monitor.
 */
package cn.com.dorlavo.anaf.model.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.control.FrameWorkInit;
import cn.com.dorlavo.anaf.download.GetHttpClient;
import cn.com.dorlavo.anaf.download.Utills;
import cn.com.dorlavo.anaf.util.LogUtil;
import cn.com.dorlavo.anaf.util.Md5Utill;
import cn.com.dorlavo.anaf.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.apache.http.client.ClientProtocolException;

/**
 * 可配置是否压缩
 * 使用栈方式,注意同步
 * 该类非用户自定义
 */
public class ImageLoadStackManage {
	
	/**
	 * Equality compares uniqueIdentification with the other object's toString(). Example: two
	 * listeners built from the same imageView.toString() are equal. A listener with no
	 * identification equals nothing.
	 */
	public static abstract class  loadListener {
		
		private String uniqueIdentification;
		
		public loadListener() {}
		
		public loadListener( String uniqueIdentification) {
			super();
			this.uniqueIdentification = uniqueIdentification;
		}

		public abstract void onLoadSuccee(String imageUrl, Bitmap bit);

		@Override
		public boolean equals(Object o) {
			if (TextUtils.isEmpty(uniqueIdentification) || TextUtils.isEmpty(o.toString())) {
				return false;
			}
			return uniqueIdentification.equals(o.toString());
		}

		@Override
		public String toString() {
			return uniqueIdentification;
		}

	}

	private static ImageLoadStackManage instance;
	
	private boolean isWaiting = false;// 加载线程是否等待新任务

	private boolean toRun = true;// 加载线程是否继续运行
	
	/**
	 * Read only when a task is built, so changing it affects only tasks created afterwards.
	 */
	public boolean isZoom = true;// 是否压缩图片
	
	private Stack<LoadTask> taskStack;// 加载任务栈

	private LoadThread loadThread;
	
	private class LoadTask{
		
		String url;
		
		Bitmap bitmap;
		
		loadListener listener;
		
		int minW = -1;
		
		int minH = -1;
		
		public LoadTask(String url, loadListener listener,
				int minW, int minH) {
			super();
			this.url = url;
			this.listener = listener;
			// When zooming is off, minW stays -1 and the loader skips sampling.
			if(isZoom){
				this.minH = minH;
				this.minW = minW;
			}
		}
		
		/**
		 * Lookup key for removeTask. Its listener is null, so only the URL comparison in equals
		 * can match.
		 */
		public LoadTask(String url) {
			super();
			this.url = url;
		}

		@Override
		public String toString() {
			return url;
		}

		/**
		 * Two tasks match on equal URLs, or when this task's listener equals the other's. So two
		 * loadImage requests for the same view count as equal even with different URLs.
		 */
		@Override
		public boolean equals(Object o) {
			return this.toString().equals(o.toString())
					|| (this.listener != null && this.listener.equals(((LoadTask)o).listener));
		}
		
	}
	
	private ImageLoadStackManage(){
		 taskStack = new Stack<ImageLoadStackManage.LoadTask>();
		 loadThread = new LoadThread();
		 loadThread.start();
	}
	
	public static ImageLoadStackManage getInstance(){
		if(instance == null){
			instance = new ImageLoadStackManage();
		}
		return instance;
	}
	
	public void loadImage( final String imageUrl, final ImageView imageView,final int index) {
		if (TextUtils.isEmpty(imageUrl) || imageView == null)
			return;
		// Records which index this view was last asked to show; the callback compares against it.
		imageView.setTag(index);// 设置序号
		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			imageView.setImageBitmap(bit);
		} else {
			this.loadBitmapAndZoom(imageUrl, new loadListener(imageView.toString()){
					@Override
					public void onLoadSuccee(String imageUrl, Bitmap bit) {
						// Example: a view requested for index 3 and then reused for index 7
						// carries tag 7 when the index-3 result arrives, so that bitmap is
						// dropped. A negative index or a null tag always applies it.
						if (index < 0 || imageView.getTag() == null || index == (Integer) imageView.getTag()) {
							imageView.setImageBitmap(bit);
						}
					}}, -1, -1);
		}
	}
	
	public boolean removeTask(String imageUrl){
		// Stack.remove deletes only the first match, which is the oldest pending task for that
		// URL; newer duplicates stay queued.
		boolean succee = taskStack.remove(new LoadTask(imageUrl));
		LogUtil.i("loadImgStack", "移除下载 ： " + succee + "  " + imageUrl);
		return succee;
	}
	
	public void removeAll(){ 
		// Dropped tasks get no listener call. A task the loader has already popped still completes
		// and reports.
		taskStack.clear();
		LogUtil.i("loadImgStack", "移除全部 ： " );
	}
	
	/**
	 * Unlike loadImage, this does not set the tag. The callback compares index with whatever tag
	 * the caller left on the view. Width 0 from a view not yet laid out means no sampling.
	 */
	public void loadImageAndZoom( String imageUrl, final ImageView imageView,final int index) {
		if (TextUtils.isEmpty(imageUrl) || imageView == null)
			return;

		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			imageView.setImageBitmap(bit);
		} else {
			this.loadBitmapAndZoom(
					imageUrl, new loadListener(imageView.toString()) {
						@Override
						public void onLoadSuccee(String imageUrl,
								Bitmap bit) {
							if (index < 0 || imageView.getTag() == null || index == (Integer) imageView.getTag()) {
								imageView.setImageBitmap(bit);
							}
						}
					}, imageView.getWidth(), imageView.getHeight());
		}
	}
	
	public void loadBitmap( String imageUrl, final loadListener listener){		
		this.loadBitmapAndZoom(imageUrl, listener, -1, -1);
	}
	
	public void loadBitmapAndZoom( String imageUrl, final loadListener listener,int minW, int minH){
		if(TextUtils.isEmpty(imageUrl) || listener == null)
			return ;
		// On a cache hit the listener runs synchronously on the caller's thread.
		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			listener.onLoadSuccee(imageUrl, bit);
		} else {
			LoadTask loadTask = new LoadTask(imageUrl, listener, minW, minH);
			// Stack methods lock on the stack itself, not on this instance, so the push and the
			// wake-up below use different monitors.
			taskStack.push(loadTask);
			synchronized (this) {
				LogUtil.i("loadImgStack", "图片线程被唤醒isWaiting = " + isWaiting);
				if (isWaiting) {
					LogUtil.i("loadImgStack", "图片线程被唤醒");
					notifyAll();
				}
			}
		}
	}
	
	private class LoadThread extends Thread{
		
		/**
		 * Bound to the looper of the thread that constructs this LoadThread. For the first one,
		 * that is the thread that first called getInstance.
		 */
		private Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				LoadTask load = (LoadTask)msg.obj;
				if(load.bitmap != null){
					BitmapCache.getInstance().put(load.url, load.bitmap);
					load.listener.onLoadSuccee(load.url, load.bitmap);	
				}
					
			}
		};
		
		public LoadThread() {
			super();
		}

		@Override
		public void run() {
			while (toRun) {
				if (taskStack.size() > 0) {
					LoadTask load = null;
					InputStream netInput = null;
					InputStream imageInput = null;
					String imageUrl;
					// pop takes the newest task. Older tasks wait until every newer one is done.
					// removeTask or removeAll may have emptied the stack since the check above, so
					// the check is made again under the stack's own lock.
					synchronized (taskStack) {
						if (taskStack.size() > 0) {
							load = taskStack.pop();
						}
					}
					if (load == null) {
						continue;
					}
					LogUtil.i("loadImgStack", "开始加载 ： " + load.toString());
					imageUrl = load.url;
					// Checked again because an earlier task for the same URL may have been cached
					// while this one waited.
					Bitmap bitmap = BitmapCache.getInstance().get(imageUrl);
					if(bitmap != null){
						load.bitmap = bitmap;
						LogUtil.d("loadImgStack", "缓存加载完 ："+"bitmap =  " + bitmap);
					}else if (StringUtils.areNotEmpty(imageUrl)) {
								String fileName = Md5Utill.makeMd5Sum(imageUrl);//MD5码做文件名
								try {
									imageInput = Utills.getBmpFromFile(fileName);
									if (imageInput == null) {// 文件不存在,从网络获取
										LogUtil.v("loadImgStack", "网络加载 ："+"load.minW = " + load.minW);
										BitmapFactory.Options opt = new BitmapFactory.Options();
										if (load.minW > 0) {// 需要压缩
											netInput = GetHttpClient.doGet4stream(imageUrl);
											opt.inJustDecodeBounds = true;
											BitmapFactory.decodeStream(netInput, null, opt);//通过阅读bitmap的头文件来加载图片的宽高等信息
											// Example: outWidth 800 and minW 200 give (int)(4.0 +
											// 0.5) = 4. An image no wider than minW is not
											// subsampled.
											if (opt.outWidth > load.minW) {
												opt.inSampleSize = (int) ((float) opt.outWidth
														/ load.minW + 0.5);
											}//最后得到出入缩放的比例值
											LogUtil.e("loadImgStack",
													"net_w = " + opt.outWidth + " load.minw = "
															+ load.minW + " opt.size = "
															+ opt.inSampleSize);
											opt.inJustDecodeBounds = false;
										}
										// A fresh request is needed because the bounds pass has
										// already read netInput.
										imageInput = GetHttpClient.doGet4stream(imageUrl);
										opt.inPreferredConfig = Bitmap.Config.RGB_565;
										opt.inPurgeable = true;
										opt.inInputShareable = true;
										bitmap = BitmapFactory.decodeStream(imageInput,
												null, opt);
										LogUtil.v("loadImgStack", "网络加载完 ："+" bitmap = " + bitmap);
										load.bitmap = bitmap;
										// The bitmap is saved under the MD5 name so a later
										// request for this URL is served from file.
										boolean saved = Utills.saveBmpToPng(null,bitmap, fileName);
										LogUtil.v("loadImgStack", "缓存到文件 ："+" saved = " + saved);
									} else {// 文件已存在,从文件读取
										LogUtil.d("loadImgStack", "文件加载："+FrameWorkInit.imgPath + fileName);
										BitmapFactory.Options opt = new BitmapFactory.Options();
										opt.inPreferredConfig = Bitmap.Config.RGB_565;
										opt.inPurgeable = true;
										opt.inInputShareable = true;
										bitmap = BitmapFactory.decodeStream(imageInput,
												null, opt);
										load.bitmap = bitmap;
										LogUtil.v("loadImgStack", "文件加载完成："+"bitmap = " + bitmap);
									}

								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}finally{
									// Either stream may still be null here, because netInput is
									// opened only when sampling. Separate catches let the second
									// close run even if the first fails.
									try {
										imageInput.close();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									try {
										netInput.close();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
						
					}
					
					LogUtil.w("loadImgStack", "加载结束 ："+"load.bitmap = " + load.bitmap);
					
					Message msg = new Message();
					msg.obj = load;
					// Every popped task is posted, including failures with a null bitmap, which
					// the Handler ignores.
					handler.sendMessage(msg);
					
					// After each task the loader requests a collection and sleeps 200 ms, which
					// caps it at about five tasks per second. An interrupt during the sleep is
					// only logged and the loop continues.
					System.gc();
					
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					// The flag is set and cleared under the monitor that loadBitmapAndZoom
					// notifies on, and the stack is checked again under it before waiting.
					synchronized (ImageLoadStackManage.this) {
						LogUtil.i("loadImgStack", "图片线程睡觉");
						isWaiting = true;
						try {
							if (taskStack.size() == 0) {
								ImageLoadStackManage.this.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// A replacement thread is started on the Handler's looper, so that its own
							// Handler binds there too, and this one ends.
							loadThread.interrupt();
							loadThread = null;
							handler.post(new Runnable() {
								@Override
								public void run() {
									loadThread = new LoadThread();
									loadThread.start();
								}
							});
							return;
						}
						isWaiting = false;
					}
				}
			}
		}
	}

	public static void cleanRAM(){
	}	
	
	/**
	 * Gives the same imgPath plus MD5 name that the loader logs when it reads an image from file.
	 */
	public String getFilePath(String url){
		return FrameWorkInit.imgPath + Md5Utill.makeMd5Sum(url);
	}
	
}
