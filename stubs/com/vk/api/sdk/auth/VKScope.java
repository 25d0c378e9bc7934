/*
 * Stand-in for the VK permission scopes (VK SDK not served).
 */
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL,
    WALL
}
