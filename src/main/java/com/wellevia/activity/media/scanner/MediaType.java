/*
 * What a picker offers: images, videos or both.
 */
package com.wellevia.activity.media.scanner;

public enum MediaType {
    IMAGE,
    VIDEO,
    ALL
}
