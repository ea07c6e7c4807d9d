/*
 * Turns raw response bytes into a Response using the parser the task carries, then passes that
 * Response to the task's listener.
 */
package app.net.response;

import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

public class ResponseDispatcher {

	public static ResponseDispatcher instance;

	public static ResponseDispatcher getInstance() {
		if (null == instance) {
			instance = new ResponseDispatcher();
		}
		return instance;
	}

	public synchronized void dispatch(byte[] data, RequestTask task) {
		ResponseParser parser = task.getResponseParser();
		if(parser != null) {
			Response response = parser.parse(data, task);
			// Nothing is delivered when the task has no parser or parsing yields null.
			if(response == null) {
				return;
			}
			if(task.getResultListener() != null) {
				task.getResultListener().onNetwork(response, task);
			}
		}
	}

}
