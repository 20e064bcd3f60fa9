// Stand-in: the sign-in service's own profile screen (the sign-in service is not rebuilt). A plain screen
// that says so; DisabledLogin names it as its profile page.
package app.login.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.showStandIn

class ProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStandIn("profile")
    }
}
