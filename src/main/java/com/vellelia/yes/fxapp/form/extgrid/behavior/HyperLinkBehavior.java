/*
 * Defines how a grid cell shown as a hyperlink stores and edits its value. checkAndSet writes the
 * value into the cell's string data and, only when setValue returns true, copies the value's text
 * into the caption; newEditor builds an in-place hyperlink bound to that same data object.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceHyperLink;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class HyperLinkBehavior extends BehaviorBase {
	public HyperLinkBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String columnKey, final int rowIndex, int colIndex, IUnitData data, Object value) throws Throwable {
		// When setValue returns false, the caption is left as it was and false is returned.
		if(data.setValue(value)){
			data.setCaption(TypeConvertor.toString(value));
			return true;
		}
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String columnKey, int row, int col, IUnitData data) {
		InplaceHyperLink hyperLink = new InplaceHyperLink();
		hyperLink.setValue(data);
		return hyperLink;
	}

	public IUnitBehavior cloneBehavior() {
		return new HyperLinkBehavior(ve);
	}

}
