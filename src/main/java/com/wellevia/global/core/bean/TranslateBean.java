/*
 * Reply of the Google translate proxy (translateText); handed on whole.
 */
package com.wellevia.global.core.bean;

public class TranslateBean {
}
