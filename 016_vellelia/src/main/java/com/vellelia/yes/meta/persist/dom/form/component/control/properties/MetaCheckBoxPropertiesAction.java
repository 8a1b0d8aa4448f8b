/*
 * Reads and writes the check box's icon, selected icon and icon location as attributes of one
 * element, with loadImpl and saveImpl passing matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCheckBoxPropertiesAction extends DomPropertiesAction<MetaCheckBoxProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaCheckBoxProperties metaObj, int version) {
		metaObj.setIcon(DomHelper.readAttr(ele, "Icon", ""));
		metaObj.setSelectedIcon(DomHelper.readAttr(ele, "SelectedIcon", ""));
		// IconLocation is stored as text and becomes an IconLocationType through parse. saveImpl
		// turns it back into text with toString and the same "Left" default.
		metaObj.setIconLocation(IconLocationType.parse(DomHelper.readAttr(ele, "IconLocation", "Left")));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaCheckBoxProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Icon", metaObj.getIcon(),"");
		DomHelper.writeAttr(ele, "SelectedIcon", metaObj.getSelectedIcon(),"");
		DomHelper.writeAttr(ele, "IconLocation", IconLocationType.toString(metaObj.getIconLocation()), "Left");
	}
}
