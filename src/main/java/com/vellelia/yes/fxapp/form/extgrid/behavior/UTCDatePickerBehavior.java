/*
 * UTC date picker grid column: the editor is told whether to show the date only before it gets the
 * cell data, and typed text passes only when numeric.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceUTCDatePicker;
import com.vellelia.yes.view.behavior.UTCDateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class UTCDatePickerBehavior extends UTCDateBaseBehavior {

	public UTCDatePickerBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceUTCDatePicker datepicker = new InplaceUTCDatePicker();
		
		datepicker.setOnlyDate(isOnlyDate);
		
		datepicker.setValue(data);
		
		return datepicker;
	}
	
	@Override
	public String checkValid(String text) {
		// Text refused by StringUtil.isNum gives null; numeric text comes back as typed.
		if(StringUtil.isNum(text)){
			return text;
		}
		return null;
	}
}
