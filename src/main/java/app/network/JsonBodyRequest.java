package app.network;

import java.io.IOException;

import org.json.JSONObject;

import codec.CodecUtil;
import toolbox.JsonRequest;
import volley.NetworkResponse;
import volley.Response;

public class JsonBodyRequest extends JsonRequest<JSONObject> {

    public JsonBodyRequest(String url, String requestBody, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    /**
     * Sends the body from super.j() encoded with CodecUtil; if encoding throws IOException the
     * trace is printed and an empty body is sent instead.
     */
    @Override
    public byte[] j() {
        try {
            return CodecUtil.encode(super.j());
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
