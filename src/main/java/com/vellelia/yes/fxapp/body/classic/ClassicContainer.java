package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.container.TabContainer;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;

/**
 * The tabs of the classic workspace: a form's tab asks the form before it closes, and a tab's
 * menu closes all tabs.
 */
public class ClassicContainer extends TabContainer {

	private final IWindow window;

	public ClassicContainer(IWindow window) {
		this.window = window;
		getStyleClass().add("classic-container");
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		super.addPane(parent, pane, target);
		// The tab that is selected once super.addPane returns is the one that gets the close
		// handler and the menu.
		Tab tab = getSelectionModel().getSelectedItem();
		tab.setOnCloseRequest(new TabCloseHandler(this));
		Node node = tab.getContent();
		// Only a form's tab gets the close-all menu, and that form looks up the caption.
		if (node instanceof Form) {
			MenuItem closeAll = new MenuItem(StringTable.getString((Form) node, "", "CloseAll"));
			closeAll.setOnAction(new CloseAllHandler(this, node));
			tab.setContextMenu(new ContextMenu(closeAll));
		}
	}

	@Override
	public IWindow getWindow() {
		return this.window;
	}

	/**
	 * Cleans the form of every tab (its timers and components), then removes the tabs.
	 */
	public void clean() {
		// Forms are cleaned while each tab still holds its form; the clear at the end drops the
		// tabs.
		for (Tab tab : getTabs()) {
			if (tab.getContent() instanceof Form) {
				((Form) tab.getContent()).clean();
			}
		}
		getTabs().clear();
	}

	/** Removes the tabs. */
	public void clear() {
		getTabs().clear();
	}
}
