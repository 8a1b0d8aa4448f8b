/*
 * Maps a SessionPara element's ParaKey, ParaTitle, Provider and AsCluster attributes onto a
 * MetaSessionPara and back; the first three are text defaulting to the empty string, AsCluster a
 * boolean defaulting to false.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaSessionPara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SessionPara element.
 */
public class MetaSessionParaAction extends BaseDomAction<MetaSessionPara> {

	@Override
	public void load(Document document, Element element, MetaSessionPara meta, int runType) {
		meta.setParaKey(DomHelper.readAttr(element, "ParaKey", ""));
		meta.setParaTitle(DomHelper.readAttr(element, "ParaTitle", ""));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
		meta.setAsCluster(DomHelper.readAttr(element, "AsCluster", false));
	}

	@Override
	public void save(Document document, Element element, MetaSessionPara meta, int runType) {
		// Writes the attributes in the same order, and with the same names and defaults, as load
		// reads them; document and runType are not used.
		DomHelper.writeAttr(element, "ParaKey", meta.getParaKey(), "");
		DomHelper.writeAttr(element, "ParaTitle", meta.getParaTitle(), "");
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
		DomHelper.writeAttr(element, "AsCluster", meta.isAsCluster(), false);
	}
}
