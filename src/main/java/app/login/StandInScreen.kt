// Stand-in: the screen the sign-in service's own pages show in this build (the service is not
// rebuilt): their title, a line saying sign-in is not part of this build, and a button that closes it.
package app.login

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

fun Activity.showStandIn(title: String) {
    setContentView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 48)
        addView(TextView(context).apply { text = title; textSize = 22f })
        addView(TextView(context).apply { text = "The sign-in service is not part of this build." })
        addView(Button(context).apply { text = "Close"; setOnClickListener { finish() } })
    })
}
