/*
 * Defines the permission name string for C2D_MESSAGE under the application's package.
 */
package com.fenteno.web;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.fenteno.web.permission.C2D_MESSAGE";
  }
}
