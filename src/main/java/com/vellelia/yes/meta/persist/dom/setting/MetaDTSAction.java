/*
 * Reads and writes the single DefaultProvider attribute of a DTS element on a MetaDTS. Load falls
 * back to an empty string, and save passes that same fallback.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaDTS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDTSAction extends BaseDomAction<MetaDTS> {

	public MetaDTSAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaDTS obj, int runStyle) {
		obj.setDefaultProvider(DomHelper.readAttr(node, "DefaultProvider", ""));
	}
	@Override
	public void save(Document doc, Element node, MetaDTS obj, int runStyle) {
		DomHelper.writeAttr(node, "DefaultProvider", obj.getDefaultProvider(), "");
	}
}
