/*
 * Renders the progress tracker as the ProgressTrackerView of ProgressTrackerPresenter. Injection
 * happens in onCreateView. onViewCreated then wires the toolbar, the three mode buttons and the
 * add button, and attaches the fragment to the presenter. onStart and onStop forward to the
 * presenter, and onStart also reloads the body composition rows. viewMode remembers graph (0) or
 * list (1) and decides whether showMetric leaves the graph or the value list visible; mode 2 goes
 * to the presenter without changing it. accentColor, stored by setColors, colours the graph and
 * stays 0 until setColors runs.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.ProgressTrackerView;
import velrato.android.common.structure.presentation.progresstracker.formatter.DateFormatter;
import velrato.android.common.structure.presentation.progresstracker.graph.GraphView;
import velrato.android.common.structure.presentation.progresstracker.presenter.BodyMetricValueFormatter;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition.BodyMetricEntryLoader;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition.MetricEntry;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition.MetricEntryMapper;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.presenter.ProgressTrackerPresenter;

/**
 * The progress tracker: the selected body metric as a graph or a list, or the body composition.
 */
public class ProgressTrackerFragment extends Fragment implements ProgressTrackerView {
    @Inject
    public ProgressTrackerPresenter presenter;
    @Inject
    public BodyMetricEntryLoader loader;
    @Inject
    public MetricEntryMapper mapper;
    @Inject
    public BodyMetricValueFormatter formatter;
    @Inject
    public DateFormatter dateFormatter;

    public View bodyCompositionContainer;
    private Toolbar toolbar;
    private int viewMode;
    private int accentColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before inflating, so presenter and the other fields are ready by the time
        // onViewCreated uses them.
        ActivityComponents.get(requireActivity()).inject(this);
        return inflater.inflate(R.layout.fragment_progress_tracker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bodyCompositionContainer = view.findViewById(R.id.body_composition_container);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.progress);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        toolbar.setNavigationOnClickListener(v -> presenter.onBackPressed());
        // The index of each button is its mode: 0 graph, 1 list, 2 composition.
        int[] modeButtons = {R.id.mode_graph, R.id.mode_list, R.id.mode_composition};
        for (int mode = 0; mode < modeButtons.length; mode++) {
            // The loop variable is not effectively final, so each lambda captures its own copy of
            // the index.
            int selected = mode;
            view.findViewById(modeButtons[mode]).setOnClickListener(v -> selectMode(selected));
        }
        view.findViewById(R.id.add).setOnClickListener(v -> presenter.addEntry());
        // Attached last, after toolbar is assigned; setColors needs toolbar, and the presenter may
        // call it through this view.
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // The rows are reloaded on every start, so they reflect the repository each time the
        // screen becomes visible.
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    private void selectMode(int mode) {
        // Composition leaves viewMode alone; for example, tapping composition after list keeps
        // viewMode at 1, so a later showMetric still shows the list.
        if (mode != 2) {
            viewMode = mode;
        }
        presenter.changeViewMode(mode);
        if (mode == 2) {
            presenter.showMetricDetail();
        }
    }

    @Override
    public void setColors(int primaryColor, int accentColor) {
        // Kept because showMetric draws the graph with it later.
        this.accentColor = accentColor;
        toolbar.setBackgroundColor(primaryColor);
        requireView().findViewById(R.id.add).setBackgroundColor(accentColor);
    }

    @Override
    public void showMetric(BodyMetricDefinition definition, List<BodyMetric> metrics) {
        View view = requireView();
        ((TextView) view.findViewById(R.id.metric_name)).setText(definition.displayName);
        GraphView graph = view.findViewById(R.id.graph);
        graph.setEntries(BodyMetricMapper.toGraphEntries(metrics, definition), accentColor);
        StringBuilder list = new StringBuilder();
        // One line per measurement, date then formatted value, three spaces apart, in the order of
        // metrics.
        for (BodyMetric metric : metrics) {
            list.append(dateFormatter.format(metric.getTimestamp())).append("   ")
                    .append(formatter.format(metric, definition)).append('\n');
        }
        TextView values = view.findViewById(R.id.metric_values);
        values.setText(list);
        // Only list mode (1) hides the graph, so the graph and the value list are never shown
        // together; modes 0 and 2 both show the graph.
        graph.setVisibility(viewMode == 1 ? View.GONE : View.VISIBLE);
        values.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMetricList() {
        // Only records the mode; the list itself appears on the next showMetric call.
        viewMode = 1;
    }

    @Override
    public void showDetail() {
        ViewUtils.show(requireView().findViewById(R.id.metric_detail));
    }

    @Override
    public void hideDetail() {
        ViewUtils.hide(requireView().findViewById(R.id.metric_detail));
    }

    @Override
    public void onEntrySaved() {
        // Publishes on the helper's static bus, so only code that observes it through
        // observeEvents reacts.
        ProgressTrackerScreenHelper.onEntrySaved();
    }

    public void hideDetailContainer() {
        ViewUtils.hide(requireView().findViewById(R.id.upsell));
        ViewUtils.hide(bodyCompositionContainer);
    }

    /** Loads the latest value of each body composition metric again. */
    public void refreshList() {
        // The callback ignores the emitted value and reads loader.allEntries instead, so it relies
        // on load having filled that list before it emits.
        ViewUtils.subscribe(loader.load(), loaded -> {
            LinearLayout rows = requireView().findViewById(R.id.body_composition_rows);
            // Old rows are removed first, so reloading on every onStart doesn't stack duplicate
            // rows.
            rows.removeAllViews();
            for (BodyMetricEntry entry : loader.allEntries) {
                MetricEntry row = mapper.toEntry(entry);
                // An entry that the mapper turns into null gets no row.
                if (row != null) {
                    TextView text = new TextView(requireContext());
                    text.setText(row.displayName + "   " + row.value);
                    text.setTextColor(row.color);
                    rows.addView(text);
                }
            }
        });
    }

    public void hideSelectedMetricContainer() {
        ViewUtils.hide(requireView().findViewById(R.id.selected_metric_container));
    }

    public void showSelectedMetricContainer() {
        ViewUtils.show(requireView().findViewById(R.id.selected_metric_container));
    }
}
