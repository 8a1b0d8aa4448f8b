/*
 * Progress bar grid column that only supplies a display control: checkAndSet returns false for
 * every value, newUnitData and cloneBehavior return null, and each editor request gets a new
 * progress bar.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceProgressBar;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ProgressBarBehavior extends BehaviorBase {
	public ProgressBarBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String columnKey, final int rowIndex, int colIndex, IUnitData data, Object value) throws Throwable {
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return null;
	}

	@Override
	public Object newEditor(String columnKey, int row, int col, IUnitData data) {
		// The data argument is not handed to the progress bar.
		return new InplaceProgressBar();
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
