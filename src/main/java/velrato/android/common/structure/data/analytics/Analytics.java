package velrato.android.common.structure.data.analytics;

/**
 * The user's analytics consent; the coach profile screen holds one but asks nothing of it yet.
 */
public class Analytics {
}
