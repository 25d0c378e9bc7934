/*
 * Holds two constant request codes grouped under the nested RecordedRequest class.
 */
package com.wellevia.global.login.base;

public final class RequestRecords {

    public static final class RecordedRequest {

        public final static int REQUEST_CODE_FIRST = 10012;

        public final static int REQUEST_CODE_SECOND = 10013;

    }
}
