package app.net.request;

import app.core.http.HttpSender;
import app.core.thread.WorkItem;
import app.core.thread.WorkerPool;

import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.request.RequestTask;

public class RequestSender {
	
	public WorkerPool handler = null;
	
	public RequestSender() {
		handler = new WorkerPool();
	}
	
	/**
	 * 通过网络请求任务的信息，发送相关请求
	 */
	public void sendRequest(RequestTask task) {
		// The task is the work item's data, and onComplete casts it back to RequestTask.
		// Each send gets its own HttpSender.
		WorkItem item = new WorkItem(task, new WorkItem.ItemCallback() {
			
			@Override
			public void onComplete(WorkItem item) {
				HttpSender sender = new HttpSender();
				sender.send((RequestTask) item.getData());
			}
		});
		handler.submit(item);
	}
	
	/**
	 * 设置发送之后的监听器
	 * @param task
	 * @param cmdId
	 * @param showProgress
	 * @param listener
	 */
	public void sendRequest(RequestTask task, int cmdId, boolean showProgress, NetworkResultListener listener) {
		// Command id, progress flag and listener are set before submitting, so the worker sees
		// them when it sends.
		task.setCmdId(cmdId);
		task.showProgress(showProgress);
		task.registerResultListener(listener);
		
		WorkItem item = new WorkItem(task, new WorkItem.ItemCallback() {
			
			@Override
			public void onComplete(WorkItem item) {
				HttpSender sender = new HttpSender();
				sender.send((RequestTask) item.getData());
			}
		});
		handler.submit(item);
	}
}
