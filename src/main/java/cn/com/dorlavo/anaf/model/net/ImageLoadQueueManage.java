/*
 * Loads images one at a time on a single background thread, oldest request first, and hands each
 * result back through a Handler. Every public load method ends in loadBitmapAndZoom. A hit in
 * BitmapCache answers at once; otherwise a LoadTask is queued and the loader is woken if it is
 * waiting. The loader takes tasks in order and tries the cache, then a file named by the URL's
 * MD5, then the network. It then posts the task to its Handler, which caches the bitmap and calls
 * the listener. The queue and the isWaiting flag are shared by callers and the loader under this
 * instance's monitor.
 */
package cn.com.dorlavo.anaf.model.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.dorlavo.anaf.download.GetHttpClient;
import cn.com.dorlavo.anaf.download.Utills;
import cn.com.dorlavo.anaf.util.LogUtil;
import cn.com.dorlavo.anaf.util.Md5Utill;
import cn.com.dorlavo.anaf.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

/**
 * 可配置是否压缩
 * 使用队列方式,注意同步
 * 该类非用户自定义
 */
public final class ImageLoadQueueManage {
	
	/**
	 * Receives a loaded bitmap, and only when decoding gave a non-null one, so a failed load
	 * produces no call at all.
	 */
	public interface loadListener {
		
		public void onLoadSuccee(String imageUrl,Bitmap bit);

	}
	
	private static ImageLoadQueueManage instance;
	
	/**
	 * Set by the loader just before it waits and cleared after it wakes, so producers call
	 * notifyAll only when someone is waiting.
	 */
	private boolean isWaiting = false;// 加载线程是否等待新任务

	private boolean toRun = true;// 加载线程是否继续运行
	
	/**
	 * Read only when a task is built, so changing it affects later tasks and not ones already
	 * queued.
	 */
	public boolean isZoom = true;// 是否压缩图片
	
	private LinkedList<LoadTask> taskQueue;// 加载任务队列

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
			// When zooming is off, minW stays -1 and the loader decodes at full size.
			if(isZoom){
				this.minH = minH;
				this.minW = minW;
			}
		}

		@Override
		public String toString() {
			return url;
		}
		
		
		
	}
	
	private ImageLoadQueueManage(){
		 taskQueue = new LinkedList<ImageLoadQueueManage.LoadTask>();
		 loadThread = new LoadThread();
		 loadThread.start();
	}
	
	/**
	 * The first call creates the instance and starts the loader. That LoadThread's no-argument
	 * Handler binds to this calling thread's looper, so results are delivered on that thread.
	 */
	public static ImageLoadQueueManage getInstance(){
		if(instance == null){
			instance = new ImageLoadQueueManage();
		}
		return instance;
	}
	
	public void loadImage( String imageUrl, final ImageView imageView) {
		if (TextUtils.isEmpty(imageUrl) || imageView == null)
			return;

		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			imageView.setImageBitmap(bit);
		} else {
			this.loadBitmapAndZoom(imageUrl, new loadListener(){
				
					@Override
					public void onLoadSuccee(String imageUrl, Bitmap bit) {
						imageView.setImageBitmap(bit);
					}}, -1, -1);
		}
	}
	
	/**
	 * Uses the view's current size as the sampling target. A view not yet laid out reports width
	 * 0, which fails the minW > 0 test, so the image is decoded at full size.
	 */
	public void loadImageAndZoom( String imageUrl, final ImageView imageView) {
		if (TextUtils.isEmpty(imageUrl) || imageView == null)
			return;

		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			imageView.setImageBitmap(bit);
		} else {
			this.loadBitmapAndZoom(imageUrl, new loadListener(){
				
					@Override
					public void onLoadSuccee(String imageUrl, Bitmap bit) {
						imageView.setImageBitmap(bit);
					}}, imageView.getWidth(),imageView.getHeight());
		}
	}
	
	public void loadBitmap( String imageUrl, loadListener listener){		
		this.loadBitmapAndZoom(imageUrl, listener, -1, -1);
	}
	
	public void loadBitmapAndZoom( String imageUrl, loadListener listener,int minW, int minH){
		if(TextUtils.isEmpty(imageUrl) || listener == null)
			return ;
		// On a cache hit the listener runs synchronously on the caller's thread, before this
		// method returns.
		Bitmap bit = BitmapCache.getInstance().get(imageUrl);
		if (bit != null) {
			listener.onLoadSuccee(imageUrl, bit);
		} else {
			LoadTask loadTask = new LoadTask(imageUrl, listener, minW, minH);
			// The queue is touched by this caller and the loader only under this instance's lock.
			synchronized (this) {
				taskQueue.offer(loadTask);
			}
			LogUtil.v("loadImgQueue", "加入下载 ： " + loadTask.toString());
			// If the loader is not waiting, it finds the new task on its next pass. If it is
			// between its size check and its wait, it checks the queue again under this lock.
			synchronized (this) {
				if (isWaiting) {
					LogUtil.e("loadImgQueue", "图片线程被唤醒");
					notifyAll();
				}

			}
		}
	}
	
	private class LoadThread extends Thread{
		
		/**
		 * Runs on the looper it was created on. Tasks with a null bitmap are skipped here, so
		 * failed loads are neither cached nor reported.
		 */
		private Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				LoadTask load = (LoadTask)msg.obj;
				if(load.bitmap != null){
					LogUtil.v("loadImgQueue", "返回： " + load.url);
					BitmapCache.getInstance().put(load.url, load.bitmap);
					load.listener.onLoadSuccee(load.url, load.bitmap);	
				}
					
			}
		};
		
		@Override
		public void run() {
			while (toRun) {
				if (taskQueue.size() > 0) {
					LoadTask load = null;
					InputStream netInput = null;
					InputStream imageInput = null;
					String imageUrl;
					try {
						synchronized (ImageLoadQueueManage.this) {
							load = taskQueue.poll();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						break;
					}
					LogUtil.v("loadImgQueue", "开始下载 ： " + load.toString());
					imageUrl = load.url;
					// Checked again because an earlier task for the same URL may have been cached
					// since this one was queued.
					Bitmap bitmap = BitmapCache.getInstance().get(imageUrl);
					if(bitmap != null){
						load.bitmap = bitmap;
					}else if (StringUtils.areNotEmpty(imageUrl)) {
								String fileName = Md5Utill.makeMd5Sum(imageUrl);//MD5码做文件名
								try {
									imageInput = Utills.getBmpFromFile(fileName);
									if (imageInput == null) {// 文件不存在,从网络获取
										BitmapFactory.Options opt = new BitmapFactory.Options();
										if (load.minW > 0) {// 需要压缩
											netInput = GetHttpClient.doGet4stream(imageUrl);
											opt.inJustDecodeBounds = true;
											BitmapFactory.decodeStream(netInput, null, opt);
											// Example: outWidth 1000 and minW 300 give (int)(3.33
											// + 0.5) = 3. A source no wider than minW keeps the
											// default sample size.
											if (opt.outWidth > load.minW) {
												opt.inSampleSize = (int) ((float) opt.outWidth
														/ load.minW + 0.5);
											}
											LogUtil.e("loadImgQueue",
													"net_w = " + opt.outWidth + " load.minw = "
															+ load.minW + " opt.size = "
															+ opt.inSampleSize);
											opt.inJustDecodeBounds = false;
										}
										// A second request is made because the bounds pass has
										// already read netInput.
										imageInput = GetHttpClient.doGet4stream(imageUrl);
										// RGB_565 stores two bytes per pixel instead of the four
										// of ARGB_8888.
										opt.inPreferredConfig = Bitmap.Config.RGB_565;
										opt.inPurgeable = true;
										opt.inInputShareable = true;
										bitmap = BitmapFactory.decodeStream(imageInput,
												null, opt);									
										// Written under the MD5 name, so a later request for this
										// URL is read from file instead of the network.
										boolean saved = Utills.saveBmpToPng(null,bitmap, fileName);

										LogUtil.v("loadImgQueue", "下载完成 ： " + saved);
										load.bitmap = bitmap;
									} else {// 文件已存在,从文件读取
										BitmapFactory.Options opt = new BitmapFactory.Options();
										opt.inPreferredConfig = Bitmap.Config.RGB_565;
										opt.inPurgeable = true;
										opt.inInputShareable = true;
										bitmap = BitmapFactory.decodeStream(imageInput,
												null, opt);
										
										LogUtil.d("loadImgQueue", " run file url = "
												+ imageUrl + "  bitmap = " + bitmap);									
										LogUtil.v("loadImgQueue", "读文件完成 ： ");
										load.bitmap = bitmap;
									}

								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}finally{
									// netInput is opened only on the sampling path, and either
									// stream may be null after a failure. Each close has its own
									// catch, so a failing first close does not skip the second.
									try {
										imageInput.close();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									try {
										netInput.close();
										LogUtil.e("loadImgQueue", "关闭输入流");
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
						
					}
					// Every polled task is posted, including failed ones whose bitmap is null.
					Message msg = new Message();
					msg.obj = load;
					handler.sendMessage(msg);
				} else {
					// The flag is set before wait and cleared after, both under the monitor, and the
					// queue is checked again under it. A producer that pushes while the flag is set
					// wakes this thread.
					synchronized (ImageLoadQueueManage.this) {
						LogUtil.e("loadImgQueue", "图片线程睡觉");
						isWaiting = true;
						try {
							// On interrupt, a replacement thread is started on the Handler's looper,
							// so that its own Handler binds there too, and this one ends.
							if (taskQueue.size() == 0) {
								ImageLoadQueueManage.this.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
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
	
}
