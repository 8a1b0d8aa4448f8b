/*
 * Binds the ExtendItemMapCollection element to MetaExtendItemMapCollection with no attribute
 * handling: load leaves obj as it was and save adds nothing to parent. The tag is registered in
 * MetaExConfigurationActionMap.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMapCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtendItemMapCollectionAction extends BaseDomAction<MetaExtendItemMapCollection> {
	@Override
	public void load(Document dom, Element element, MetaExtendItemMapCollection obj, int style) {
		// do nothing
	}

	@Override
	public void save(Document dom, Element parent, MetaExtendItemMapCollection obj, int style) {
		// do nothing
	}
}
