/*
 * One process-wide flag, false at start; AtomicBoolean makes cross-thread reads and updates
 * atomic.
 */
package app.consent2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitFlags {
  public static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
}
