/*
 * Sends one RequestTask synchronously over HttpURLConnection and routes the outcome to the task's
 * listener. send checks network state, then picks the body encoding from the content type:
 * form-encoded, multipart, or JSON by default. Each sender opens the connection and copies the
 * task's headers after its own, so task headers override them. It then writes the body and, on
 * HTTP 200, reads the whole reply into memory and passes it to ResponseDispatcher. Any other
 * status or exception ends as listener error 2002, and stream and connection are released in
 * finally on every path.
 */
package app.core.http;

import app.net.response.ResponseDispatcher;

import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.request.RequestTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpSender {

    /**
     * An unreadable body throws, so it becomes a listener error. A failure inside the dispatch (the
     * parser or the listener's own onNetwork) is caught here, so a listener that was handed a result
     * never also gets an error.
     */
    private void dispatchResponse(long tempsize,  InputStream in,RequestTask task) throws IOException {
        byte[] buff = readStream(tempsize, in,task);
        try {
            ResponseDispatcher.getInstance().dispatch(buff, task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the stream before disconnecting; disconnect still runs if close throws. Either
     * argument can be null when the failure came before it was set.
     */
    private void release(InputStream in, HttpURLConnection conn) throws IOException {
        try {
            if (in != null) {
                in.close();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendJson(RequestTask task) throws Exception {

        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(task.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(task.getRequestMethod());
            conn.setDoOutput(true);

            conn.setConnectTimeout(task.getTimeout());
            conn.setReadTimeout(task.getTimeout());
            // Encoded as UTF-8, so Content-Length counts bytes, not characters: "é" is one
            // character but two bytes. A null body throws here, which send reports as error 2002.
            byte[] paramBody = task.getParamBody()
                    .getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", "" + (paramBody != null ? paramBody.length : 0));

            for (Map.Entry<String, String> entry : task.getHeadProperties().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Opening the output stream connects and sends the headers, so every
            // setRequestProperty call must come before it.
            OutputStream os = conn.getOutputStream();
            if (paramBody != null) {
                os.write(paramBody);
                os.flush();
                os.close();
            }
            // Only exactly 200 counts as success, so a 201 or 204 reply is reported as an error.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                // getContentLength is -1 when the length is unknown; readStream reads to the end
                // of the stream either way.
                long tempsize = conn.getContentLength();
                dispatchResponse(tempsize, in,task);
            } else {
                // The error body goes to in, so the finally block closes it.
                in = conn.getErrorStream();
                throw new Exception();
            }
        } finally {
            release(in, conn);
        }
    }

    /**
     * Same flow as sendJson, but the body is the task's raw bytes from getBodyStream. A null body
     * sends Content-Length 0 and writes nothing.
     */
    private void sendForm(RequestTask task) throws Exception {

        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(task.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(task.getRequestMethod());
            conn.setDoOutput(true);

            conn.setConnectTimeout(task.getTimeout());
            conn.setReadTimeout(task.getTimeout());
            byte[] paramBody = task.getBodyStream();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", "" + (paramBody != null ? paramBody.length : 0));

            for (Map.Entry<String, String> entry : task.getHeadProperties().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            OutputStream os = conn.getOutputStream();
            if (paramBody != null) {
                os.write(paramBody);
                os.flush();
                os.close();
            }

            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                long tempsize = conn.getContentLength();
                dispatchResponse(tempsize, in, task);
            } else {
                // The error body goes to in, so the finally block closes it.
                in = conn.getErrorStream();
                throw new Exception();
            }
        } finally {
            release(in, conn);
        }
    }

    /**
     * Builds a multipart/form-data body by hand from the task's Attachment, using a random UUID as
     * the boundary between parts.
     */
    private void sendMultipart(RequestTask task) throws Exception {
        String boundary = UUID.randomUUID().toString();


        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(task.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(task.getTimeout());
            // The connect timeout is fixed at 30000 ms; only the read timeout comes from the task.
            conn.setConnectTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Always POST here, whatever the task's requestMethod.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            for (Map.Entry<String, String> entry : task.getHeadProperties().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            OutputStream os = conn.getOutputStream();
            // Buffered so the many small header writes and 2048-byte file chunks are not each
            // written straight to the connection.
            BufferedOutputStream stream = new BufferedOutputStream(os);

            Attachment attach = task.getAttach();
            // Without an attachment nothing is sent, and the request is reported as an error.
            if (attach == null) {
                stream.close();
                throw new Exception();
            }
            StringBuilder boundaryLeft = new StringBuilder();
            boundaryLeft.append("--").append(boundary).append("\r\n");
            StringBuilder contentDisposition = new StringBuilder();
            // Built once and reused for every file, so all parts carry the attachment's name.
            contentDisposition.append("Content-Disposition:form-data;Content-Type:application/octet-stream;")
                    .append("name=\"").append(attach.getName()).append("\";");
            // Each part is the boundary line, the disposition with the file's name, a blank line,
            // the raw file bytes, then CRLF.
            for (File file : attach.getFiles()) {
                stream.write(boundaryLeft.toString().getBytes());
                stream.write(contentDisposition.toString().getBytes());
                String filename = "filename=\"" + file.getName() + "\"" + "\r\n\r\n";
                stream.write(filename.getBytes());
                // A missing file throws here and ends as error 2002. Each opened file is closed in
                // finally even if a read fails.
                FileInputStream fis = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        stream.write(buffer, 0, len);
                    }
                } finally {
                    fis.close();
                }
                stream.write("\r\n".getBytes());
            }
            // The closing delimiter is the boundary with "--" on both sides, which ends the
            // multipart body.
            stream.write(("--" + boundary + "--" + "\r\n").getBytes());
            stream.flush();
            // Closing the stream completes the body before getResponseCode waits for the reply.
            stream.close();

            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                long tempsize = conn.getContentLength();
                dispatchResponse(tempsize,  in, task);
            } else {
                // The error body goes to in, so the finally block closes it.
                in = conn.getErrorStream();
                throw new Exception();
            }
        } finally {
            release(in, conn);
        }
    }

    /**
     * A null task is ignored with no callback. A null listener is allowed; failures are then only
     * printed.
     */
    public void send(RequestTask task) {
        if (task == null) {
            return;
        }

        NetworkResultListener listener = task.getResultListener();
        // The network check runs only when a listener exists; without one the request is attempted
        // anyway.
        if (listener != null && !listener.checkNetworkState()) {
            // 2001: no network available
            listener.onError(2001, task);
        } else {
            try {
                // Any content type other than 1003 and 1004, including the default 1002, is sent
                // as JSON.
                if (task.getContentType() == 1003) {
                    sendForm(task);
                } else if (task.getContentType() == 1004) {
                    sendMultipart(task);
                } else {
                    sendJson(task);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    // 2002: request failed
                    listener.onError(2002, task);
                }
            }
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and keeps the whole body in memory. The
     * returned size is the number of bytes actually read, so a reply with length -1 still arrives
     * whole.
     */
    private byte[] readStream(long tempsize, InputStream in,RequestTask task) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer =new byte[1024];

        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

}
