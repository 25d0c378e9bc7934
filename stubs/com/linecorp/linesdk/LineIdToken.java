/*
 * Stand-in for the LINE OpenID token (LINE SDK not served): its raw text and the e-mail claim.
 */
package com.linecorp.linesdk;

public class LineIdToken {
    private final String rawString;
    private final String email;

    public LineIdToken(String rawString, String email) {
        this.rawString = rawString;
        this.email = email;
    }

    public String getRawString() {
        return rawString;
    }

    public String getEmail() {
        return email;
    }
}
