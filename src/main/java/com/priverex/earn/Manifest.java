package com.priverex.earn;

public final class Manifest {
  public static final class permission {
    /** Permission to handle push notifications.
     */
    public static final String C2D_MESSAGE = "com.priverex.earn.permission.C2D_MESSAGE";
  }
}
