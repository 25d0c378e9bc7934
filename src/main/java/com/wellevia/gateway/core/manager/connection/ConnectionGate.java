/*
 * Non-silent requests pass whenever isValid is true; silent ones are refused while the flag is set
 * (at start and after reset) until markUsed clears it.
 */
package com.wellevia.gateway.core.manager.connection;

public class ConnectionGate {
    private boolean available = true;

    public boolean allowRequest(boolean isSilent, boolean isValid) {
        synchronized (this) {
            return isValid && (!isSilent || !available);
        }
    }

    public synchronized void markUsed(boolean isSilent) {
        if (isSilent) {
            available = false;
        }
    }

    public synchronized void reset() {
        available = true;
    }
}
