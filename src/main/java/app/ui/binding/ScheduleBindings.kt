package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.R
import app.disposable.Disposable
import app.calendar.pager.DateRange
import app.calendar.pager.DayPagerAdapter
import adapters.TextSizeAdapters as TextSizes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.ViewStyleAdapters as TextColors
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import java.util.Calendar

/**
 * Inflates a tab custom view with day-of-week and day-of-month [AimTextView] views.
 */
fun createScheduleTabView(
    context: Context,
    position: Int,
    style: Styles.Style,
    strings: Languages.Language.Strings,
    isFourteenDaySchedule: Boolean,
    daysOfWeek: Array<String?>
): View {
    // Inflated with no parent; the caller attaches it as a tab's custom view.
    val tab = LayoutInflater
        .from(context)
        .inflate(R.layout.schedule_tab_view, null)
    val dayText = tab.findViewById<AimTextView>(
        R.id.txtVwTitle
    )
    val dateText = tab.findViewById<AimTextView>(
        R.id.txtVwSubTitle
    )

    TextSizes.setTextSize(dayText, style.scheduleDayOfWeekFontSize)
    TextColors.setTextColor(
        dayText,
        style.scheduleDayOfWeekTextColor
    )

    TextSizes.setTextSize(dateText, style.scheduleDayOfMonthFontSize)
    TextColors.setTextColor(
        dateText,
        style.scheduleDayOfMonthTextColor
    )

    // Start a week back and step forward to this tab's day.
    val today = Calendar.getInstance()
    // Date is today − 7 + position, and the default lenient Calendar rolls across month and year
    // ends. For example, position 8 gives tomorrow.
    today.set(
        Calendar.DAY_OF_YEAR,
        today.get(Calendar.DAY_OF_YEAR) - 7 + position
    )

    val dayOfWeek = today.get(Calendar.DAY_OF_WEEK)
    // Offset from today. In fourteen-day mode pages 0..13 map to −7..6, so page 7 is today. In
    // seven-day mode page 0 is today.
    val position2 = position + if (isFourteenDaySchedule) -7 else 0

    when (position2) {
        -1 -> {
            dayText.text = strings.day_yesterday
        }

        0 -> {
            dayText.text = strings.day_today
        }

        1 -> {
            dayText.text = strings.day_tomorrow
        }

        else -> {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so daysOfWeek must start with
            // Sunday. A date a week back has the same weekday, so the label is right in both
            // modes.
            dayText.text = daysOfWeek[dayOfWeek - 1]
        }
    }

    // Seven-day schedules start from today rather than a week back.
    today.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) + if (isFourteenDaySchedule) 0 else 7)
    // Seven-day example: position 3 holds today − 4, plus 7 gives today + 3. Fourteen-day keeps
    // today − 7 + position.
    dateText.text = today.get(Calendar.DAY_OF_MONTH).toString()

    return tab
}

/**
 * Wires the [ViewPager2] to a [DayPagerAdapter] and attaches a [TabLayoutMediator]
 * with custom-styled tab views.
 *
 * @param isFourteenDaySchedule Whether the schedule spans two weeks.
 * @param callback Receives the disposable that releases the adapter.
 * @param scheduleFragment The fragment hosting the day pages.
 * @param style Current [Styles.Style] for tab colours.
 * @param strings Localised strings for the current language.
 * @param tabLayout The [TabLayout] to sync, or `null` to skip.
 */
fun ViewPager2.setScheduleDays(
    isFourteenDaySchedule: Boolean?,
    callback: Disposable?,
    scheduleFragment: Fragment?,
    style: Styles.Style,
    strings: Languages.Language.Strings,
    tabLayout: TabLayout?
) {
    // Nothing is bound without the hosting fragment. A null isFourteenDaySchedule is treated as
    // seven-day.
    if (scheduleFragment == null) return

    val adapter = DayPagerAdapter(
        scheduleFragment,
        if (isFourteenDaySchedule == true) DateRange.FOURTEEN_DAY else DateRange.SEVEN_DAY
    )
    this.adapter = adapter

    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            adapter.noOp()
            this@setScheduleDays.adapter = null
        }
    })

    // Posted so the first page is set after the adapter is attached. Fourteen-day opens on page 7
    // (today), seven-day on page 0 (today).
    post {
        if (isFourteenDaySchedule == true) {
            setCurrentItem(7, false)
        } else {
            setCurrentItem(0, false)
        }
    }

    // Order must match Calendar.DAY_OF_WEEK − 1, starting from Sunday.
    val daysOfWeek = arrayOf(
        strings.day_sun,
        strings.day_mon,
        strings.day_tue,
        strings.day_wed,
        strings.day_thu,
        strings.day_fri,
        strings.day_sat
    )

    if (tabLayout != null) {
        // The mediator creates one tab per page. Custom views are applied only after attaching,
        // once those tabs exist.
        TabLayoutMediator(tabLayout, this) { _, _ -> }.attach()

        (0..tabLayout.tabCount).forEach { index ->
            tabLayout.getTabAt(index)?.setCustomView(
                createScheduleTabView(context, index, style, strings, isFourteenDaySchedule ?: false, daysOfWeek)
            )
        }
    }
}
