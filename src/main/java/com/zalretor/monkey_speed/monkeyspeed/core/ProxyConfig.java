package com.zalretor.monkey_speed.monkeyspeed.core;

/**
 * The proxy's settings; globalMode sends all traffic through the VPN (GlobalActivity sets it).
 */
public class ProxyConfig {
    public static final ProxyConfig Instance = new ProxyConfig();

    public boolean globalMode = false;
}
