package timer

import android.os.Bundle

/**
 * What a sleep timer reports: started, a progress tick (data holds "progress", the percent
 * elapsed) or stopped.
 */
class SleepTimerEvent(val type: Type, val data: Bundle? = null) {
    enum class Type { STARTED, PROGRESS, STOPPED }
}
