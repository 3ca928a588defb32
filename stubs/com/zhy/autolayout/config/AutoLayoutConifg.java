// Stand-in for the AutoLayout library's config (the misspelt name is the library's): a plain
// stand-in that only records the choice; no screen-size scaling is done.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    // 按设备的实际尺寸（含状态栏、导航栏）计算
    public void useDeviceSize() {
        useDeviceSize = true;
    }
}
