/*
 * Stand-in for the result codes of Huawei Mobile Services' availability check (the HMS SDK is
 * not served): the two that HuaweiApiAvailability's stand-in answers.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;
}
