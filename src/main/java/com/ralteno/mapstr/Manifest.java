/*
 * Constant permission name strings for the app, grouped under a nested permission class.
 */
package com.ralteno.mapstr;

final public class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ralteno.mapstr.permission.C2D_MESSAGE";
    public static final String INTERNAL_BROADCAST="com.ralteno.mapstr.batch.permission.INTERNAL_BROADCAST";
  }
}
