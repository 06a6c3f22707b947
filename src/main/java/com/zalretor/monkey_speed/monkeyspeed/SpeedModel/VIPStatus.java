package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

/**
 * Whether a subscription was seen for the user.
 */
public enum VIPStatus {
    YES,
    NO
}
