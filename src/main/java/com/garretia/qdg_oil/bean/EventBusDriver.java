/*
 * Message object carrying two flags: whether it concerns a driver, fixed at construction, and a
 * sync flag that can be set afterwards.
 */
package com.garretia.qdg_oil.bean;

public class EventBusDriver {
    private boolean isDriver = false;
    /**
     * Starts false and changes only through setSyncDriver.
     */
    private boolean isSyncDriver = false;

    public EventBusDriver(boolean isDriver) {
        this.isDriver = isDriver;
    }

    public boolean isDriver() {
        return isDriver;
    }

    public void setSyncDriver(boolean syncDriver) {
        isSyncDriver = syncDriver;
    }

    public boolean isSyncDriver() {
        return isSyncDriver;
    }
}
