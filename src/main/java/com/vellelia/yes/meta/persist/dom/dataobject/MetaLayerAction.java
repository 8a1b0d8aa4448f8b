/*
 * Copies a MetaLayer to and from the attributes of one XML element. Load and save handle the same
 * four attributes with the same empty-string defaults, so any edit must be made in both methods.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaLayer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaLayerAction extends BaseDomAction<MetaLayer> {

	@Override
	public void load(Document document, Element element, MetaLayer object, int version) {

		object.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		// Relation is stored as text: MetaLayer.parseRelation turns it into the object's value on
		// load, and getRelationStr turns it back into text on save.
		object.setRelation(MetaLayer.parseRelation(DomHelper.readAttr(element, "Relation", "")));
		object.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		object.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayer object, int version) {

		DomHelper.writeAttr(element, "ItemKey", object.getItemKey(), "");
		DomHelper.writeAttr(element, "Relation", MetaLayer.getRelationStr(object.getRelation()), "");
		DomHelper.writeAttr(element, "TableKey", object.getTableKey(), "");
		DomHelper.writeAttr(element, "ColumnKey", object.getColumnKey(), "");
	}

}
