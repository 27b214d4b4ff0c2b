/*
 * Supplies TableSync with the server path and the local table name for activity definitions;
 * activity_definition is the table the browser presenter queries and pages through.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model;

import javax.inject.Inject;

import velrato.android.common.structure.domain.sync.TableSync;

/**
 * Stores the server's activity definitions (the exercises the browser lists).
 */
public class ActivityDefinitionSync extends TableSync {

    @Inject
    public ActivityDefinitionSync() {
    }

    @Override
    protected String path() {
        return "activity/definitions";
    }

    @Override
    protected String table() {
        return "activity_definition";
    }
}
