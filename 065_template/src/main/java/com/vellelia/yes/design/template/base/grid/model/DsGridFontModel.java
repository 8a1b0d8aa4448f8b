/*
 * Binds the font model to plain Object metadata: reading meta changes nothing, and the
 * property-key, meta-export and meta-creation calls each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.List;

public class DsGridFontModel extends AbstractGridFontModel<Object> {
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
