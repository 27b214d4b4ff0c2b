/*
 * Drives the club home menu. load puts tile-click and sync listeners into one
 * CompositeSubscription, sets the switch-club button and the logo, and then calls loadMenu.
 * loadMenu takes one of two paths: with a homescreen background it queries the club's menu table
 * and hands the mapped tiles to ItemsLoadedAction, and otherwise it builds tiles from TileFactory
 * directly. The small action classes in this package call back through the static helpers to track
 * clicks, open links and reload after syncs. view must be set before load, and onPause cancels
 * everything load and loadMenu subscribed, so load has to run again to resume.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.data.analytics.event.MenuClickEvent;
import velrato.android.common.structure.data.analytics.event.name.AddEventName;
import velrato.android.common.structure.data.db.EntitiesFunction;
import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.db.operation.SelectDatabaseOperation;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.db.menuitem.TableColumns;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.common.structure.domain.sync.SyncBus;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.navigation.DeeplinkHandler;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.HomeEventBus;
import velrato.android.virtuagym.structure.presentation.screen.home.menu.model.HomeRepository;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.TileCursorMapper;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.TileFactory;
import velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeView;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for themable menu screen
 */
public final class MenuPresenter {

    public static final Marker MARKER = new Marker((byte) 0);

    public static final class Marker {

        private Marker() {
        }

        public Marker(byte ignored) {
            this();
        }
    }

    /**
     * Holds every subscription made by load and loadMenu. clear in onPause unsubscribes them all
     * but leaves the container usable for the next load.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Not injected, so it must be assigned before load or before any static helper that
     * dereferences it.
     */
    public HomeView view;

    public DataStore dataStore;

    public HomeEventBus homeEventBus;

    @Inject
    public Navigator navigator;

    @Inject
    public HomeRepository repository;

    @Inject
    public UserDetails userDetails;

    @Inject
    public ColorScheme primaryColor;

    @Inject
    public TileFactory tileFactory;

    @Inject
    public ClubFeatures clubFeatures;

    @Inject
    public AnalyticsBus analyticsBus;

    @Inject
    public SyncBus syncBus;

    @Inject
    public DeeplinkHandler deeplinkHandler;

    @Inject
    public MenuPresenter() {
    }

    /**
     * Shows the club's logo, switch-club button and menu, and follows tile clicks and syncs until
     * onPause.
     */
    public void load() {
        subscriptions.add(HomeEventBus.subscribe(new ItemClickAction(this)));
        subscriptions.add(syncBus.subscribe(new SyncListener(this)));
        // Runs once, synchronously, rather than as a subscription, so the switch-club button state
        // is refreshed only when load runs again.
        new ItemsCountHandler(this).invoke(repository.getClubIds());
        view.showClubLogo(Virtuagym.prefs.getString("primary_club.logo_url", ""));
        view.showClubLogoBackground(Virtuagym.prefs.getString("primary_club.logo_background_url", ""),
                new ColorDrawable(primaryColor.getColor()));
        loadMenu();
    }

    /**
     * Cancels the click, sync and pending menu-query subscriptions, so clicks and syncs are
     * ignored until load runs again.
     */
    public void onPause() {
        subscriptions.clear();
    }

    public void loadMenu() {
        // With a homescreen background the menu comes from the local database. Otherwise it is
        // generated in code with fixed colors.
        if (ClubFeatures.hasHomescreenBackground()) {
            String primaryColorString = Virtuagym.prefs.getString("primary_club.homescreen_background_color", "#FFFFFF");

            // Accepts a stored color with or without the hash, so FF0000 becomes #FF0000. The
            // default #FFFFFF already has one.
            if (!primaryColorString.startsWith("#")) {
                primaryColorString = "#" + primaryColorString;
            }

            view.setGridBackgroundColor(primaryColorString);
            view.setScreenBackgroundColor(primaryColorString);

            Action1 itemsLoadedAction = new ItemsLoadedAction<>(this);

            // Active menu items of the user's club that have a link, in their configured order.
            StringBuilder where = new StringBuilder("  WHERE ")
                    .append(TableColumns.getClubIdColumn()).append(" = ")
                    .append(UserDetails.getPrimaryClubId()).append(" AND ")
                    .append(TableColumns.getEnabledColumn()).append(" = 1 AND ")
                    .append(TableColumns.getDeletedColumn()).append(" = 0 AND ");
            String visibilityClause;
            // Club members get rows with visibility 0 or 1, and everyone else gets rows with 0 or
            // 2. Rows with 0 are included for both.
            if (Virtuagym.prefs.isClubMember()) {
                visibilityClause = "(" + TableColumns.getVisibilityColumn() + " = 0 OR "
                        + TableColumns.getVisibilityColumn() + " = 1)";
            } else {
                visibilityClause = "(" + TableColumns.getVisibilityColumn() + " = 0 OR "
                        + TableColumns.getVisibilityColumn() + " = 2)";
            }
            // The primary club id is concatenated as a literal. The IS NOT NULL condition means
            // this path never hands openMenuItem a null link.
            String whereClause = where.append(visibilityClause).append(" AND ")
                    .append(TableColumns.getLinkColumn()).append(" IS NOT NULL")
                    .toString();

            SqlQueryBuilder.Query query = new SqlQueryBuilder().select()
                    .from(new String[]{TableColumns.getTableName()})
                    .append(whereClause)
                    .orderBy(new String[]{TableColumns.getOrderColumn() + " ASC"})
                    .build();

            // EntitiesFunction maps the cursor stream to tiles with the repository's
            // TileCursorMapper. Success goes to ItemsLoadedAction and any error to ErrorLogger,
            // and the subscription is tracked so that onPause cancels a query still running.
            Observable<Cursor> cursorStream = new SelectDatabaseOperation(query).execute();
            TileCursorMapper mapper = repository.mapper;
            Observable tilesStream = cursorStream.map(new EntitiesFunction(mapper));
            Subscription subscription = ViewUtils.applySchedulers(tilesStream)
                    .subscribe(itemsLoadedAction, new ErrorLogger());
            subscriptions.add(subscription);
            // Returns here so the generated-menu path below does not overwrite the colors or the
            // items.
            return;
        }

        // Integer.toHexString includes the alpha byte, so an opaque color 0xFF2196F3 gives
        // #ff2196f3.
        String primaryColorString = "#" + Integer.toHexString(primaryColor.getColor());
        view.setScreenBackgroundColor(primaryColorString);
        view.setGridBackgroundColor("#FFFFFF");

        // A compact layout gives 2 columns and any other layout 3. The same count goes both to the
        // view and to createTiles.
        int itemsPerRow = ClubFeatures.isCompactLayout() ? 2 : 3;

        view.setColumnCount(itemsPerRow);
        view.showItems(tileFactory.createTiles(itemsPerRow));
    }

    /**
     * Static entry points that the action and listener classes use to reach the presenter's menu
     * loading, view, analytics and navigation.
     */
    public static void reloadMenu(MenuPresenter presenter) {
        presenter.loadMenu();
    }

    public static HomeView getView(MenuPresenter presenter) {
        return presenter.view;
    }

    public static void trackItemClick(MenuPresenter presenter, Tile tile) {
        presenter.analyticsBus.track(new MenuClickEvent(AddEventName.MENU_CHS_ITEM, tile.title));
    }

    /**
     * Routes a tile link in a fixed order: own-site webshop links first, then outside links
     * without a subtitle, then everything else internally. The link must not be null, because
     * startsWith is called on it. A link counts as own-site when it starts with http, which covers
     * https too, and contains fitnessportal.example.
     */
    public static void openMenuItem(MenuPresenter presenter, Tile tile) {
        String url = tile.link;
        String subtitle = tile.subtitle;
        String title = tile.title;

        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);
        boolean isOwnWebLink = url.startsWith("http") && url.contains("fitnessportal.example");

        // Webshop links on the own website show a warning with the webshop path.
        String morePageUrl = url;
        if (morePageUrl.contains("/webshop") && isOwnWebLink) {
            // Keeps the text after the first /webshop and puts the prefix back, so an own-site
            // link ending in /webshop/cart opens /webshop/cart in the app.
            morePageUrl = morePageUrl.split("/webshop", -1)[1];
            morePageUrl = "/webshop" + morePageUrl;
            presenter.view.openAppLink(morePageUrl);
            return;
        }

        // Links without a subtitle that are not on the own website.
        if (!hasSubtitle && !isOwnWebLink) {
            // http(s) links are opened externally, anything else goes to the deeplink handler.
            if (url.startsWith("http")) {
                presenter.navigator.openExternal(url, title);
                return;
            }

            // A link that does not start with http and has no subtitle is parsed into a Uri for
            // the deeplink handler. The same link with a subtitle falls through to openInternal.
            presenter.deeplinkHandler.handle(Uri.parse(url));
            return;
        }

        // Every other link is opened with the internal navigator.
        presenter.navigator.openInternal(url, title);
    }
}
