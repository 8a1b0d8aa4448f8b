/*
 * Date cell behavior that creates an InplaceDatePicker set up with the inherited isOnlyDate flag
 * and the cell data, and accepts only numeric text in checkValid.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceDatePicker;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class DatePickerBehavior extends DateBaseBehavior {

	public DatePickerBehavior(VE ve) {
		super(ve);
	}
	
	@Override
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		InplaceDatePicker editor = new InplaceDatePicker();
		editor.setOnlyDate(isOnlyDate);
		editor.setValue(Data);
		return editor;
	}
	
	@Override
	public String checkValid(String pStrValue) {
		// Text that StringUtil.isNum accepts is returned unchanged; anything else yields null.
		if (StringUtil.isNum(pStrValue)) {
			return pStrValue;
		}
		return null;
	}

}
