/*
 * Retrofit interface with one call: post the header-and-body message to "navi" under the base url
 * and decode a BytesMessage holding a code, a payload and its signature.
 */
package app.account;

import app.wire.BytesMessage;
import app.wire.HeaderBodyMessage;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NaviService {
    @POST("navi")
    Observable<BytesMessage> getNaviInfo(@Body HeaderBodyMessage request);
}
