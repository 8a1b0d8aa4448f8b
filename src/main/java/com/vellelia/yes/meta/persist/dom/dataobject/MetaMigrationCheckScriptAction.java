/*
 * Reads and writes a MetaMigrationCheckScript as four attributes plus the element's CDATA body,
 * which holds the script content. Load and save use matching attribute names and defaults.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMigrationCheckScriptAction extends BaseDomAction<MetaMigrationCheckScript> {

	@Override
	public void load(Document document, Element element, MetaMigrationCheckScript object, int version) {

		object.setType(ScriptType.parse(DomHelper.readAttr(element, "Type", "Formula")));
		object.setRunType(ScriptRunType.parse(DomHelper.readAttr(element, "RunType", "Undefined")));
		// The CDATA body is trimmed on load but written unchanged on save, so leading and trailing
		// whitespace in the content is lost after a single load.
		object.setContent(DomHelper.readCDATAContent(element).trim());
		object.setDescription(DomHelper.readAttr(element, "Description", ""));
		object.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMigrationCheckScript object, int version) {

		// The Formula and Undefined defaults here match the ones used in load, so keep the two
		// methods in step.
		DomHelper.writeAttr(element, "Type", ScriptType.toString(object.getType()), "Formula");
		DomHelper.writeAttr(element, "RunType", ScriptRunType.toString((object.getRunType())), "Undefined");
		DomHelper.writeCDATAContent(document, element, object.getContent());
		DomHelper.writeAttr(element, "Description", object.getDescription(), "");
		DomHelper.writeAttr(element, "ErrorInfo", object.getErrorInfo(), "");
	}

}
