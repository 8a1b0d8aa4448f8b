/*
 * Binds a node-message element to MetaNodeMessage with no attribute handling. Both load and save
 * have empty bodies, so neither obj nor element is changed.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.message;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.message.MetaNodeMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNodeMessageAction extends BaseDomAction<MetaNodeMessage> {
	@Override
	public void load(Document document, Element element, MetaNodeMessage obj, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaNodeMessage obj, int runType) {
	}
}
