/*
 * Keeps the design workspace in step with the selected editor tab. On each selection change it
 * updates the tool pane buttons and the cache's diff mode, then tells the workspace which plugin
 * is now active, or null when no tab is selected.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.MainToolPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;

/**
 * PluginTab改变监听
 */
final class PluginTabChangeListener implements ChangeListener<Tab> {
    private IWorkspace workspace;
    private PluginContainer container;

    PluginTabChangeListener(PluginContainer container, IWorkspace workspace) {
        this.container = container;
        this.workspace = workspace;
    }

    @Override
    public final void changed(ObservableValue<? extends Tab> value, Tab oldValue, Tab newValue) {
        Tab target = newValue;
        // The workspace must be a DesignWorkspace or this cast fails.
        MainToolPane toolPane = ((DesignWorkspace) this.workspace).getToolPane();
        IPlugin activePlugin = null;

        if (target != null) {
			// Every tab's content must implement IPlugin, since it is cast without a check.
			activePlugin = (IPlugin) target.getContent();
			toolPane.getSaveButton().setDisable(false);
			// Only save is enabled here; undo and redo are not touched in this branch, and the
			// plugin's disposeToolPaneButtonDisable is called instead.
			activePlugin.disposeToolPaneButtonDisable();
			// 缓存策略
			Cache.getInstance().changeCache4UseDiff(activePlugin.isUseDiffCache());
		} else {
			// With no selected tab, save, undo and redo are all disabled and the cache returns to
			// non-diff mode.
			toolPane.getSaveButton().setDisable(true);
			toolPane.getUndoButton().setDisable(true);
			toolPane.getRedoButton().setDisable(true);
			// 缓存策略
			Cache.getInstance().changeCache4UseDiff(false);
		}

        // Runs after both branches, so workspace listeners receive null when no tab is selected.
        PluginTabChangeListener.this.workspace.fireEditorChanged(activePlugin);
    }

}
