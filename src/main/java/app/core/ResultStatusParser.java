/*
 * Parses every body as a ResultStatusResponse through JsonResponse.parseBody, whatever the task's
 * command, and returns the result even when parsing failed.
 */
package app.core;

import app.net.response.ResponseParser;

import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

public class ResultStatusParser implements ResponseParser {
    @Override
    public Response parse(byte[] body, RequestTask task) {
        task.getCmdId();
        JsonResponse response=new ResultStatusResponse();
        response.parseBody(body,task);
        return response;
    }
}
