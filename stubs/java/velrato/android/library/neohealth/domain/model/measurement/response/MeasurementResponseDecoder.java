// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: the device's byte protocol is unknown here, so a measurement keeps its bytes as sent.
package velrato.android.library.neohealth.domain.model.measurement.response;

import javax.inject.Inject;

public class MeasurementResponseDecoder {

    @Inject
    public MeasurementResponseDecoder() {
    }

    public MeasurementResponse decode(byte[] data) {
        return new MeasurementResponse(data);
    }
}
