/*
 * Gives grid cells an in-place check list box editor. The editor receives this behavior, which
 * carries the handler the factory attaches, and is then filled with the cell's data.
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
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceCheckListBox editor = new InplaceCheckListBox(this);
		editor.setValue(unitData);
		return editor;
	}
}
