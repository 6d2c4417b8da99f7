package com.lanbera.neuro.device.bean;

import com.google.gson.Gson;

/**
 * A brain the app can connect to. The brain sends it as JSON (field names are the keys) in its
 * discovery reply and its call-in; the app saves it to reconnect later.
 */
public class DeviceInfo {
    public String IP;
    public int Port;
    public String name;
    public String ssid;
    public String password;
    public String type;
    /** 5: the brain is updating its firmware. */
    public int brain_state;
    /** 1: the brain asks its user to confirm the connection. */
    public int invite;

    public String getIp() {
        return IP;
    }

    public void setIp(String ip) {
        IP = ip;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int port) {
        Port = port;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCleanJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "DeviceInfo{IP=" + IP + ", Port=" + Port + ", name=" + name + ", ssid=" + ssid
                + ", type=" + type + ", brain_state=" + brain_state + ", invite=" + invite + "}";
    }
}
