/*
 * Persists a tree menu bar: the base action handles the inherited component attributes, then load
 * and save handle five bar attributes in the same order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.TreeMenuBarType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a MetaTreeMenuBar: the common component attributes, then its look (Type by
 * name), entry source, tag, default flag and menu type.
 */
public class MetaTreeMenuBarAction extends MetaComponentAction<MetaTreeMenuBar> {

	@Override
	public void load(Document document, Element element, MetaTreeMenuBar meta, int runType) {
		// Runs first so the shared component attributes are read too; without it they would stay
		// unset.
		super.load(document, element, meta, runType);
		// Type travels as a name: the string, with STR_GROUPTREE as the fallback, is turned into a
		// value by TreeMenuBarType.parse.
		meta.setType(TreeMenuBarType.parse(DomHelper.readAttr(element, "Type", TreeMenuBarType.STR_GROUPTREE)));
		meta.setSource(DomHelper.readAttr(element, "Source", ""));
		meta.setTag(DomHelper.readAttr(element, "Tag", ""));
		meta.setIsDefault(DomHelper.readAttr(element, "IsDefault", false));
		meta.setMenuType(DomHelper.readAttr(element, "MenuType", 0));
	}

	@Override
	public void save(Document document, Element element, MetaTreeMenuBar meta, int runType) {
		super.save(document, element, meta, runType);
		// Converts the type back to its name with toString and passes STR_GROUPTREE as the
		// default, matching load.
		DomHelper.writeAttr(element, "Type", TreeMenuBarType.toString(meta.getType()), TreeMenuBarType.STR_GROUPTREE);
		DomHelper.writeAttr(element, "Source", meta.getSource(), "");
		DomHelper.writeAttr(element, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(element, "IsDefault", meta.getIsDefault(), false);
		DomHelper.writeAttr(element, "MenuType", meta.getMenuType(), 0);
	}
}
