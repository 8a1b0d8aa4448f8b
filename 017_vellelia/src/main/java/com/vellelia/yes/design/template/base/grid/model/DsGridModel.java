/*
 * Root grid model over plain Object metadata. It supplies new DsGridRowModel and DsGridColumnModel
 * instances through its factories. Its meta hooks are empty: initModelByMeta ignores its input,
 * and the update, create and key-list methods return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.List;

public class DsGridModel extends AbstractGridModel<Object>{
	
	public DsGridModel(){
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
	 * Returns false for every instance of this model.
	 */
	@Override
	public boolean isUsed() {
		return false;
	}
}
