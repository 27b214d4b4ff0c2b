/*
 * Empty-state placeholder that inflates a layout holding an image and a text view, and starts out
 * hidden (GONE), so callers must make it visible themselves. setContent and setContentWithText
 * fill both children, showing a child for a non-null argument and hiding it for null. setText and
 * setImage change a child without touching its visibility. Children are found through
 * findCachedViewById, which keeps findViewById results in a map keyed by id that is created on
 * first use.
 */
package velrato.android.common.structure.presentation.widget.nocontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import velrato.android.common.structure.util.ViewUtils;
import velrato.android.library.core.R;

import java.util.HashMap;

public final class NoContentView extends RelativeLayout {
    /**
     * Raw map from a boxed view id to its view; it stays null until the first lookup.
     */
    private HashMap viewCache;

    public NoContentView(Context context) {
        super(context);
        init();
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * For example, setContent(null, R.string.x) hides the image and shows the text.
     */
    public final void setContent(@DrawableRes Integer drawableRes, @StringRes Integer textRes) {
        setImageView(drawableRes);
        setTextView(textRes);
    }

    public final void setContentWithText(@DrawableRes Integer drawableRes, String text) {
        setImageView(drawableRes);
        setTextView(text);
    }

    private final void setImageView(Integer drawableRes) {
        ImageView image = (ImageView) findCachedViewById(R.id.image);
        if (drawableRes != null) {
            ViewUtils.show(image);
            image.setImageResource(drawableRes);
        } else {
            ViewUtils.hide(image);
        }
    }

    private final void setTextView(Integer textRes) {
        TextView text = (TextView) findCachedViewById(R.id.text);
        if (textRes != null) {
            ViewUtils.show(text);
            // The explicit unboxing selects the resource-id overload of setText.
            text.setText(textRes.intValue());
        } else {
            ViewUtils.hide(text);
        }
    }

    private final void setTextView(String text) {
        TextView textView = (TextView) findCachedViewById(R.id.text);
        if (text != null) {
            ViewUtils.show(textView);
            textView.setText(text);
        } else {
            ViewUtils.hide(textView);
        }
    }

    /**
     * Unlike setContent, these setters never show a hidden child.
     */
    public final void setText(int text) {
        ((TextView) findCachedViewById(R.id.text)).setText(text);
    }

    public final void setText(String newText) {
        ((TextView) findCachedViewById(R.id.text)).setText(newText);
    }

    public final void setImage(int image) {
        ((ImageView) findCachedViewById(R.id.image)).setImageResource(image);
    }

    private final void init() {
        View.inflate(this.getContext(), R.layout.widget_no_content, this);

        // The widget starts hidden, so a view that is never filled stays out of the layout.
        setVisibility(View.GONE);
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null entry is retried: if findViewById returned null, it is stored as null and looked
        // up again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
