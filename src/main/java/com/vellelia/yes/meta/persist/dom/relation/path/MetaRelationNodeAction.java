/*
 * Reads and writes the caption, data object key, relation key, ID and position of a relation node
 * element on a MetaRelationNode.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.MetaRelationNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationNodeAction extends BaseDomAction<MetaRelationNode> {

	@Override
	public void load(Document dom, Element ele, MetaRelationNode t, int version) {
		t.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		t.setDataobjectkey(DomHelper.readAttr(ele, "DataObjectKey", ""));
		t.setRelationkey(DomHelper.readAttr(ele, "RelationKey", ""));
		// The integer defaults make ID fall back to 1, and X and Y to -1, when the attribute is
		// absent. Each result is wrapped in a new Integer for the setter.
		t.setId(new Integer(DomHelper.readAttr(ele, "ID", 1)));
		t.setX(new Integer(DomHelper.readAttr(ele, "X", -1)));
		t.setY(new Integer(DomHelper.readAttr(ele, "Y", -1)));
	}

	@Override
	public void save(Document dom, Element ele, MetaRelationNode t, int version) {
		// Writes the attributes in the same order that load reads them.
		DomHelper.writeAttr(ele, "Caption", t.getCaption(), "");
		DomHelper.writeAttr(ele, "DataObjectKey", t.getDataobjectkey(), "");
		DomHelper.writeAttr(ele, "RelationKey", t.getRelationkey(), "");
		DomHelper.writeAttr(ele, "ID", t.getId(), -1);
		DomHelper.writeAttr(ele, "X", t.getX(), -1);
		DomHelper.writeAttr(ele, "Y", t.getY(), -1);
	}

}
