/*
 * Creates in-place dictionary editors for grid cells, using the dictionary properties and handler
 * that the factory configures on this behavior.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.control.behavior.FxDictBehavior;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceDictEditor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

public class DictBehavior extends FxDictBehavior {

	public DictBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		// The unit context is replaced with this cell's key, row and column each time an editor is
		// built, so it always describes the cell most recently given an editor.
		this.setUnitContext(new UnitContext(key, rowIndex, columnIndex));
		InplaceDictEditor dictComboEditor = new InplaceDictEditor(this, dictProperties);
		dictComboEditor.setValue(unitData);
		return dictComboEditor;
	}
}
