/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.garretia.qdg_oil;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.garretia.qdg_oil.permission.JPUSH_MESSAGE";
  }
}
