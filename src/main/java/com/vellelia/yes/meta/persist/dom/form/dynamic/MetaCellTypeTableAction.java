package com.vellelia.yes.meta.persist.dom.form.dynamic;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CellTypeTable element carries no attributes of its own; its children go through the action map.
 */
public class MetaCellTypeTableAction extends BaseDomAction<MetaCellTypeTable> {

	/**
	 * Left empty on purpose; any attribute read added here needs a matching write in save.
	 */
	@Override
	public void load(Document document, Element element, MetaCellTypeTable meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaCellTypeTable meta, int runType) {

	}
}
