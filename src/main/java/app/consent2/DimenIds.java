/*
 * Holds one fixed integer identifier written as a literal, not an R reference.
 */
package app.consent2;

public final class DimenIds {
  public static final int RESOURCE_ID = 2131492879;
}
