/*
 * Kind of a request seen by RequestInspectorWebViewClient: a plain page request (HTML), or a form
 * submission whose body the page script recorded (FORM).
 */
package com.wellevia.global.login.apple.requestinspectorwebview;

public enum WebViewRequestType {
    HTML,
    FORM
}
