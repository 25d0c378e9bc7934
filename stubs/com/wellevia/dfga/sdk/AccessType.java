/*
 * Stand-in for the DFGA event-record library (the maker's own, not served): where the records
 * would be sent, overseas or mainland.
 */
package com.wellevia.dfga.sdk;

public enum AccessType {
    OVERSEA
}
