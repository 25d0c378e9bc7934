/*
 * Completion handle passed to room calls; the room outcome itself arrives through the platform's
 * delegate events.
 */
package com.wellevia.voicesdk.interfaces;

public interface IComepletion {
}
