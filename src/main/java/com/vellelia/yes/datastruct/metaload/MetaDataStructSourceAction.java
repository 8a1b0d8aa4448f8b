/*
 * Moves the attributes of a DataStructSource element, namely Key, Caption, DataStruct and
 * Description, to and from a MetaDataStructSource. The DataStruct attribute holds the key of the
 * data structure that the source refers to. Missing attributes read as empty strings, and the
 * version argument is ignored.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructSourceAction extends BaseDomAction<MetaDataStructSource> {

	public MetaDataStructSourceAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructSource metaObj, int version) {
		metaObj.setKey(DomHelper.readAttr(metaElm, "Key", ""));
		metaObj.setCaption(DomHelper.readAttr(metaElm, "Caption", ""));
		// The value is kept only as a key string, with no lookup of the structure during load.
		metaObj.setDataStructKey(DomHelper.readAttr(metaElm, "DataStruct", ""));
		metaObj.setDescription(DomHelper.readAttr(metaElm, "Description", ""));
	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructSource metaObj, int version) {
		DomHelper.writeAttr(metaElm, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(metaElm, "Caption", metaObj.getCaption(), "");
		DomHelper.writeAttr(metaElm, "DataStruct", metaObj.getDataStructKey(), "");
		DomHelper.writeAttr(metaElm, "Description", metaObj.getDescription(), "");
	}

}
