// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: a measurement as the device sent it, its bytes undecoded.
package velrato.android.library.neohealth.domain.model.measurement.response;

public class MeasurementResponse {
    private final byte[] data;

    public MeasurementResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
