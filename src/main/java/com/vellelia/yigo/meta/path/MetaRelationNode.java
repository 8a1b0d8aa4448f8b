package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data object on a relation path (element Node): its data object, relation and place in the designer,
 * and the lines leaving it (child RelationCollection).
 */
public class MetaRelationNode extends MetaRelationParentNode {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Node";

	private MetaRelationCollection lineCollection = null;

	/** The lines from this node to the next ones; null when the node has none. */
	public MetaRelationCollection getLineCollection() {
		return this.lineCollection;
	}

	public void setLineCollection(MetaRelationCollection lineCollection) {
		this.lineCollection = lineCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.lineCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaRelationCollection.TAG_NAME.equals(tagName)) {
			// A later RelationCollection element replaces an earlier one. The returned object is
			// the field itself.
			return this.lineCollection = new MetaRelationCollection();
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The superclass clone builds through newInstance(), so it yields a MetaRelationNode and
		// the cast holds. The lines are then copied deeply.
		MetaRelationNode newObject = (MetaRelationNode) super.clone();
		newObject.lineCollection = this.lineCollection == null ? null : (MetaRelationCollection) this.lineCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNode();
	}
}
