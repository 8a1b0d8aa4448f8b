/*
 * Persists service-task nodes. Both overrides only delegate to MetaNodeAction, so these nodes
 * store no attributes beyond the shared node set.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaServiceTaskAction extends MetaNodeAction<MetaServiceTask> {

	@Override
	public void load(Document doc, Element eleEntity, MetaServiceTask meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaServiceTask meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
	}
}
