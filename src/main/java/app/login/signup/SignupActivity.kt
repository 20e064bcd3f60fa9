// Stand-in: the sign-in service's own sign-up screen (the sign-in service is not rebuilt). A plain screen
// that says so; DisabledLogin names it as its sign-up page.
package app.login.signup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.showStandIn

class SignupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStandIn("sign-up")
    }
}
