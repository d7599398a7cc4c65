package cn.com.dorlavo.anaf.model.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.com.dorlavo.anaf.control.IResponseListener;
import cn.com.dorlavo.anaf.inject.SuperInjectFactory;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.util.DialogUtils;
import cn.com.dorlavo.anaf.util.LogUtil;

import java.util.LinkedList;

/**
 * Singleton that holds a FIFO queue of requests served one at a time by a single background
 * thread, with results delivered through a Handler.
 */
public class NetQueueManage {
	private static NetQueueManage instance;
	private boolean isWaiting = false;

	private boolean toRun = true;

	private LinkedList<Session> requestQueue = new LinkedList<Session>();

	private NetThread netThread = null;

	private MyBean cancelLoadingResquest = null;

	private NetQueueManage() {
		netThread = new NetThread();
		netThread.start();
	}

	public static NetQueueManage getInstance() {
		// Not synchronized, so two threads calling this at the same moment could each create an
		// instance and start a thread.
		if (instance == null) {
			instance = new NetQueueManage();
		}
		return instance;
	}

	public void cleanLoading() {
		DialogUtils.closeLoading();
		cancelLoadingResquest = null;
	}

	/**
	 * At most one loading dialog is shown; each later request that also wants it becomes the
	 * tracked one, so the dialog closes when the most recently pushed of them finishes.
	 */
	private void showLoading(final MyBean request) {
		if (request.getBoolean("_@isShowLoading", true)) {
			if (cancelLoadingResquest == null) {
				// The enclosing parent activity is used when there is one, otherwise the current
				// page itself.
				Activity parent = PageManage.getCurrentPage().getParent();
				if (parent == null) {
					parent = PageManage.getCurrentPage();
				} else {
					LogUtil.i("newnet", "showLoading用外层activity"
							+ parent.getClass().getSimpleName());
				}
				DialogUtils.showLoading(parent, request.getString(
						"_@info", "加载中…"), request
						.getBoolean("_@canDismiss", true),
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								// Cancelling only marks the request; it stays queued and its
								// listener is still called.
								request.putBoolean(
										"_@isCansel", true);
								cancelLoadingResquest = null;
							}
						});
			}
			cancelLoadingResquest = request;
		}
	}

	/**
	 * Without network the request is never queued and the listener gets a null response with a
	 * message at once.
	 */
	public void pushRequest(MyBean request, Context context,
			IResponseListener listener) {
		if (NetUtil.isNetworkAvailable(context)) {
			Session req = new Session(context, request, listener);
			// The queue is a plain LinkedList, so this caller and the worker thread touch it only
			// under this instance's lock.
			synchronized (this) {
				requestQueue.offer(req);
			}
			showLoading(req.request);
			synchronized (this) {
				// Wakes the worker only if it is parked in wait(); otherwise it will find the new
				// item on its next loop, or when it checks the queue again under this lock before
				// waiting.
				if (isWaiting) {
					notifyAll();
					LogUtil.i("net", "数据线程被唤醒");
				}
			}
		} else {
			if (listener != null) {
				listener.onResponse(null, "无法访问网络！");
			}
		}
	}

	private class NetThread extends Thread {

		/**
		 * Created in the thread's constructor, so it binds to the looper of the thread that built
		 * NetQueueManage, which must have one.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				Session session = (Session) msg.obj;
				if (session.listener != null) {
					session.listener.onResponse(session.response,
							session.exceptionClassName);
				}
				// Closes the dialog only when the finishing request is the one currently tracked
				// by showLoading.
				if (session.request == cancelLoadingResquest) {
					DialogUtils.closeLoading();
					cancelLoadingResquest = null;
				}
			}
		};

		@Override
		public void run() {
			while (toRun) {
				if (requestQueue.size() > 0) {
					Session session;
					synchronized (NetQueueManage.this) {
						session = requestQueue.poll();
					}
					try {
						String responseJson = SuperInjectFactory
								.lookupNetConnector().openUrl(session.request,
										session.context);
						session.response = responseJson;
					} catch (Exception e) {
						e.printStackTrace();
						// On failure response stays null and the listener receives the exception
						// class and message instead.
						session.exceptionClassName = e.getClass().getName()
								+ ":" + e.getMessage();
					}
					Message msg = new Message();
					msg.obj = session;
					handler.sendMessage(msg);
				} else {
					synchronized (NetQueueManage.this) {
						LogUtil.i("net", "数据线程睡觉");
						isWaiting = true;
						try {
							// Waits on the outer instance, the same monitor pushRequest notifies, and
							// only while the queue is still empty under it.
							if (requestQueue.size() == 0) {
								NetQueueManage.this.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt replaces this worker with a new thread, built on the
							// Handler's looper so that its own Handler binds there too; this one ends.
							netThread.interrupt();
							netThread = null;
							handler.post(new Runnable() {
								@Override
								public void run() {
									netThread = new NetThread();
									netThread.start();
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

	/**
	 * One queued request, filled in with either a response or an error string on the worker thread
	 * before being handed back to the Handler.
	 */
	private class Session {
		String response;
		String exceptionClassName;

		MyBean request;
		IResponseListener listener;
		Context context;

		public Session(Context context, MyBean request,
				IResponseListener listener) {
			super();
			this.context = context;
			this.request = request;
			this.listener = listener;
		}
	}
}
