/*
 * Empty interface with no members, so it adds no behaviour.
 */
package com.wellevia.voicesdk.utils;

public interface Marker {
}
