/*
 * Server reply of device/list and loginShareCode/device/list: the devices of the account.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class DeviceList {
    private List<DeviceBean> devices;

    public List<DeviceBean> getDevices() {
        return devices;
    }
}
