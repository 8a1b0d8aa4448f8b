/*
 * Loads a relation check file through AbstractLoad. The version goes to the superclass, the root
 * is a new MetaRelationCheck, and tags are resolved with a new MetaRelationCheckActionMap, the
 * same map type the check saver uses.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;

import org.w3c.dom.Element;

public class MetaRelationCheckload extends AbstractLoad {

	public MetaRelationCheckload(int version) {
		super(version);
	}

	protected AbstractMetaObject newRootMetaObject(Element rootNode) {
		// The root element is ignored, so every call returns a fresh MetaRelationCheck no matter
		// what the root element holds.
		return new MetaRelationCheck();
	}

	protected IMetaActionMap getActionMap() {
		return new MetaRelationCheckActionMap();
	}
}
