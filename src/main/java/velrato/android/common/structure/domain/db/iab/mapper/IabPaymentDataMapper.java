/*
 * Saves payment data as its JSON text in the settings, under the key the data itself carries.
 */
package velrato.android.common.structure.domain.db.iab.mapper;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.iab.IabPaymentData;
import velrato.android.virtuagym.Virtuagym;

/**
 * Stores payment data in the settings, under its key.
 */
public class IabPaymentDataMapper {

    @Inject
    public IabPaymentDataMapper() {
    }

    public static void save(IabPaymentData data) {
        Virtuagym.prefs.setString(data.key, data.json);
    }
}
