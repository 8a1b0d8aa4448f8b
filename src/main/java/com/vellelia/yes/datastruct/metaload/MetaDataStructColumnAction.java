/*
 * Moves the attributes of a DataStructColumn element to and from a MetaDataStructColumn. The
 * RefTable attribute holds the key of a structure table, which DataStructUtils uses to find the
 * table for the column's conditions. An empty value there makes DataStructUtils skip the column.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructColumnAction extends BaseDomAction<MetaDataStructColumn> {

	public MetaDataStructColumnAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructColumn metaObj, int version) {
		metaObj.setKey(DomHelper.readAttr(metaElm, "Key", ""));
		metaObj.setCaption(DomHelper.readAttr(metaElm, "Caption", ""));
		// Load reads the table key from RefTable, as save writes it, and falls back to
		// DataStructTable.
		metaObj.setDataStructTableKey(DomHelper.readAttr(metaElm, "RefTable", DomHelper.readAttr(metaElm, "DataStructTable", "")));
		metaObj.setRefColumn(DomHelper.readAttr(metaElm, "RefColumn", ""));
	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructColumn metaObj, int version) {
		DomHelper.writeAttr(metaElm, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(metaElm, "Caption", metaObj.getCaption(), "");
		// Only RefTable is written, so a file that used the DataStructTable attribute has the key
		// stored under RefTable after a load and save.
		DomHelper.writeAttr(metaElm, "RefTable", metaObj.getDataStructTableKey(), "");
		DomHelper.writeAttr(metaElm, "RefColumn", metaObj.getRefColumn(), "");
	}

}
