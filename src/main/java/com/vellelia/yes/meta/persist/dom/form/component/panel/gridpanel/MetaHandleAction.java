/*
 * Persists a MetaHandle's type, its X and Y position, its spans and its expand and collapse style
 * classes as attributes of its element. Load and save cover the same seven attributes in the same
 * order, and the type is stored by name through MetaHandleEnum.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandle;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandleEnum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaHandleAction extends BaseDomAction<MetaHandle> {

	@Override
	public void load(Document doc, Element ele, MetaHandle obj, int version) {
		// The type's default is the name of MetaHandleEnum.DEFAULT, and save passes the same name.
		obj.setType(MetaHandleEnum.getTypeByName(DomHelper.readAttr(ele, "Type", MetaHandleEnum.DEFAULT.getName())));
		// The four position and span values default to -1 and the two style classes to the empty
		// string, matching save.
		obj.setX(DomHelper.readAttr(ele, "X", -1));
		obj.setY(DomHelper.readAttr(ele, "Y", -1));
		obj.setxSpan(DomHelper.readAttr(ele, "XSpan", -1));
		obj.setySpan(DomHelper.readAttr(ele, "YSpan", -1));
        obj.setExpandStyleClass(DomHelper.readAttr(ele, "ExpandStyleClass", ""));
        obj.setCollapseStyleClass(DomHelper.readAttr(ele, "CollapseStyleClass", ""));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaHandle obj, int version) {
        DomHelper.writeAttr(ele, "Type", MetaHandleEnum.getNameByType(obj.getType()), MetaHandleEnum.DEFAULT.getName());
		DomHelper.writeAttr(ele, "X", obj.getX(), -1);
		DomHelper.writeAttr(ele, "Y", obj.getY(), -1);
		DomHelper.writeAttr(ele, "XSpan", obj.getxSpan(), -1);
		DomHelper.writeAttr(ele, "YSpan", obj.getySpan(), -1);
        DomHelper.writeAttr(ele, "ExpandStyleClass", obj.getExpandStyleClass(), "");
        DomHelper.writeAttr(ele, "CollapseStyleClass", obj.getCollapseStyleClass(), "");
	}
}
