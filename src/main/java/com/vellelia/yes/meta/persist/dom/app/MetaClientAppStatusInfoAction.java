/*
 * Action for the StatusInfo tag. Its empty load and save methods mean this element's attributes
 * are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaClientAppStatusInfoAction extends BaseDomAction<MetaClientAppStatusInfo> {
	@Override
	public void load(Document document, Element objectNode, MetaClientAppStatusInfo object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaClientAppStatusInfo object, int runtimeType) {
	}
}
