/*
 * Declares the four form-encoded POST endpoints, relative to the base URL set in ApiClient.
 * Retrofit builds the implementation, sending each map entry as a form field and wrapping the
 * parsed BaseResult in an RxJava Observable.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {

    /**
     * The paths have no leading slash, so they are resolved under the base URL's path.
     */
    String CREATE_ONESTORE_ORDER = "onestore/createOrder";
    String SUBMIT_ONESTORE_RECEIPT = "onestore/submitReceipt";
    String CREATE_GOOGLEPAY_ORDER = "googlepay/createOrder";
    String SUBMIT_GOOGLEPAY_RECEIPT = "googlepay/submitReceipt";

    @FormUrlEncoded
    @POST(CREATE_ONESTORE_ORDER)
    Observable<BaseResult<String>> createOneStoreOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SUBMIT_ONESTORE_RECEIPT)
    Observable<BaseResult<Object>> submitOneStoreReceipt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CREATE_GOOGLEPAY_ORDER)
    Observable<BaseResult<String>> createGooglePayOrder(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST(SUBMIT_GOOGLEPAY_RECEIPT)
    Observable<BaseResult<Object>> submitGooglePayReceipt(@FieldMap Map<String,String> params);


}
