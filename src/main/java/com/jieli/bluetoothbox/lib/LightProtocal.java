package com.jieli.bluetoothbox.lib;

/**
 * 用于表示灯光协议的参数
 */
public class LightProtocal {
    public byte lightMode;
    public byte lightBri;
    public byte lightLeff;
    public byte lightWhi;
    public byte lightRed;
    public byte lightGreen;
    public byte lightBlue;
    public short flickerLevel;

    /**
     * 根据各项灯光参数创建灯光协议对象
     *
     * @param lightMode    灯光模式
     * @param lightBri     灯光亮度
     * @param lightLeff    彩灯灯效
     * @param lightWhi     白光灯效
     * @param lightRed     LED灯的R取值
     * @param lightGreen   LED灯的G取值
     * @param lightBlue    LED灯的B取值
     * @param fickerLevel 闪烁等级
     * @return 表示灯光模式的{@link LightProtocal LightProtocal}对象
     */
    public static LightProtocal createBTLightBufProtocal(int lightMode, int lightBri, int lightLeff, int lightWhi, int lightRed, int lightGreen, int lightBlue, short fickerLevel) {
        LightProtocal lp = new LightProtocal();
        lp.lightMode = (byte) lightMode;
        // 大于等于0xff00的模式统一按模式4处理
        if (lightMode >= 0xff00) {
            lp.lightMode = 0x04;
        }
        lp.lightBri = (byte) lightBri;
        lp.lightLeff = (byte) lightLeff;
        lp.lightWhi = (byte) lightWhi;
        lp.lightRed = (byte) lightRed;
        lp.lightGreen = (byte) lightGreen;
        lp.lightBlue = (byte) lightBlue;
        lp.flickerLevel = fickerLevel;
        return lp;
    }
}
