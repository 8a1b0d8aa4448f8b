/*
 * Month picker grid column that builds an in-place month picker bound to the cell data and accepts
 * typed text only when it is numeric.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceMonthPicker;
import com.vellelia.yes.view.behavior.MonthPickerBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

/**
 * 表格中使用的MonthPicker的数据定义、显示和编辑行为，实现类
 * 
 */
public class MonthPickerBehavior extends MonthPickerBaseBehavior {

	public MonthPickerBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceMonthPicker imp = new InplaceMonthPicker();
		imp.setValue(data);
		return imp;
	}

	@Override
	public String checkValid(String caption) {
		// Text that StringUtil.isNum accepts is returned as is; any other text gives null.
		if (StringUtil.isNum(caption)) {
			return caption;
		}
		return null;
	}
}
