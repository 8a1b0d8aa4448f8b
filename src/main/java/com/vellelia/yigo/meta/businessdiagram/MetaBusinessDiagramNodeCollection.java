package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The nodes of a business diagram, keyed by key.
 */
public class MetaBusinessDiagramNodeCollection extends com.vellelia.yigo.meta.base.GenericKeyCollection<MetaBusinessDiagramNode> {

	public static final String TAG_NAME = "NodeCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessDiagramNodeCollection();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * Only Node tags make a node; it is read before it is added under its key.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		MetaBusinessDiagramNode metaNode = null;
		// Matching is case sensitive. A tag in another case gives null and adds nothing.
		if (MetaBusinessDiagramNode.TAG_NAME.equals(tagName)) {
			metaNode = new MetaBusinessDiagramNode();
			metaNode.preProcessMetaObject(env, doc, node, flag, runType);
			// The node is added only after pre processing, so it is stored under the key that was
			// read.
			add(metaNode);
		}
		return metaNode;
	}
}
