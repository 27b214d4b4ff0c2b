/*
 * Declares a public class with no fields or methods.
 */
package velrato.android.virtuagym.structure.presentation.screen.connectionoverview.model.connection;

public class ConnectionController {
}
