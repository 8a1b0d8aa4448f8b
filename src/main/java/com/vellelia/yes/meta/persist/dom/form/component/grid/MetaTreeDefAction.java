/*
 * Copies a grid tree definition between an XML element and a MetaTreeDef in both directions. load
 * reads the TreeType, Expand, Foreign and Parent attributes into the object, and save writes the
 * same four attributes back out, using the same defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.GridTreeType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaTreeDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTreeDefAction extends BaseDomAction<MetaTreeDef> {

	@Override
	public void load(Document doc, Element ele, MetaTreeDef obj, int runType) {
		// The TreeType text is read with a default of "None" and then passed through
		// GridTreeType.parse to become an int code.
		obj.setTreeType(GridTreeType.parse(DomHelper.readAttr(ele, "TreeType", "None")));
		obj.setExpand(DomHelper.readAttr(ele, "Expand", false));
		
		obj.setForeign(DomHelper.readAttr(ele, "Foreign", ""));
		obj.setParent(DomHelper.readAttr(ele, "Parent", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaTreeDef obj, int runType) {
		// These defaults must stay the same as those in load, or a round trip could change the
		// values.
		DomHelper.writeAttr(ele, "TreeType", GridTreeType.toString(obj.getTreeType()), "None");
		DomHelper.writeAttr(ele, "Expand", obj.isExpand(), false);
		
		DomHelper.writeAttr(ele, "Foreign", obj.getForeign(), "");
		DomHelper.writeAttr(ele, "Parent", obj.getParent(), "");
	}

}
