/*
 * Tab pane whose tabs the user cannot close and whose last tab acts as a trigger instead of a
 * page. The constructor wraps the original selection model in TabPane4NewSelectionModel. That
 * model passes every other selection on to the original one and mirrors the index and tab.
 */
package com.vellelia.yes.design.template.excel;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * 自定义tab的界面
 *
 */
public class ExcelTablePane extends TabPane {

	public ExcelTablePane() {
		super();
		// 把tabpane 设置为新的模式
		SingleSelectionModel<Tab> selectionModel = this.getSelectionModel();
		TabPane4NewSelectionModel newSelectionModel = new TabPane4NewSelectionModel(this, selectionModel);
		this.setSelectionModel(newSelectionModel);
		// 设置tab的页签特性(是否可以关闭)
		this.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
	}
	class TabPane4NewSelectionModel extends SingleSelectionModel<Tab> {
		private TabPane tabPane = null;
		private SingleSelectionModel<Tab> hostSelectionModel = null;

		public TabPane4NewSelectionModel(TabPane tabPane, SingleSelectionModel<Tab> hostSelectionModel) {
			this.tabPane = tabPane;
			this.hostSelectionModel = hostSelectionModel;
		};

		/**
		 * Returns null for an index outside the tab list instead of throwing.
		 */
		protected Tab getModelItem(int index) {
			ObservableList<Tab> items = tabPane.getTabs();
			if (items == null) {
				return null;
			}

			if (index < 0 || index >= items.size()) {
				return null;
			} else {
				return items.get(index);
			}
		}

		protected int getItemCount() {
			ObservableList<Tab> items = tabPane.getTabs();
			return (items == null) ? 0 : items.size();
		}

		/**
		 * Example: with tabs A, B and a last tab, select(2) only calls fireNewAction and select(1)
		 * selects B. With no tabs, select(-1) also calls fireNewAction.
		 */
		@Override
		public void select(int index) {
			int itemCount = getItemCount();
			// Selecting the last tab never shows it: fireNewAction() runs and the selection is left
			// to the new sheet, so the last tab acts as a "new" button.
			if (index == itemCount - 1) {
				fireNewAction();
				return;
			}
			hostSelectionModel.select(index);
			setSelectedIndex(index);
			setSelectedItem(getModelItem(index));

		}
	}

	/**
	 * Hook run when the last tab is selected; subclasses can override it, and here it only prints
	 * a line to standard output.
	 */
	protected void fireNewAction() {
		System.out.println("new action");

	}
}
