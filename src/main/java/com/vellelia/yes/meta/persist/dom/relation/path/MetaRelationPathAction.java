/*
 * Moves a MetaRelationPath to and from one XML element: key, caption, ID seed, form key, target
 * key, target type and X and Y position. Numbers travel as decimal strings, and the type is
 * converted through PathTargetType in both directions.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationPathAction extends BaseDomAction<MetaRelationPath> {

	public MetaRelationPathAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationPath obj, int version) {
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// IDSeed, X and Y are read as text with the default "-1" and then parsed; a non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		obj.setIDseed(Integer.parseInt(DomHelper.readAttr(ele, "IDSeed", "-1")));
		obj.setFormkey(DomHelper.readAttr(ele, "FormKey", ""));
		obj.setTargetkey(DomHelper.readAttr(ele, "TargetKey", ""));
		// An absent Type attribute reaches PathTargetType.parse as an empty string.
		obj.setType(PathTargetType.parse(DomHelper.readAttr(ele, "Type", "")));
		obj.setX(Integer.parseInt(DomHelper.readAttr(ele, "X", "-1")));
		obj.setY(Integer.parseInt(DomHelper.readAttr(ele, "Y", "-1")));
	}

	@Override
	public void save(Document doc, Element ele, MetaRelationPath obj, int version) {
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		// Each int is turned into its decimal string, with "-1" as the default, so an IDSeed of 7
		// is written as "7".
		DomHelper.writeAttr(ele, "IDSeed", Integer.toString(obj.getIDseed()), "-1");
		DomHelper.writeAttr(ele, "FormKey", obj.getFormkey(), "");
		DomHelper.writeAttr(ele, "TargetKey", obj.getTargetkey(), "");
		DomHelper.writeAttr(ele, "Type", PathTargetType.toString(obj.getType()), "");
		DomHelper.writeAttr(ele, "X", Integer.toString(obj.getX()), "-1");
		DomHelper.writeAttr(ele, "Y", Integer.toString(obj.getY()), "-1");
	}
}
