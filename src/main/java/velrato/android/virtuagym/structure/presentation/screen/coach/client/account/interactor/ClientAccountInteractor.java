package velrato.android.virtuagym.structure.presentation.screen.coach.client.account.interactor;

/**
 * The accounts of the coach's clients; the add-client screen holds one but asks nothing of it yet.
 */
public class ClientAccountInteractor {
}
