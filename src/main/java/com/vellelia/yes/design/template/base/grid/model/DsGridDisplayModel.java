/*
 * Display model over Object metadata that builds its border, font and format parts as
 * DsGridBorderModel, DsGridFontModel and DsGridFormatModel, one new instance per call. Its own
 * meta hooks do nothing or return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;

import java.util.List;

public class DsGridDisplayModel extends AbstractGridDisplayModel<Object> {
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

	/**
	 * A new border model starts with zero styles, null colours and false flags, as set in the
	 * AbstractGridBorderModel constructor.
	 */
	@Override
	public AbstractGridBorderModel<?> createBorderModel() {
		return new DsGridBorderModel();
	}

	@Override
	public AbstractGridFontModel<?> createFontModel() {
		return new DsGridFontModel();
	}

	@Override
	public AbstractGridFormatModel<?> createFormatModel() {
		return new DsGridFormatModel();
	}
}
