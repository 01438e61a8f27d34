/*
 * Uploads form fields and one file as a multipart/form-data POST over HttpURLConnection, outside
 * the request queue, and reports back to Volley-style listeners. uploadImage runs post on an
 * RHCThread.SubThread. It hands either the body text or the wrapped IOException to the main looper
 * of the stored context. post writes each non-null field, then the file part, then the closing
 * boundary, and reads the whole answer as UTF-8.
 */
package com.fentavio.market.util;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentavio.market.core.RHCThread;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络工具: multipart upload outside the Volley queue.
 */
public class NetUtils {

    /**
     * The boundary separates the parts and is also sent in the Content-Type header, so both must
     * match.
     */
    private static final String BOUNDARY = "----RHCFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    private Context context;

    public NetUtils(Context context) {
        this.context = context;
    }

    /**
     * Posts the fields and the file as multipart/form-data on a worker thread. The body of a 2xx
     * answer goes to listener, any failure to errorListener, both on the UI thread.
     */
    public void uploadImage(final String url, final Map<String, String> fields, final String fileField, final File file,
                            final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // The handler is bound to the main looper, so the listeners run on the UI thread
                // even though the request runs on this worker thread.
                Handler handler = new Handler(context.getMainLooper());
                try {
                    final String body = post(url, fields, fileField, file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(body);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wrapping the IOException in a VolleyError keeps callers on Volley's
                            // error interface. A 404 status, for example, arrives here with the
                            // message "HTTP 404".
                            errorListener.onErrorResponse(new VolleyError(e.getMessage(), e));
                        }
                    });
                }
            }
        }.start();
    }

    private String post(String url, Map<String, String> fields, String fileField, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Null values are skipped, so the fields {"id": "7", "note": null} send only
                    // the id part.
                    if (field.getValue() == null) {
                        continue;
                    }
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    // Names are written as UTF-8 bytes because writeBytes keeps only the low byte
                    // of each char and would garble non-ASCII names.
                    out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    out.write(field.getValue().getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.write(("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"" + LINE_END)
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                in.close();
            }
            // The file bytes end with a line break before the closing boundary, which carries two
            // trailing dashes to end the body.
            out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, so uploadImage reports it to
            // errorListener.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream response = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = response.read(buffer)) != -1) {
                    bytes.write(buffer, 0, length);
                }
            } finally {
                response.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            // Disconnect runs whether the upload succeeds or throws.
            connection.disconnect();
        }
    }
}
