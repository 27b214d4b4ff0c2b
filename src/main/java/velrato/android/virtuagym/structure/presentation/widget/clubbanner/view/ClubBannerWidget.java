/*
 * Fetches the primary club's banners through its Presenter and lays each one out as a full-width
 * text row 80dp high. load cancels any earlier request, asks the server for the club's banner
 * list, parses the body as a JSON array and hands it to showBanners. Failures only go to the error
 * logger. Each row is built from a Tile, so a tap posts it on the home event bus the way a tile
 * tap would.
 */
package velrato.android.virtuagym.structure.presentation.widget.clubbanner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rx.Subscription;
import rx.subscriptions.Subscriptions;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.HomeEventBus;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

/**
 * The club's banners above the home tiles, one a row, as the server holds them for the primary
 * club; a tap opens the banner's link as a tile does. Hidden while the club has none.
 */
public class ClubBannerWidget extends LinearLayout {
    public final Presenter presenter = new Presenter(this);

    public ClubBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The widget stays hidden until a loaded list has at least one banner.
        setVisibility(GONE);
    }

    void showBanners(JsonArray banners) {
        // Every load rebuilds the rows, so a second response replaces the first instead of adding
        // to it.
        removeAllViews();
        for (JsonElement element : banners) {
            JsonObject banner = element.getAsJsonObject();
            String color = text(banner, "color");
            // A missing or empty color gives the fully transparent #00000000; a color of ff0000
            // becomes #ff0000.
            Tile tile = new Tile(text(banner, "title"), null, TextUtils.isEmpty(color) ? "#00000000" : "#" + color,
                    text(banner, "link"), text(banner, "subtitle"), false, Tile.TextAlignment.CENTER, 0);
            TextView view = new TextView(getContext());
            view.setText(tile.title);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.parseColor(tile.backgroundColor));
            view.setOnClickListener(clicked -> HomeEventBus.post(tile));
            // The row height is 80dp converted to pixels: at density 2.0 that is 160.
            addView(view, LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density));
        }
        setVisibility(banners.size() == 0 ? GONE : VISIBLE);
    }

    private static String text(JsonObject banner, String field) {
        // Returns null both when the field is absent and when it holds JSON null.
        return banner.has(field) && !banner.get(field).isJsonNull() ? banner.get(field).getAsString() : null;
    }

    public static class Presenter {
        private final ClubBannerWidget widget;
        /**
         * Starts as an already unsubscribed subscription, so load and onPause can unsubscribe
         * before anything has been loaded.
         */
        private Subscription subscription = Subscriptions.unsubscribed();

        Presenter(ClubBannerWidget widget) {
            this.widget = widget;
        }

        public void load() {
            subscription.unsubscribe();
            subscription = ViewUtils.applySchedulers(new ApiRequest("GET", "club/" + UserDetails.getPrimaryClubId() + "/banners", null).execute())
                    .subscribe(response -> widget.showBanners(JsonParser.parseString(response.getBody()).getAsJsonArray()), new ErrorLogger());
        }

        public void onPause() {
            subscription.unsubscribe();
        }
    }
}
