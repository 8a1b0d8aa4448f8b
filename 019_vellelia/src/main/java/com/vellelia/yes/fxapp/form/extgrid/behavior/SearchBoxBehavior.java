/*
 * Creates in-place search boxes that are handed this behavior itself. It also keeps an
 * FxSearchBoxHandler that stays null until setHandler is called.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceSearchBox;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yes.view.behavior.SearchBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class SearchBoxBehavior extends SearchBoxBaseBehavior {

	public SearchBoxBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData data) {
		// The box receives this behavior instance rather than copies of its settings, then gets
		// the cell's unit data.
		InplaceSearchBox box = new InplaceSearchBox(this);
		box.setValue(data);
		return box;
	}
	
	private FxSearchBoxHandler handler = null;

	public FxSearchBoxHandler getHandler() {
		return handler;
	}

	public void setHandler(FxSearchBoxHandler handler) {
		this.handler = handler;
	}

}
