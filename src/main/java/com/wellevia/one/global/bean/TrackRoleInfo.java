/*
 * The role an event record is about, as the game sends it (JSON from the engine): role id, server
 * id, VIP level, level, and the game server's address and port. The fields and accessors are the
 * core's GameInfo; this class keeps the name the game's API uses.
 */
package com.wellevia.one.global.bean;

import com.wellevia.global.core.bean.GameInfo;

public class TrackRoleInfo extends GameInfo {
}
