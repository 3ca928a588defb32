// Stand-in for the Baidu trace SDK (com.baidu.trace): how the device is located.
package com.baidu.trace.model;

public enum LocationMode {
    High_Accuracy,
    Battery_Saving,
    Device_Sensors
}
