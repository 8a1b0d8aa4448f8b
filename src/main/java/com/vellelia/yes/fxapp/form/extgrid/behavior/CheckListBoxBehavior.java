/*
 * Builds the in-place multi-select editor for a grid cell, linking an InplaceCheckListBox back to
 * this behavior and loading it with the inherited options and the cell's current value.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckListBox;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

/*
 * 多选框
 */
public class CheckListBoxBehavior extends CheckListBoxBaseBehavior {

	/**
	 * Construction is left entirely to the base behavior.
	 */
	public CheckListBoxBehavior(VE control) {
		super(control);
	}

	@Override
	public Object newEditor(String code, int row, int col, IUnitData value) {

		// 创建多选框
		InplaceCheckListBox checkListBox = new InplaceCheckListBox(this);

		// 设置选项
		checkListBox.setComboboxItems(getItems());

		// 设置值
		checkListBox.setValue(value);

		return checkListBox;
	}

}
