package com.vellelia.yes.meta.persist.dom.relation.relationset;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.relation.MetaRelationNodeB;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Moves a MetaRelationNodeB to and from one XML element, using the same attribute names and
 * defaults as the node action in the path package. load fills caption, data object key, relation
 * key, ID, X and Y; save writes them back.
 */
public class MetaRelationNodeBAction extends BaseDomAction<MetaRelationNodeB> {

	public MetaRelationNodeBAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationNodeB obj, int version) {
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		obj.setDataobjectkey(DomHelper.readAttr(ele, "DataObjectKey", ""));
		obj.setRelationkey(DomHelper.readAttr(ele, "RelationKey", ""));
		// A missing ID loads as 1, and missing X or Y loads as -1.
		obj.setId(new Integer(DomHelper.readAttr(ele, "ID", 1)));
		obj.setX(new Integer(DomHelper.readAttr(ele, "X", -1)));
		obj.setY(new Integer(DomHelper.readAttr(ele, "Y", -1)));
	}

	@Override
	public void save(Document doc, Element ele, MetaRelationNodeB obj, int version) {
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(ele, "DataObjectKey", obj.getDataobjectkey(), "");
		DomHelper.writeAttr(ele, "RelationKey", obj.getRelationkey(), "");
		// The ID is unboxed, so a MetaRelationNodeB with a null ID cannot be saved; save passes -1
		// as the default for ID.
		DomHelper.writeAttr(ele, "ID", obj.getId().intValue(), -1);
		DomHelper.writeAttr(ele, "X", obj.getX(), -1);
		DomHelper.writeAttr(ele, "Y", obj.getY(), -1);
	}
}
