/*
 * Wraps a server reply as a status code, a message and a typed result, filled by Gson from the
 * JSON keys code, message and result.
 */
package com.wellevia.voicesdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

  /**
   * Value of code that denotes a successful reply.
   */
  public static final int SUCCESS = 0;
  @Expose
  @SerializedName("code")
  private int code;
  @Expose
  @SerializedName("message")
  private String message;
  @Expose
  @SerializedName("result")
  private T result;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setResult(T result) {
    this.result = result;
  }

  public String getMessage() {
    return message;
  }

  public T getResult() {
    return result;
  }
}
