/*
 * Picks a ToggleModel's checked or unchecked label or description according to the switch state.
 */
package app.consent2

class SwitchLabels {
    companion object {
        fun label(isChecked: Boolean, model: ToggleModel): String {
            return if (isChecked) model.labelChecked() else model.labelUnchecked()
        }

        fun description(isChecked: Boolean, model: ToggleModel): String {
            return if (isChecked) model.descriptionChecked() else model.descriptionUnchecked()
        }
    }
}
