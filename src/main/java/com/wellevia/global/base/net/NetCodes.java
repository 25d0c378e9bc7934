/*
 * Integer result codes: 0 marks a successful network request, -1 an error.
 */
package com.wellevia.global.base.net;

public class NetCodes {

    public static final int SUCCESS_CODE = 0;  //网络请求成功

    public static final int ERROR_CODE = -1;
}
