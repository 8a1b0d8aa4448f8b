/*
 * Cell model over plain Object metadata: initModelByMeta ignores its input, and each of the meta,
 * key-list and display-model methods returns null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;

import java.util.List;

public class DsGridCellModel extends AbstractGridCellModel<Object>{
	
	public DsGridCellModel(){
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

	/**
	 * Returns null instead of a display model, so callers of this factory get no display model for
	 * this cell.
	 */
	@Override
	public AbstractGridDisplayModel<?> createDisplayModel() {
		return null;
	}
}
