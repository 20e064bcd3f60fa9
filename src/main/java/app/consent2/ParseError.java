/*
 * A MessageException subtype whose constructor passes the message through unchanged.
 */
package app.consent2;

public class ParseError extends MessageException {
  public ParseError(String message) {
    super(message);
  }
}
