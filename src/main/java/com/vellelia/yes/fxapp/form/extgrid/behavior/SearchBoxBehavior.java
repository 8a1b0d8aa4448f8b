/*
 * Search box grid column that passes itself to each in-place search box along with the cell data;
 * the handler field is held here for callers to set and read.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceSearchBox;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yes.view.behavior.SearchBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

/**
 * SearchBox的数据格式、显示、编辑行为的实现类
 * 
 * 
 */
public class SearchBoxBehavior extends SearchBoxBaseBehavior {
	
	//SearchBoxHandler
	private FxSearchBoxHandler handler = null;

	public SearchBoxBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		// The editor receives this behavior object itself, so a handler set afterwards is still
		// visible through getHandler.
		InplaceSearchBox ins = new InplaceSearchBox(this);
		ins.setValue(data);
		return ins;
	}
	
	public FxSearchBoxHandler getHandler() {
		return handler;
	}
	
	public void setHandler(FxSearchBoxHandler handler) {
		this.handler = handler;
	}
}
