/*
 * Reads and writes a rights proxy's Key and Driver attributes on an XML element. Both use the
 * empty string as the default in each direction, so an absent attribute loads as empty.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRightsProxyAction extends BaseDomAction<MetaRightsProxy> {

	@Override
	public void load(Document doc, Element ele, MetaRightsProxy obj, int loadMode) {
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setDriver(DomHelper.readAttr(ele, "Driver", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaRightsProxy obj, int saveMode) {
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Driver", obj.getDriver(), "");
	}
}
