package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data object of a relation part (element Node): its data object, relation, place in the designer and
 * the relation items (RelationSet) that lead from it to other nodes of the part.
 */
public class MetaRelationNodeB extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Node";

	private String caption = "";
	private String dataobjectkey = "";
	private String relationkey = "";
	private Integer id = 1;
	private Integer x = -1;
	private Integer y = -1;
	private MetaRelationSet relationSet = null;

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDataobjectkey() {
		return this.dataobjectkey;
	}

	public void setDataobjectkey(String dataobjectkey) {
		this.dataobjectkey = dataobjectkey;
	}

	public String getRelationkey() {
		return this.relationkey;
	}

	public void setRelationkey(String relationkey) {
		this.relationkey = relationkey;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getX() {
		return this.x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return this.y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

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
			this.relationSet = new MetaRelationSet();
			metaObject = this.relationSet;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelationNodeB newObject = new MetaRelationNodeB();
		newObject.caption = this.caption;
		newObject.dataobjectkey = this.dataobjectkey;
		newObject.relationkey = this.relationkey;
		newObject.id = this.id;
		newObject.x = this.x;
		newObject.y = this.y;
		newObject.relationSet = this.relationSet == null ? null : (MetaRelationSet) this.relationSet.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNodeB();
	}
}
