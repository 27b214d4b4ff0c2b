/*
 * Checks how ScannerController turns a scan result into a message. Its MeasurementParser gets a
 * decoder subclass that records every byte array before delegating to the real decode. A bracketed
 * number list reaches the decoder as bytes. Empty, non-list or unbracketed text gets the
 * no-measurement message without any decoder call, and a cancelled scan yields null.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.library.neohealth.domain.model.measurement.response.MeasurementResponse;
import velrato.android.library.neohealth.domain.model.measurement.response.MeasurementResponseDecoder;

@RunWith(RobolectricTestRunner.class)
public class ScannerControllerTest {
    /**
     * Filled by the decoder subclass and read by the asserts. Each test runs on a fresh instance,
     * so the list starts empty.
     */
    private final List<byte[]> decoded = new ArrayList<>();
    private final ScannerController scanner;

    public ScannerControllerTest() {
        MeasurementParser parser = new MeasurementParser();
        parser.setMeasurementResponseDecoder(new MeasurementResponseDecoder() {
            @Override
            public MeasurementResponse decode(byte[] data) {
                decoded.add(data);
                return super.decode(data);
            }
        });
        scanner = new ScannerController(parser, new ResourceRetriever(RuntimeEnvironment.getApplication()));
    }

    /**
     * Wraps the text as the QR-code extra of a RESULT_OK scan.
     */
    private String scan(String code) {
        return scanner.onScanResult(Activity.RESULT_OK, new Intent().putExtra(ScannerController.EXTRA_QR_CODE, code));
    }

    @Test
    public void aScannedMeasurementReachesTheDecoderAsBytes() {
        assertEquals("Measurement received", scan("[1, 2, 3]"));
        assertArrayEquals(new byte[]{1, 2, 3}, decoded.get(0));
    }

    @Test
    public void anEmptyOrMalformedCodeHoldsNoMeasurement() {
        assertEquals("This code holds no measurement", scan("[]"));
        assertEquals("This code holds no measurement", scan("x"));
        assertEquals("This code holds no measurement", scan("12, 0, 74"));
        // Zero recorded calls show that all three bad inputs were rejected before decoding.
        assertEquals(0, decoded.size());
        assertNull(scanner.onScanResult(Activity.RESULT_CANCELED, null));
    }
}
