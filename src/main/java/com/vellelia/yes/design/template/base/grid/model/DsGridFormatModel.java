/*
 * Format model over plain Object metadata: initModelByMeta ignores its input, and the update,
 * create and key-list methods each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;

import java.util.List;

public class DsGridFormatModel extends AbstractGridFormatModel<Object>{

	public DsGridFormatModel(){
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
	public Object createMeta() {
		return null;
	}

	
	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

}
