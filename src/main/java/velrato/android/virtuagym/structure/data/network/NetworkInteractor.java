/*
 * Declares no fields or methods; its instances hold nothing.
 */
package velrato.android.virtuagym.structure.data.network;

public class NetworkInteractor {
}
