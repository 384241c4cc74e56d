/*
 * Declares the app's custom JPush message permission name as a string constant.
 */
package cc.nornevan.activity;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cc.nornevan.activity.permission.JPUSH_MESSAGE";
  }
}
