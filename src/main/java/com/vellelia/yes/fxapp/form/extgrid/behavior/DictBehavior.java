/*
 * Dictionary cell behavior that builds an InplaceDictEditor from the inherited dictProperties and
 * loads the cell's data into it.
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
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		// The unit context is replaced on every call, so the behavior holds the key, row and
		// column of the latest cell an editor was built for.
		this.setUnitContext(new UnitContext(Key, Row, Col));
		InplaceDictEditor editor = new InplaceDictEditor(this, this.dictProperties);
		editor.setValue(Data);
		return editor;
	}
}
