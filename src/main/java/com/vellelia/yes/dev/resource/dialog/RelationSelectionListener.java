/*
 * Forwards selection changes from the relation dialog's object and form combos to the dialog's
 * setButtonVisible check.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RelationSelectionListener implements ChangeListener<BaseComboItem<String>> {
	private NewRelationDialog dialog = null;
	
	/**
	 * 创建关系的状态、下拉列表选项选择的监听类
	 * @param dialog
	 */
	RelationSelectionListener(NewRelationDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 设置按钮可见性
	 */
	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		// The new item is ignored; the dialog reads every field again, so the result does not
		// depend on which combo fired.
		this.dialog.setButtonVisible();
	}

}
