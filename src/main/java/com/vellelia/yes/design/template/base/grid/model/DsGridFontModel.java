/*
 * Font model over plain Object metadata: initModelByMeta ignores its input, and the key-list,
 * update and create methods each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.List;

public class DsGridFontModel extends AbstractGridFontModel<Object>{
	
	public DsGridFontModel(){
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
