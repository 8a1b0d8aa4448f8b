/*
 * Border model over plain Object metadata whose meta hooks do nothing: initModelByMeta ignores its
 * input, and the update, key-list and create methods each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;

import java.util.List;

public class DsGridBorderModel extends AbstractGridBorderModel<Object>{
	
	public DsGridBorderModel(){
		super();
	}
	
	@Override
	public void initModelByMeta(Object meta) {
		
	}

	@Override
	public Object updateModelToMeta() {
		return null;
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public Object createMeta() {
		return null;
	}
}
