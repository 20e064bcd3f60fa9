/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package app.consent2;

public class ConfigException extends RuntimeException {
  public ConfigException(String msg) {
    super(msg);
  }
}
