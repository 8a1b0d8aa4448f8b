package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A node of a relation diagram (element Node): a data object, its relation and its place in the
 * designer. The base of the path node (MetaRelationNode) and of the relation part node
 * (relation.MetaRelationNodeB, which adds its relation items).
 */
public class MetaRelationParentNode extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses use the same tag.
	 */
	public static final String TAG_NAME = "Node";

	private String caption = "";
	private String dataobjectkey = "";
	private String relationkey = "";
	/**
	 * Defaults when the element omits them: ID 1, X and Y -1. Nodes without an ID therefore all
	 * carry ID 1.
	 */
	private Integer id = 1;
	private Integer x = -1;
	private Integer y = -1;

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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/** Copies the node attributes into target (for the subclasses' clone). */
	protected void copyTo(MetaRelationParentNode target) {
		target.caption = this.caption;
		target.dataobjectkey = this.dataobjectkey;
		target.relationkey = this.relationkey;
		target.id = this.id;
		target.x = this.x;
		target.y = this.y;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance() gives a subclass its own type, which MetaRelationNode and
		// MetaRelationNodeB rely on when they cast super.clone().
		MetaRelationParentNode newObject = (MetaRelationParentNode) newInstance();
		copyTo(newObject);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationParentNode();
	}
}
