// Stand-in: the sign-in service's own password screen (the sign-in service is not rebuilt). A plain screen
// that says so; DisabledLogin names it as its password page.
package app.login.password

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.showStandIn

class PasswordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStandIn("password")
    }
}
