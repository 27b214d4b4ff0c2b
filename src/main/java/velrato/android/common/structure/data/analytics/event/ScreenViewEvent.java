package velrato.android.common.structure.data.analytics.event;

import velrato.android.common.structure.data.analytics.event.name.DetailEventName;

public class ScreenViewEvent {
    private final DetailEventName screen;

    public ScreenViewEvent(DetailEventName screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        return "screen_view " + screen;
    }
}
