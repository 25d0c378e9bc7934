/*
 * Stand-in for the PS Portal SDK's device model (not served): the PS Portal, or another device.
 */
package com.playstation.psportal.system;

public enum Model {
    PSPORTAL,
    OTHER
}
