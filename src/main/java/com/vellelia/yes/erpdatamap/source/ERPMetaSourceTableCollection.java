package com.vellelia.yes.erpdatamap.source;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The source tables of an ERP data map (element SourceTableCollection), keyed by table key, and
 * where the designer draws them.
 */
public class ERPMetaSourceTableCollection extends GenericKeyCollection<ERPMetaSourceTable> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceTableCollection";

	/**
	 * -1 means a position or size not set yet; both the DOM action and clone carry it through.
	 */
	private int x = -1;
	private int y = -1;
	private int width = -1;
	private int height = -1;

	public int getX() {
		return this.x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Adds the other collection's tables: a table this one has by key takes the other's fields and
	 * settings through its own merge; a new one is added as it is.
	 */
	public void merge(ERPMetaSourceTableCollection add) {
		// A null collection merges as a no-op.
		if (add == null) {
			return;
		}
		// Tables are matched by key: existing ones keep their place and merge in turn, and only
		// keys missing here are added.
		for (ERPMetaSourceTable table : add) {
			ERPMetaSourceTable own = get(table.getKey());
			if (own == null) {
				add(table);
			} else {
				own.merge(table);
			}
		}
	}

	/**
	 * Reports no children; tables enter only through createChildMetaObject.
	 */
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
		AbstractMetaObject metaObject = null;
		// Any other tag yields null, so unknown child elements add nothing.
		if (ERPMetaSourceTable.TAG_NAME.equals(tagName)) {
			ERPMetaSourceTable table = new ERPMetaSourceTable();
			// The table is filled from node before add, so it is complete when it enters the keyed
			// collection.
			table.preProcessMetaObject(env, doc, node, flag, runType);
			add(table);
			metaObject = table;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The geometry fields are private to this class, so super.clone() cannot set them and they
		// are copied here.
		ERPMetaSourceTableCollection newObject = (ERPMetaSourceTableCollection) super.clone();
		newObject.x = this.x;
		newObject.y = this.y;
		newObject.width = this.width;
		newObject.height = this.height;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new ERPMetaSourceTableCollection();
	}
}
