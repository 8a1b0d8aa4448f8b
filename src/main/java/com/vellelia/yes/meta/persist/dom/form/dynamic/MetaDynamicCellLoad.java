package com.vellelia.yes.meta.persist.dom.form.dynamic;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;

import org.w3c.dom.Element;

/**
 * Reads a cell type table file (root tag CellTypeTable) of a project's Form folder.
 */
public class MetaDynamicCellLoad extends AbstractLoad {

	public MetaDynamicCellLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaCellTypeTable();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Child elements are matched to actions through the shared MetaDynamicCellActionMap
		// instance.
		return MetaDynamicCellActionMap.getInstance();
	}
}
