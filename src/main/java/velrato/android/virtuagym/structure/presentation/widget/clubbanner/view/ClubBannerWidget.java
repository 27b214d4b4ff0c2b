package velrato.android.virtuagym.structure.presentation.widget.clubbanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The club's banners above the home tiles. The app stores no banners, so the widget stays empty
 * and hidden.
 */
public class ClubBannerWidget extends FrameLayout {
    public final Presenter presenter = new Presenter();

    public ClubBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public static class Presenter {
        public void load() {
        }

        public void onPause() {
        }
    }
}
