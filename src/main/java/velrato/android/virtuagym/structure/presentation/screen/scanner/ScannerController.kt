/*
 * Turns an Activity result into a message. A result other than RESULT_OK gives null. Otherwise the
 * text under EXTRA_QR_CODE is parsed, and the received or the invalid string is chosen by whether
 * parse returned null.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner

import android.app.Activity
import android.content.Intent
import velrato.android.common.structure.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import javax.inject.Inject

/**
 * Reads the measurement in a scanned QR code: "[n, n, ...]", the bytes a NeoHealth device shows.
 */
class ScannerController @Inject constructor(
        private val parser: MeasurementParser,
        private val resourceRetriever: ResourceRetriever) {

    /** The message to show for the scan's result, or null when the scan was cancelled. */
    fun onScanResult(resultCode: Int, data: Intent?): String? {
        if (resultCode != Activity.RESULT_OK) return null
        // A missing Intent or extra is passed to the parser as an empty string, never as null.
        val measurement = parser.parse(data?.getStringExtra(EXTRA_QR_CODE) ?: "")
        return resourceRetriever.getString(
                if (measurement != null) R.string.scanner_measurement_received else R.string.scanner_measurement_invalid)
    }

    companion object {
        const val EXTRA_QR_CODE = "extra_qr_code"
    }
}
