/*
 * Moves the attributes of a data-migration source table between the element and a
 * MetaDMSourceTable: TableKey, an IsPrimary flag and Key. Strings use "" as the default and the
 * flag uses false. Load and save handle them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SourceTable element.
 */
public class MetaDMSourceTableAction extends BaseDomAction<MetaDMSourceTable> {

	@Override
	public void load(Document document, Element element, MetaDMSourceTable meta, int runType) {
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		// IsPrimary is read through the boolean overload; the meta's accessors are named
		// setIsPrimary and getIsPrimary.
		meta.setIsPrimary(DomHelper.readAttr(element, "IsPrimary", false));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDMSourceTable meta, int runType) {
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		// Writes the flag with the same false default that load uses.
		DomHelper.writeAttr(element, "IsPrimary", meta.getIsPrimary(), false);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
