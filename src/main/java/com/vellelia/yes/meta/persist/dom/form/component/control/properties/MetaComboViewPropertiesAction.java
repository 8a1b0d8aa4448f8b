/*
 * Reads and writes the combo view's icon and icon location as attributes of one element, with
 * loadImpl and saveImpl passing the same defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboViewProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComboViewPropertiesAction extends DomPropertiesAction<MetaComboViewProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaComboViewProperties metaObj, int version) {
		metaObj.setIcon(DomHelper.readAttr(ele, "Icon", ""));
		// The IconLocation text becomes an IconLocationType through parse and returns to text
		// through toString in saveImpl, with the default "Left" on both sides.
		metaObj.setIconLocation(IconLocationType.parse(DomHelper.readAttr(ele, "IconLocation", "Left")));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaComboViewProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Icon", metaObj.getIcon(),"");
		DomHelper.writeAttr(ele, "IconLocation", IconLocationType.toString(metaObj.getIconLocation()), "Left");
	}
}
