/*
 * Maps Ctrl shortcuts to commands on the plugin in the selected editor tab: Z undo, Y redo, S
 * save, C copy and V paste. The event is ignored when no tab is selected or when the tab's content
 * is not an IPlugin. Each command runs in its own try, so a failure is printed and goes no
 * further.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.runmode.RunningEnv;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ShortcutKeyHandler implements EventHandler<KeyEvent> {

	private DesignWorkspace workspace;
	
	ShortcutKeyHandler(DesignWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;

		ShortcutKeyHandler handler = this;
		Tab currentTab = handler.workspace.editorContainer.getSelectionModel().getSelectedItem();

		if (currentTab == null) {

			return;
		}

		Object item = currentTab.getContent();
		if (!(item instanceof IPlugin)) {
			return;
		}
		IPlugin content = (IPlugin) item;

		boolean isCtrlDown = false;
		boolean isCtrlZDown = false;
		boolean isCtrlSDown = false;
		boolean isCtrlYDown = false;
		boolean isCtrlCDown = false;
		boolean isCtrlVDown = false;

		// Only Control is tested and other modifiers are not, so Ctrl+Shift+S also saves.
		if (keyEvent.isControlDown()) {
			isCtrlDown = true;
		}

		// A key event carries a single code, so at most one of these flags is set and at most one
		// command runs per event.
		if (keyEvent.getCode() == KeyCode.Z) {
			isCtrlZDown = true;
		}

		if (keyEvent.getCode() == KeyCode.S) {
			isCtrlSDown = true;
		}

		if (keyEvent.getCode() == KeyCode.Y) {
			isCtrlYDown = true;
		}

		if (keyEvent.getCode() == KeyCode.C) {
			isCtrlCDown = true;
		}

		if (keyEvent.getCode() == KeyCode.V) {
			isCtrlVDown = true;
		}

		if (isCtrlDown && isCtrlZDown) {
			if (content != null) {
				try {
					// Focus moves to the workspace before undo is applied.
					handler.workspace.requestFocus();
					content.undo();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}

		if (isCtrlDown && isCtrlSDown) {
			if (content != null) {
				try {
					content.save();
					// plusNumber runs only after save returns normally; a failed save skips it.
					RunningEnv.getInstance().plusNumber();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}

		if (isCtrlDown && isCtrlYDown) {
			if (content != null) {
				try {
					content.redo();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}

		if (isCtrlDown && isCtrlCDown) {
			if (content != null) {
				try {
					content.copy();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}
		
		if (isCtrlDown && isCtrlVDown) {
			if (content != null) {
				try {
					content.paste();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}
		
		keyEvent.getCode();
		
		KeyCode code1 = KeyCode.DELETE;
	}
}
