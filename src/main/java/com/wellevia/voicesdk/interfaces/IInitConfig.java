/*
 * A platform's setup config (GMEInitConfig for GME).
 */
package com.wellevia.voicesdk.interfaces;

public interface IInitConfig {
}
