/*
 * Row model over Object metadata whose meta hooks do nothing or return null; its one working
 * override supplies the row's cell model.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.List;

public class DsGridRowModel extends AbstractGridRowModel<Object> {
	@Override
	public AbstractGridCellModel<?> createCellModel() {
		// Each call builds a new DsGridCellModel, whose own createDisplayModel returns null.
		return new DsGridCellModel();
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
