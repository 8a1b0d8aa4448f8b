/*
 * Loads a business diagram document into a new MetaBusinessDiagram root, which is created without
 * reading the root element, and resolves tags through MetaBusinessDiagramActionMap.getInstance,
 * the same map MetaBusinessDiagramSave uses.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;

import org.w3c.dom.Element;

public class MetaBusinessDiagramLoad extends AbstractLoad {

	public MetaBusinessDiagramLoad(int options) {
		super(options);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaBusinessDiagramActionMap.getInstance();
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element rootNode) {
		return new MetaBusinessDiagram();
	}

}
