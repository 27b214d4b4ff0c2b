/*
 * A text card that shows only its title, with refresh and pause hooks that do nothing here;
 * subclasses such as ProgressCard override them to load and stop their data.
 */
package velrato.android.virtuagym.structure.presentation.widget.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A card of the performance tab. It shows its title; no content of its own is loaded yet.
 */
public class PerformanceCard extends AppCompatTextView {

    public PerformanceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
    }

    public void pause() {
    }
}
