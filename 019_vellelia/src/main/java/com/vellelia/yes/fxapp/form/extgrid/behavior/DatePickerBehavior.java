/*
 * Creates in-place date picker editors for grid cells. It passes on the inherited isOnlyDate flag,
 * which the factory sets from the date picker properties, and then loads the cell's data.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceDatePicker;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class DatePickerBehavior extends DateBaseBehavior {

	public DatePickerBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceDatePicker editor = new InplaceDatePicker();
		editor.setOnlyDate(isOnlyDate);
		editor.setValue(unitData);
		return editor;
	}
}
