package velrato.android.common.structure.presentation.resource;

import android.content.Context;

import javax.inject.Inject;

public class ResourceRetriever {
    private final Context context;

    @Inject
    public ResourceRetriever(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }
}
