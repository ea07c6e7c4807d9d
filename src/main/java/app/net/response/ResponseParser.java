/*
 * Contract for turning a task's raw response bytes into a Response.
 */
package app.net.response;

import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

public interface ResponseParser {
	public abstract Response parse(byte[] data, RequestTask task);
}
