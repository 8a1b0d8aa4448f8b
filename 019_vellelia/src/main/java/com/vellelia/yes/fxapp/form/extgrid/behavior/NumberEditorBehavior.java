/*
 * Creates numeric in-place editors from the precision, scale, grouping and integer settings
 * inherited from NumberBaseBehavior. New cells are seeded with zero.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceNumberEditor;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

import java.math.BigDecimal;

public class NumberEditorBehavior extends NumberBaseBehavior {

	public NumberEditorBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceNumberEditor editor = new InplaceNumberEditor();
		editor.setPrecision(this.precision);
		editor.setScale(this.scale);
		editor.setGroupingSize(this.groupingSize);
		editor.setUseGroupingSeparator(this.useGroupingSeparator);
		editor.setIntegerValue(this.integerValue);
		// The value is applied only after every formatting setting has been passed to the editor.
		editor.setValue(value);
		return editor;
	}

	@Override
	public IUnitData newUnitData() {
		// New cells start at BigDecimal.ZERO, paired with the caption getShowCaption produces for
		// zero, so the value and its display text agree from the start.
		return new UnitDataNum(BigDecimal.ZERO, this.getShowCaption(BigDecimal.ZERO));
	}
}
