/*
 * The step of a game resource request an event record reports (begin, success, error); the engine
 * sends its ordinal. getState is the step's name in the records.
 */
package com.wellevia.one.global.bean;

public enum TrackResState {
    BEGIN("begin"),
    SUCCESS("success"),
    ERROR("error");

    private final String state;

    TrackResState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
