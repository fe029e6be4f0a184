/*
 * Volley request that delivers the response body as a String, decoded with the charset named in
 * the response headers, to a listener that is dropped on cancel.
 */
package app.request;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class StringRequest extends Request<String> {

    private Response.Listener<String> listener;

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        this(0, url, listener, errorListener);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Drops the listener once cancelled so it is no longer held; later deliveries do nothing.
        listener = null;
    }

    @Override
    protected void deliverResponse(String response) {
        // The field is read once into a local so a concurrent cancel that nulls it cannot slip in
        // between the check and the call.
        Response.Listener<String> currentListener = listener;
        if (currentListener != null) {
            currentListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If the headers name a charset the platform does not support, the bytes are decoded
            // with the platform default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache metadata is taken from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
