/*
 * The voice platforms the voice SDK can route to; only Tencent GME is served.
 */
package com.wellevia.voicesdk;

public enum PlatformType {
    WPRTCGME
}
