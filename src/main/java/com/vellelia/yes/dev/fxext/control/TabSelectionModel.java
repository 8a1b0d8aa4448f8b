/*
 * A selection model that makes the last tab of a TabPane act as a trigger rather than a page.
 * Selecting any other index is passed to the host selection model. Selecting the last index calls
 * fireNewAction on the ExTabPane and keeps the current selection. Item count and lookup read the
 * TabPane's tab list directly.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * 覆盖Tab组件选择模型类 <br/>
 * 
 */
final class TabSelectionModel extends SingleSelectionModel<Tab> {
	
	private ExTabPane pane = null;
	
	public TabSelectionModel(ExTabPane pane, TabPane tabPane, SingleSelectionModel hostSelectionModel) {
		super();
		this.pane = pane;
		this.tabPane = tabPane;
		this.hostSelectionModel = hostSelectionModel;
	}

	/**
	 * 总数
	 */
	@Override
	protected final int getItemCount() {
		ObservableList<Tab> listItems = this.tabPane.getTabs();
		if (null == listItems) {
			return 0;
		}
		return listItems.size();
	}
	
	/**
	 * 根据TAB索引选择TAB
	 * 
	 * @param index
	 *            新索引
	 */
	@Override
	public final void select(int index) {
		int nowIndex = this.hostSelectionModel.getSelectedIndex();
		int paneSize = this.getItemCount();
		int newIndex = index;
		
		// With 4 tabs, select(3) equals paneSize - 1. newIndex becomes the current index, say 1,
		// the action fires, and tab 1 stays selected.
		if(newIndex == paneSize - 1) {
			newIndex = nowIndex;
			this.pane.fireNewAction();
		}
		
		this.hostSelectionModel.select(newIndex);
		// getModelItem returns null for indexes out of range, such as -1 when nothing was
		// selected.
		this.setSelectedItem(this.getModelItem(newIndex));
	}

	/**
	 * 获取指定索引的TAB项
	 * 
	 */
	@Override
	protected final Tab getModelItem(int index) {
		ObservableList<Tab> listItems = this.tabPane.getTabs();
		if (null == listItems) {
			return null;
		}

		if (index < 0 || index >= listItems.size()) {
			return null;
		}

		return listItems.get(index);
	}
 
	
	/**
	 * 原TabPane组件
	 */
	private TabPane tabPane = null;

	/**
	 * 原选择模型
	 */
	private SingleSelectionModel<Tab> hostSelectionModel = null;
}
