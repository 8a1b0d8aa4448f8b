/*
 * Gives the format model an Object meta type whose hooks do nothing: initModelByMeta ignores its
 * argument and the three other overrides return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;

import java.util.List;

public class DsGridFormatModel extends AbstractGridFormatModel<Object> {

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
