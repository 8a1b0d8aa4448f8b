/*
 * Maps the attributes of a relation path element onto a MetaRelationPath and back, storing the
 * numeric fields as decimal text in the XML.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationPathAction extends BaseDomAction<MetaRelationPath> {

	@Override
	public void load(Document dom, Element ele, MetaRelationPath t, int version) {
		t.setKey(DomHelper.readAttr(ele, "Key", ""));
		t.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// IDSeed, X and Y are read as strings and then parsed. A missing attribute gives "-1" and
		// so -1, X="120" gives 120, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		t.setIDseed(Integer.parseInt(DomHelper.readAttr(ele, "IDSeed", "-1")));
		t.setFormkey(DomHelper.readAttr(ele, "FormKey", ""));
		t.setTargetkey(DomHelper.readAttr(ele, "TargetKey", ""));
		t.setType(PathTargetType.parse(DomHelper.readAttr(ele, "Type", "")));
		t.setX(Integer.parseInt(DomHelper.readAttr(ele, "X", "-1")));
		t.setY(Integer.parseInt(DomHelper.readAttr(ele, "Y", "-1")));
	}

	@Override
	public void save(Document dom, Element ele, MetaRelationPath t, int version) {
		DomHelper.writeAttr(ele, "Key", t.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", t.getCaption(), "");
		// Numbers are written through Integer.toString, so -1 becomes "-1", the same text that
		// load uses as its default.
		DomHelper.writeAttr(ele, "IDSeed", Integer.toString(t.getIDseed()), "-1");
		DomHelper.writeAttr(ele, "FormKey", t.getFormkey(), "");
		DomHelper.writeAttr(ele, "TargetKey", t.getTargetkey(), "");
		DomHelper.writeAttr(ele, "Type", PathTargetType.toString(t.getType()), "");
		DomHelper.writeAttr(ele, "X", Integer.toString(t.getX()), "-1");
		DomHelper.writeAttr(ele, "Y", Integer.toString(t.getY()), "-1");
	}

}
