/*
 * Reads and writes the BPM graph control's view tag, table key, process key, process version,
 * process path and OID as string attributes of one element. loadImpl and saveImpl cover the same
 * six attributes, and each uses an empty-string default on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMGraphPropertiesAction extends DomPropertiesAction<MetaBPMGraphProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaBPMGraphProperties metaObj, int version) {
		metaObj.setViewTag(DomHelper.readAttr(ele, "ViewTag", ""));
		metaObj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		metaObj.setProcessKey(DomHelper.readAttr(ele, "ProcessKey", ""));
		// ProcessVer is read as a string rather than a number, and saveImpl writes it back the
		// same way.
		metaObj.setProcessVer(DomHelper.readAttr(ele, "ProcessVer", ""));
		metaObj.setProcessPath(DomHelper.readAttr(ele, "ProcessPath", ""));
		metaObj.setOID(DomHelper.readAttr(ele, "OID", ""));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaBPMGraphProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "ViewTag", metaObj.getViewTag(), "");
		DomHelper.writeAttr(ele, "TableKey", metaObj.getTableKey(), "");

		DomHelper.writeAttr(ele, "ProcessKey",  metaObj.getProcessKey(), "");
		DomHelper.writeAttr(ele, "ProcessVer",  metaObj.getProcessVer(), "");
		DomHelper.writeAttr(ele, "ProcessPath",  metaObj.getProcessPath(), "");
		DomHelper.writeAttr(ele, "OID", metaObj.getOID(), "");
	}
}
