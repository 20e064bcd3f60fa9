/*
 * Static helpers that assign a ToggleModel or a Channel directly to the fields of a Pair.
 */
package app.consent2;

public final class PairSetters {
  public static void setToggleModel(Pair instance, ToggleModel toggleModel) {
    instance.toggleModel = toggleModel;
  }

  public static void setChannel(Pair instance, Channel channel) {
    instance.channel = channel;
  }
}
