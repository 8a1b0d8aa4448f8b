/*
 * Copies a MetaSearchBoxProvider to and from the attributes of one element, with load and save
 * covering the same nine attributes under the same names. Each one passes "" as its fallback. Type
 * is held on the object as a SearchBoxProviderType and is converted to and from text at this
 * boundary.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.SearchBoxProviderType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSearchBoxProviderAction extends BaseDomAction<MetaSearchBoxProvider> {

	@Override
	public void load(Document doc, Element element, MetaSearchBoxProvider o, int runType) {
		o.setKey(DomHelper.readAttr(element, "Key", ""));
		o.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// SearchBoxProviderType.parse turns the text into a type, and save uses
		// SearchBoxProviderType.toString for the reverse. The two must stay inverse for a saved
		// provider to load back with the same type.
		o.setType(SearchBoxProviderType.parse(DomHelper.readAttr(element, "Type", "")));
		o.setDataObjectKey(DomHelper.readAttr(element, "DataObjectKey", ""));
		o.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		o.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		o.setSQL(DomHelper.readAttr(element, "SQL", ""));
		o.setImpl(DomHelper.readAttr(element, "Impl", ""));
		o.setPopConfigKey(DomHelper.readAttr(element, "PopConfigKey", ""));
	}

	@Override
	public void save(Document doc, Element element, MetaSearchBoxProvider o, int runType) {
		DomHelper.writeAttr(element, "Key", o.getKey(), "");
		DomHelper.writeAttr(element, "Caption", o.getCaption(), "");
		DomHelper.writeAttr(element, "Type", SearchBoxProviderType.toString(o.getType()), "");
		DomHelper.writeAttr(element, "DataObjectKey", o.getDataObjectKey(), "");
		DomHelper.writeAttr(element, "TableKey", o.getTableKey(), "");
		DomHelper.writeAttr(element, "ColumnKey", o.getColumnKey(), "");
		DomHelper.writeAttr(element, "SQL", o.getSQL(), "");
		DomHelper.writeAttr(element, "Impl", o.getImpl(), "");
		DomHelper.writeAttr(element, "PopConfigKey", o.getPopConfigKey(), "");
	}
}
