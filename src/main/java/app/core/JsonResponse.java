/*
 * Turns a raw response body into JSON, reads the status code and message from its "error" object,
 * and on success hands the payload to the subclass's parserJson. parseBody does this in order: it
 * stores the task, decodes the body with the platform default charset, calls parseJsonHead, then
 * parserJson. Any parse failure is printed and swallowed.
 */
package app.core;

import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import org.json.JSONObject;

public abstract class JsonResponse extends Response {

    /**
     * Only this code leads on to parserJson; any other status skips the payload.
     */
    public static final int Result_OK=0;

    public RequestTask task;


    @Override
    public void parseBody(byte[] body, RequestTask task) {
        this.task = task;
        try {
            content = new String(body);
            JSONObject json = new JSONObject(content);
            parseJsonHead(json);
            if (getStatusCode() != Result_OK) {

            } else {
                // The payload sits under "data" when present, otherwise at the top level.
                JSONObject objData = json.optJSONObject("data");
                if (objData==null){
                    parserJson(json);
                }else {
                    parserJson(objData);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void parseJsonHead(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject objError = json.optJSONObject("error");
        if (objError == null) {
            objError = new JSONObject();
        }
        // A missing "error" object or "code" defaults to "0", so such a body counts as success. A
        // non-numeric code throws here, and the exception is caught in parseBody.
        setStatusCode(Integer.parseInt(objError.optString("code", "0")));
        setMsg(objError.optString("message", ""));
    }


    public abstract void parserJson(JSONObject json);

}
