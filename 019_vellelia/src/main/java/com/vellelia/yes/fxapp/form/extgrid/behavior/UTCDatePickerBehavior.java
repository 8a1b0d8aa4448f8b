/*
 * Builds in-place UTC date pickers for grid cells, passing the inherited isOnlyDate flag before
 * the cell's unit data.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceUTCDatePicker;
import com.vellelia.yes.view.behavior.UTCDateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class UTCDatePickerBehavior extends UTCDateBaseBehavior{
	public UTCDatePickerBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData data) {
		InplaceUTCDatePicker d = new InplaceUTCDatePicker();
		d.setOnlyDate(this.isOnlyDate);
		d.setValue(data);
		return d;
	}

}
