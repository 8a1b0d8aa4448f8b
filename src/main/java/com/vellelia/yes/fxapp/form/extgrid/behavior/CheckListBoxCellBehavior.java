/*
 * Check-list cell behavior that reuses the value handling of ComboBoxBaseBehavior and creates a
 * new InplaceCheckListBox for each edit.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckListBox;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class CheckListBoxCellBehavior extends ComboBoxBaseBehavior {

	public CheckListBoxCellBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		// Passing this gives the editor access to the behavior instance that created it.
		InplaceCheckListBox comboBoxEditor = new InplaceCheckListBox(this);
		comboBoxEditor.setValue(Data);
		return comboBoxEditor;
	}

}
