/*
 * Pairs a settings key with the store's purchase JSON.
 */
package velrato.android.common.structure.domain.model.iab;

/**
 * The store's data of a purchase, kept under a settings key until the server has checked it.
 */
public class IabPaymentData {
    public final String key;
    public final String json;

    public IabPaymentData(String key, String json) {
        this.key = key;
        this.json = json;
    }

    @Override
    public String toString() {
        // Joins key and JSON with a single space, for example "k {...}".
        return key + " " + json;
    }
}
