/*
 * Marks a layout whose parameters can be scaled automatically in proportion.
 */
package com.jieli.bluetoothbox.utils;

public interface AutoScaleLayout {
    /**
     * 是否开启自动调整参数按比例缩放
     * @return true-开启
     */
    boolean isAutoScaleEnable();
}
