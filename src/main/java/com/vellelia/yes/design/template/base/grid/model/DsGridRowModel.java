/*
 * Row model over plain Object metadata that creates a new DsGridCellModel for each cell. Its meta
 * hooks are empty: initModelByMeta ignores its input, and the key-list, update and create methods
 * each return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.List;

public class DsGridRowModel extends AbstractGridRowModel<Object>{

	public DsGridRowModel(){
		super();
	}
	
	@Override
	public void initModelByMeta(Object meta) {
		
	}

	@Override
	public AbstractGridCellModel<?> createCellModel() {
		return new DsGridCellModel();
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
