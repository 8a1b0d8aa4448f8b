/*
 * On a mouse event over the tabs, re-announces the selected tab's content to the workspace as the
 * active editor. This also covers clicks that leave the selection unchanged, where a
 * ChangeListener on the selection does not fire.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.IWorkspace;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.input.MouseEvent;

/**
 * Tab鼠标点击Handler
 */
final class PluginTabMouseHandler implements EventHandler<MouseEvent> {
    private IWorkspace workspace;
    private PluginContainer container;

    PluginTabMouseHandler(PluginContainer container, IWorkspace workspace) {
        this.container = container;
        this.workspace = workspace;
    }

    @Override
    public final void handle(MouseEvent event) {
        Tab currentTab = container.getSelectionModel().getSelectedItem();
        if (currentTab != null) {
            Node canvas = currentTab.getContent();
            if (canvas != null) {
                // The content is cast to IPlugin without a check, so any tab content reaching here
                // must implement it; with no selection or no content nothing is fired.
                PluginTabMouseHandler.this.workspace.fireEditorChanged((IPlugin) canvas);
            }
        }
    }

}
