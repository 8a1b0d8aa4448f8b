/*
 * Copies the DataStruct element's attributes, namely Key, Caption, Description and
 * RelationTableName, into a MetaDataStruct on load and writes them back on save. The version
 * argument is ignored.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructAction extends BaseDomAction<MetaDataStruct> {

	public MetaDataStructAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStruct metaObj, int version) {
		// Each read passes an empty string as the default, so a missing attribute gives an empty
		// value, not null.
		metaObj.setKey(DomHelper.readAttr(metaElm, "Key", ""));
		metaObj.setCaption(DomHelper.readAttr(metaElm, "Caption", ""));
		metaObj.setDescription(DomHelper.readAttr(metaElm, "Description", ""));
		metaObj.setDBTableName(DomHelper.readAttr(metaElm, "RelationTableName", ""));
	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStruct metaObj, int version) {
		DomHelper.writeAttr(metaElm, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(metaElm, "Caption", metaObj.getCaption(), "");
		DomHelper.writeAttr(metaElm, "Description", metaObj.getDescription(), "");
		DomHelper.writeAttr(metaElm, "RelationTableName", metaObj.getRelationTableName(), "");
	}

}
