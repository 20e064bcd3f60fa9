// Stand-in for the consent SDK's TV notice pieces (io.didomi.sdk:android, not served here), in the
// package app/consent2 names them from; written from their caller there (TvNoticeViewModel): the
// notice view models' base, the TV notice's UI state and the QR code of a URL (ZXing's encoder).
package app.consent2

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.Event

/** What the notice screens' view models share: the SDK and the events they publish. */
abstract class BaseNoticeViewModel(
    apiEventsRepository: ApiEventsRepository,
    configurationRepository: ConfigurationRepository,
    consentRepository: TcfConsentManager,
    private val eventsRepository: EventsRepository,
    languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper
) : ViewModel() {

    protected val sdk: Didomi get() = Didomi.getInstance()

    abstract fun getPartnersTitle(): String

    fun sendEvent(event: Event) = eventsRepository.publish(event)
}

/** Whether the user accepted on the TV notice. */
class UIStateRepository {
    private var accepted = false

    fun setAccepted(accepted: Boolean) {
        this.accepted = accepted
    }
}

/** A URL as a square QR code, black on white, size pixels wide. */
object UrlBitmapGenerator {
    fun generate(url: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
