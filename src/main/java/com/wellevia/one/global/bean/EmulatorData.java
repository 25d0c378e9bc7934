/*
 * Whether the game runs on an emulator, and its name when known.
 */
package com.wellevia.one.global.bean;

public class EmulatorData {
    private boolean emulator;
    private String name;

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
