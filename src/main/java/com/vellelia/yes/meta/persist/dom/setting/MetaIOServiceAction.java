/*
 * Persistence action for the IOService tag whose load and save are both empty. No attribute of
 * that element is read into or written from the MetaIOService.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaIOService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaIOServiceAction extends BaseDomAction<MetaIOService>{
	
	public MetaIOServiceAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaIOService obj, int runStyle) {
	}

	@Override
	public void save(Document document, Element node, MetaIOService obj, int runStyle) {
	}

}
