/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.miritix.aplus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.miritix.aplus.gcm.permission.C2D_MESSAGE";
  }
}
