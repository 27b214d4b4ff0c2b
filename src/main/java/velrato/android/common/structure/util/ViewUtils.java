/*
 * Static helpers for view visibility and inflation, and for RxJava 1 Singles and Observables:
 * running work on the io scheduler with results on the Android main thread, subscribing with an
 * ErrorLogger that takes every error, and zipping lists of streams into one list.
 */
package velrato.android.common.structure.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrato.android.common.structure.data.logging.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Works on the io thread and hands the result to the main thread. */
    public static <T> Single<T> applySchedulers(Single<T> single) {
        // subscribeOn picks where the upstream work runs; observeOn moves only the delivery of the
        // result and of any error.
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Works on the io thread and hands the results to the main thread. */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Hands the result to onSuccess; an error is logged. */
    public static <T> Subscription subscribe(Single<T> single, Action1<T> onSuccess) {
        // Errors go to ErrorLogger and go no further; the returned Subscription lets the caller
        // cancel.
        return single.subscribe(onSuccess, new ErrorLogger());
    }

    /** The same, for a Kotlin callback (a Function1 written as a class). */
    @SuppressWarnings("unchecked")
    public static <T> Subscription subscribe(Single<T> single, Lambda<?> onSuccess) {
        // Casts the Kotlin Lambda to Function1 and passes its invoke as the Action1; a lambda that
        // is not a Function1 throws ClassCastException when this is called.
        return subscribe(single, ((Function1<T, ?>) onSuccess)::invoke);
    }

    /** Hides the view and keeps its room in the layout. */
    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /** Hands the result to the main thread. */
    public static <T> Single<T> observeOnMain(Single<T> single) {
        // Leaves the thread the work runs on unchanged, unlike applySchedulers.
        return single.observeOn(AndroidSchedulers.mainThread());
    }

    public static View inflate(ViewGroup parent, int layoutResId) {
        // attachToRoot false takes the parent's layout params without adding the view, which the
        // caller must add itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /** The results of all the singles, in their order; an empty list gives an empty list. */
    public static <T> Single<List<T>> zipSingles(List<Single<T>> singles) {
        // The empty case is answered directly instead of zipping nothing.
        if (singles.isEmpty()) {
            return Single.just(Collections.<T>emptyList());
        }
        // Zip waits for every single and the first error fails the whole result; the results
        // arrive as an Object[] in list order and are cast back to T.
        return Single.zip(singles, results -> {
            List<T> list = new ArrayList<>();
            for (Object result : results) {
                list.add((T) result);
            }
            return list;
        });
    }

    /** Hands each result to onNext; an error is logged. */
    public static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) {
        return observable.subscribe(onNext, new ErrorLogger());
    }

    /** Works on the io thread and hands each result to onNext on the main thread; an error is logged. */
    public static <T> Subscription subscribeWithResult(Observable<T> observable, Action1<? super T> onNext) {
        // Because observeOn comes first, both onNext and the ErrorLogger run on the main thread.
        return subscribe(applySchedulers(observable), onNext);
    }

    /** One list of the results of all the observables, in their order. */
    public static Observable<List<Object>> zipObservables(List<? extends Observable<?>> observables) {
        // Arrays::asList turns each zipped Object[] into a fixed-size list with one element per
        // observable; zip emits as many lists as its shortest observable has items.
        return Observable.zip(observables, Arrays::asList);
    }
}
