/*
 * Assigns a ToggleModel straight into a ServiceHolderOwner field, replacing any earlier value.
 */
package app.consent2;

public final class ServiceSetters {
  public static void setToggleModel(ServiceHolderOwner instance, ToggleModel toggleModel) {
    instance.toggleModel = toggleModel;
  }
}
