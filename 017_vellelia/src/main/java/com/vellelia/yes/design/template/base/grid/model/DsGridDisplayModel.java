/*
 * Display model over plain Object metadata. Its own meta hooks are empty: initModelByMeta ignores
 * its input, and the update, create and key-list methods return null. It supplies new instances of
 * the Ds border, font and format models through its three factories.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;

import java.util.List;

public class DsGridDisplayModel extends AbstractGridDisplayModel<Object>{

	public DsGridDisplayModel(){
		super();
	}
	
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
	 * Each factory returns a new instance on every call; those models have the same empty meta
	 * hooks as this one.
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
