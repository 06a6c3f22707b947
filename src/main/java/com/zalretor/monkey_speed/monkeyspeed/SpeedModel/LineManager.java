package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

/**
 * Each new LineManager becomes Instance; back is reset by SelectLine before it leaves via Up.
 */
public class LineManager {

    public static LineManager Instance;

    public int back;

    public LineManager() {
        Instance = this;
    }
}
