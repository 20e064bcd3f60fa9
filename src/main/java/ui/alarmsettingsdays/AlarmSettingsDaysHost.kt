/*
 * Lets a host hand the alarm-days screen its selectedDays value.
 */
package ui.alarmsettingsdays

import app.share.Navigator

interface AlarmSettingsDaysHost {

    fun selectedDays(): Navigator

}
