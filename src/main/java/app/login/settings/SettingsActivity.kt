// Stand-in: the sign-in service's own account settings screen (the sign-in service is not rebuilt). A plain screen
// that says so; DisabledLogin names it as its account settings page.
package app.login.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.showStandIn

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStandIn("account settings")
    }
}
