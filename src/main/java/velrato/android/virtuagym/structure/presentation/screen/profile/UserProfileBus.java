/*
 * Passes profile changes and new profile images from publishers to subscribers across the app
 * through two static subjects. publish picks the stream by the argument type, and each subscribe
 * method returns the Subscription used to unsubscribe. A PublishSubject replays nothing, so a
 * subscriber only sees events published after it subscribed.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile;

import android.graphics.Bitmap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import velrato.android.common.structure.data.EventBusBase;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model.ProfileHeaderItem;

/**
 * A profile as it changed, and a new profile image: each on its own stream.
 */
public final class UserProfileBus extends EventBusBase {
    private static final PublishSubject<ProfileHeaderItem> items = PublishSubject.create();
    private static final PublishSubject<Bitmap> images = PublishSubject.create();

    public static void publish(ProfileHeaderItem item) {
        items.onNext(item);
    }

    public static Subscription subscribeToItems(Action1<ProfileHeaderItem> action) {
        return subscribe(items, action);
    }

    public static void publish(Bitmap image) {
        images.onNext(image);
    }

    /** New profile images. */
    public static Subscription subscribe(Action1<Bitmap> action) {
        return subscribe(images, action);
    }
}
