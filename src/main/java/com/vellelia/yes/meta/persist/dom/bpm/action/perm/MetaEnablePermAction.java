/*
 * Binds the EnablePerm meta type into the DOM persistence layer; load and save are both empty, so
 * neither the XML element nor the MetaEnablePerm object changes here.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEnablePermAction extends BaseDomAction<MetaEnablePerm> {

	@Override
	public void load(Document doc, Element parent, MetaEnablePerm obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaEnablePerm obj, int options) {
	}

}
