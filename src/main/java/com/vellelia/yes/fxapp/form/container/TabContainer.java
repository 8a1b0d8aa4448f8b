/*
 * Shows each added pane as its own tab in a TabPane, labelled with the pane's short caption, and
 * selects the newest tab. The active pane is the content of the selected tab. Removal finds a tab
 * by comparing its content with the pane's node.
 */
package com.vellelia.yes.fxapp.form.container;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class TabContainer extends TabPane implements IContainer {
	
	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		String text = pane.getAbbrCaption();
		Node node = (Node)pane.toPane();
		
		Tab tab = new Tab(text);
		tab.setContent(node);
		getTabs().add(tab);
		
		// Selecting here makes the pane just added the one getActivePane returns.
		getSelectionModel().select(tab);
	}

	@Override
	public IContainerPane getActivePane() {
		Tab tab = getSelectionModel().getSelectedItem();
		if (tab != null) {
			return (IContainerPane)tab.getContent();
		}
		return null;
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		Node node = (Node)pane.toPane();
		ObservableList<Tab> tabs = getTabs();
		int size = tabs.size();
		Tab tab = null;
		for (int i = 0; i < size; i++) {
			tab = tabs.get(i);
			// Identity comparison, since the tab holds the exact node from toPane(); only the
			// first match is removed, and a pane with no tab leaves the list unchanged.
			if (tab.getContent() == node) {
				tabs.remove(i);
				break;
			}
		}
	}

	@Override
	public void setCustomView(IComponent component, String pos) {

	}

	@Override
	public IComponent getCustomView() {
		return null;
	}

	@Override
	public IWindow getWindow() {
		return null;
	}

	@Override
	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}

	@Override
	public Object toNode() {
		return this;
	}

	@Override
	public void setMergeOperation(boolean mergeOperation) {
		
	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}
}
