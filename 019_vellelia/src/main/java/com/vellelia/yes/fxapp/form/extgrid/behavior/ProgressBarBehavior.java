/*
 * Supplies an in-place progress bar as the cell editor while refusing edits and providing neither
 * unit data nor a clone.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceProgressBar;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ProgressBarBehavior extends BehaviorBase{

	public ProgressBarBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData unitData, Object obj) throws Throwable {
		// Returns false without touching unitData, so no value is stored through this behavior.
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		// Because this is null, GridCell.getUnitData leaves such a cell's data null, and
		// GridCell.getValue returns null.
		return null;
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceProgressBar progress = new InplaceProgressBar();
		return progress;
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
