package app.network;

import java.io.IOException;

import org.json.JSONObject;

import app.codec.BodyCodec;
import toolbox.JsonRequest;
import volley.NetworkResponse;
import volley.Response;

public class JsonBodyRequest extends JsonRequest<JSONObject> {

    public JsonBodyRequest(String url, String requestBody, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
    }

    /**
     * Sends the body from super.j() encoded with BodyCodec; if encoding throws IOException the
     * trace is printed and an empty body is sent instead.
     */
    @Override
    public byte[] j() {
        try {
            return BodyCodec.encode(super.j());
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
