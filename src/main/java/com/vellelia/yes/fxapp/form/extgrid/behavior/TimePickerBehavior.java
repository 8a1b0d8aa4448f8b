/*
 * Time picker grid column that builds an in-place time picker with the inherited seconds flag and
 * the cell data, and accepts typed text only when it is numeric.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTimePicker;
import com.vellelia.yes.view.behavior.TimePickerBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

/**
 * 表格中使用的TimePicker的数据定义、显示和编辑行为，实现类
 * 
 */
public class TimePickerBehavior extends TimePickerBaseBehavior {

	public TimePickerBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceTimePicker itp = new InplaceTimePicker();
		
		itp.setIsSecond(isSecond);
		
		itp.setValue(data);
		return itp;
	}

	@Override
	public String checkValid(String text) {
		// Text refused by StringUtil.isNum gives null; other text is returned unchanged.
		if(StringUtil.isNum(text)){
			return text;
		}
		return null;
	}

}
