/*
 * Root grid model over Object metadata that creates rows as DsGridRowModel and columns as
 * DsGridColumnModel, one new instance per call; its meta hooks do nothing or return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.List;

public class DsGridModel extends AbstractGridModel<Object> {
	@Override
	public void initModelByMeta(Object meta) {
		
	}
	
	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public AbstractGridRowModel<?> createRowModel() {
		return new DsGridRowModel();
	}

	@Override
	public AbstractGridColumnModel<?> createColumnModel() {
		return new DsGridColumnModel();
	}

	@Override
	public Object updateModelToMeta() {
		return null;
	}

	@Override
	public Object createMeta() {
		return null;
	}

	/**
	 * Returns false whatever rows or columns the model holds.
	 */
	@Override
	public boolean isUsed() {
		return false;
	}
}
