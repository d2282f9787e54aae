package com.taldalor.rqgame;

/**
 * Settings given to init and the device identifiers gathered or loaded by it. Strings start empty,
 * since the form builder refuses null values.
 */
public class DeviceProfile {
    public String baseUrl = "";
    /**
     * Stays null until init sets it; unlike the strings, it has no default value.
     */
    public RqGame.Source source;
    public String channel = "";
    public int version;
    /**
     * version and pid stay 0 until init sets them.
     */
    public int pid;
    public String imei = "";
    public String mac = "";
    public String oaid = "";
    public String androidId = "";
    public String packageName = "";
}
