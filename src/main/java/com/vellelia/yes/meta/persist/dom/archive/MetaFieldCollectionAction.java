/*
 * Action for the FieldCollection tag. Load and save are both empty, so this element's own
 * attributes are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 档案字段集合*/
public class MetaFieldCollectionAction extends BaseDomAction<MetaFieldCollection> {
	@Override
	public void load(Document document, Element objectNode, MetaFieldCollection object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaFieldCollection object, int runtimeType) {
	}
}
