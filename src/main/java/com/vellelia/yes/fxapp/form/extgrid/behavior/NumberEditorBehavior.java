/*
 * Number grid column: the editor takes the inherited precision, scale, grouping size and separator
 * flag before its data, and new cells start at zero.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceNumberEditor;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

import java.math.BigDecimal;

/**
 * 表格中NumberEditor列的数据定义、显示和编辑行为
 * 
 */
public class NumberEditorBehavior extends NumberBaseBehavior {

	public NumberEditorBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceNumberEditor ine = new InplaceNumberEditor();
		ine.setPrecision(precision);
		ine.setScale(scale);
		ine.setGroupingSize(groupingSize);
		ine.setUseGroupingSeparator(useGroupingSeparator);
		ine.setValue(data);
		return ine;
	}

	@Override
	public IUnitData newUnitData() {
		// The caption is formatted from the same zero through getShowCaption, so a fresh cell's
		// value and displayed text agree from the start.
		BigDecimal value = BigDecimal.ZERO;
		return new UnitDataNum(value, getShowCaption(value));
	}
}
