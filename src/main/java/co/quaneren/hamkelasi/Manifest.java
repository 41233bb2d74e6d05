/*
 * Publishes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package co.quaneren.hamkelasi;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "co.quaneren.hamkelasi.permission.C2D_MESSAGE";
  }
}
