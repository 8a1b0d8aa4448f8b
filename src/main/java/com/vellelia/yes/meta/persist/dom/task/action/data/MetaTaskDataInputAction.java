/*
 * Hooks MetaTaskDataInput into the DOM action framework, but load and save leave both the XML
 * element and the meta object unchanged.
 */
package com.vellelia.yes.meta.persist.dom.task.action.data;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.task.data.MetaTaskDataInput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskDataInputAction extends BaseDomAction<MetaTaskDataInput> {

	@Override
	public void load(Document document, Element element, MetaTaskDataInput meta, int runType) {
		
	}

	@Override
	public void save(Document document, Element element, MetaTaskDataInput meta, int runType) {
		
	}

}
