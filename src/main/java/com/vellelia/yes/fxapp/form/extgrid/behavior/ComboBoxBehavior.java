/*
 * Builds the in-place drop-down editor for a grid cell. newEditor links an InplaceComboBox to this
 * behavior, then copies onto it the inherited options, whether free text may be typed, whether
 * values are integers, and finally the cell's initial value.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceComboBox;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ComboBoxBehavior extends ComboBoxBaseBehavior {

	public ComboBoxBehavior(VE control) {
		super(control);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object newEditor(String code, int row, int col, IUnitData value) {

		// 创建下拉框
		InplaceComboBox comBox = new InplaceComboBox(this);

		// 选项
		comBox.setItems(getItems());

		// 是否可以输入值
		boolean editale = editable();
		comBox.setEditable(editale);

		// 是否为整数类型
		boolean isIntegerValue = integerValue();
		comBox.setIntegerValue(isIntegerValue);

		// 初始值
		comBox.setValue(value);

		return comBox;
	}

}
