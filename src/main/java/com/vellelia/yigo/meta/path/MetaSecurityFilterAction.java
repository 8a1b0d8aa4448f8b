/*
 * DOM action registered for the SecurityFilter root element in MetaSecurityFilterActionMap; its
 * load and save read and write no attributes.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSecurityFilterAction extends BaseDomAction<MetaSecurityFilter> {

	@Override
	public void load(Document document, Element element, MetaSecurityFilter meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaSecurityFilter meta, int runType) {

	}

}
