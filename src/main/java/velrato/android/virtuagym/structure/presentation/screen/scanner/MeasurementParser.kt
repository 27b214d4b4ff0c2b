/*
 * Turns a bracketed text list of numbers such as "[1, -2, 3]" into bytes and passes them to the
 * injected decoder. Any failure, whether missing brackets, a non-numeric entry or a decoder
 * exception, is logged and returns null instead of being thrown.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner

import velrato.android.common.structure.data.logging.ErrorLogger
import velrato.android.library.neohealth.domain.model.measurement.response.MeasurementResponse
import velrato.android.library.neohealth.domain.model.measurement.response.MeasurementResponseDecoder
import javax.inject.Inject

class MeasurementParser @Inject constructor() {

    @Inject
    lateinit var measurementResponseDecoder: MeasurementResponseDecoder

    fun parse(measurementArray: String): MeasurementResponse? {
        try {
            // Drops the enclosing brackets and reads the comma separated byte values
            require(measurementArray.startsWith("[") && measurementArray.endsWith("]"))
            val measurementArraySubstring = measurementArray.substring(1, measurementArray.length - 1)
            val byteArray = measurementArraySubstring.split(",").map {
                // toInt().toByte() keeps only the low eight bits, so 200 becomes -56 and 256
                // becomes 0; "[]" leaves one empty entry, whose toInt() throws, so it ends in
                // null.
                it.trim().toInt().toByte()
            }.toByteArray()

            return measurementResponseDecoder.decode(byteArray)
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
            return null
        }
    }

}
