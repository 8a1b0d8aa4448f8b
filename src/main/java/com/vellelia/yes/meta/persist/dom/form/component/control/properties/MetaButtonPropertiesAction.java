/*
 * Reads and writes a button's icon, icon location, icon-only flag, authentication flag and click
 * animation as attributes of one element, with matching defaults in loadImpl and saveImpl.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaButtonPropertiesAction extends DomPropertiesAction<MetaButtonProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaButtonProperties metaObj, int version) {
		metaObj.setIcon(DomHelper.readAttr(ele, "Icon", ""));
		// The location text is parsed into IconLocationType. saveImpl converts it back with
		// toString, and both sides default to "Left".
		metaObj.setIconLocation(IconLocationType.parse(DomHelper.readAttr(ele, "IconLocation", "Left")));
		metaObj.setOnlyIcon(DomHelper.readAttr(ele, "OnlyIcon", false));
        // NeedAuthenticate is read through DomHelper.readBool rather than readAttr. saveImpl
        // writes it with writeAttr and the same false default.
        metaObj.setNeedAuthenticate(DomHelper.readBool(ele, "NeedAuthenticate", false));
		metaObj.setClickAnim(DomHelper.readAttr(ele, "ClickAnim", ""));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaButtonProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Icon", metaObj.getIcon(), "");
		DomHelper.writeAttr(ele, "IconLocation", IconLocationType.toString(metaObj.getIconLocation()), "Left");
		DomHelper.writeAttr(ele, "OnlyIcon", metaObj.isOnlyIcon(), false);
        DomHelper.writeAttr(ele, "NeedAuthenticate", metaObj.isNeedAuthenticate(), false);
		DomHelper.writeAttr(ele, "ClickAnim", metaObj.getClickAnim(), "");
	}

}
