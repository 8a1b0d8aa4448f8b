/*
 * Column model over plain Object metadata: initModelByMeta ignores its input, and the update,
 * key-list and create methods each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;

import java.util.List;

public class DsGridColumnModel extends AbstractGridColumnModel<Object>{
	
	public DsGridColumnModel(){
		super();
	}
	
	@Override
	public void initModelByMeta(Object meta) {
		
	}
	
	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	
	@Override
	public Object updateModelToMeta() {
		return null;
	}

	
	@Override
	public Object createMeta() {
		return null;
	}
}
