/*
 * Adds no state: the message goes straight to the MessageException constructor.
 */
package app.consent2;

public class TaggedMessage extends MessageException {
  public TaggedMessage(String msg) {
    super(msg);
  }
}
