/*
 * An empty class with no fields or methods, so its instances carry no state beyond their type.
 */
package velrato.android.virtuagym.structure.domain.wifi.state;

public class WifiState {
}
