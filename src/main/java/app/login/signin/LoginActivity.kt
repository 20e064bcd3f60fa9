// Stand-in: the sign-in service's own sign-in screen (the sign-in service is not rebuilt). A plain screen
// that says so; DisabledLogin names it as its sign-in page.
package app.login.signin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.showStandIn

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStandIn("sign-in")
    }
}
