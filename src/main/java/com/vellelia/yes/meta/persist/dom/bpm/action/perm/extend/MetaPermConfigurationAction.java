/*
 * DOM action for MetaPermConfiguration, mapped to the PermConfiguration tag; load and save are
 * empty, so that element contributes no attributes of its own to the object.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPermConfigurationAction extends BaseDomAction<MetaPermConfiguration> {

	@Override
	public void load(Document doc, Element parent, MetaPermConfiguration obj, int options) {
	}

	@Override
	public void save(Document doc, Element parent, MetaPermConfiguration obj, int options) {
	}

}
