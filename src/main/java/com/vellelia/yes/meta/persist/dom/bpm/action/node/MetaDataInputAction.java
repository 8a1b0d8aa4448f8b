/*
 * Persists MetaDataInput nodes. Both overrides only delegate to MetaNodeAction, so these nodes
 * carry just the shared node attributes.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataInputAction extends MetaNodeAction<MetaDataInput> {

	@Override
	public void load(Document doc, Element eleEntity, MetaDataInput meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaDataInput meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
	}
}
