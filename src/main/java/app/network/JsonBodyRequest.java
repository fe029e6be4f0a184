package app.network;

import java.io.IOException;

import org.json.JSONObject;

import app.codec.BodyCodec;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

public class JsonBodyRequest extends JsonRequest<JSONObject> {

    public JsonBodyRequest(String url, String requestBody, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    /**
     * Sends the body from super.getBody() encoded with BodyCodec; if encoding throws IOException the
     * trace is printed and an empty body is sent instead.
     */
    @Override
    public byte[] getBody() {
        try {
            return BodyCodec.encode(super.getBody());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        throw new AbstractMethodError();
    }
}
