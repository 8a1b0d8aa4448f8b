package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.MetaRelationParentNode;

import java.util.LinkedList;

/**
 * A data object of a relation part (element Node): its data object, relation, place in the designer and
 * the relation items (RelationSet) that lead from it to other nodes of the part.
 */
public class MetaRelationNodeB extends MetaRelationParentNode {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Node";

	private MetaRelationSet relationSet = null;

	/** The relation items leading from this node; null when the node has none. */
	public MetaRelationSet getRelationSet() {
		return this.relationSet;
	}

	public void setRelationSet(MetaRelationSet relationSet) {
		this.relationSet = relationSet;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, this.relationSet);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaRelationSet.TAG_NAME.equals(tagName)) {
			// A later RelationSet element replaces an earlier one.
			this.relationSet = new MetaRelationSet();
			metaObject = this.relationSet;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The superclass clone builds through newInstance(), so it yields a MetaRelationNodeB and
		// the cast holds. The relation set is then copied deeply.
		MetaRelationNodeB newObject = (MetaRelationNodeB) super.clone();
		newObject.relationSet = this.relationSet == null ? null : (MetaRelationSet) this.relationSet.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNodeB();
	}
}
