/*
 * Border model with Object metadata; edge styles, colours and flags come from
 * AbstractGridBorderModel, while its meta hooks do nothing or return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;

import java.util.List;

public class DsGridBorderModel extends AbstractGridBorderModel<Object> {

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
