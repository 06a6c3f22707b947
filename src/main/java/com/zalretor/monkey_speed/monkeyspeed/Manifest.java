/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.zalretor.monkey_speed.monkeyspeed;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zalretor.monkey_speed.monkeyspeed.permission.C2D_MESSAGE";
  }
}
