/*
 * Wraps a TabPane's own selection model and refuses to switch tabs while the selected tab's
 * content is an XMLAspect whose check() throws. On failure the error is printed and shown in a
 * dialog over that aspect's editor area, and neither model changes. Otherwise the host model and
 * this model both select the new index. Item lookups read the TabPane's tab list directly and
 * return null or 0 when the list is absent or the index is out of range.
 */
package com.vellelia.yes.dev.tools;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.xml.XMLAspect;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class TabPane4NewSelectionModel extends SingleSelectionModel<Tab> {
	private TabPane tabPane = null;
	private SingleSelectionModel<Tab> hostSelectionModel = null;

	public TabPane4NewSelectionModel(TabPane tabPane, SingleSelectionModel<Tab> selectionModel) {
		super();

		this.tabPane = tabPane;
		this.hostSelectionModel = selectionModel;
	}

	@Override
	protected Tab getModelItem(int index) {
		ObservableList<Tab> tabs = this.tabPane.getTabs();
		if (tabs == null) {
			return null;
		}

		if (index < 0 || index >= tabs.size()) {
			return null;
		}

		return tabs.get(index);
	}

	@Override
	protected int getItemCount() {
		ObservableList<Tab> tabs = this.tabPane.getTabs();
		if (tabs == null) {
			return 0;
		}

		return tabs.size();
	}

	@Override
	public void select(int index) {
		// The selection is read from the host model, so this is the tab being left.
		Tab selectedItem = this.hostSelectionModel.getSelectedItem();
		if (selectedItem.getContent() instanceof XMLAspect) {
			final XMLAspect selectedForm = (XMLAspect) selectedItem.getContent();
			try {
				selectedForm.check();
				// The host model is updated first and this model's own state second, which keeps
				// the two selections in step.
				this.hostSelectionModel.select(index);
				super.select(index);
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(selectedForm.getEditorArea(), e);
			}
		} else {
			this.hostSelectionModel.select(index);
			super.select(index);
		}
	}
	
	/**
	 * The selection is read from the host model rather than from this model's own state.
	 */
	public Tab getSelectedItem4New() {
		return this.hostSelectionModel.getSelectedItem();
	}
}
