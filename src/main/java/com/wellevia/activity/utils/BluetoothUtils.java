/*
 * The names of the paired Bluetooth devices (for the pages' device info); empty without Bluetooth or
 * without the permission to read them.
 */
package com.wellevia.activity.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BluetoothUtils {

    public static List<String> getBluetoothNames(Context context) {
        List<String> names = new ArrayList<>();
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    if (device.getName() != null) {
                        names.add(device.getName());
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.w("no Bluetooth permission: " + e.getMessage());
        }
        return names;
    }
}
