package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.LinkedList;

/**
 * A column of a tree view: its key, caption and column type (a cell type code), and the
 * properties object of that type (made as for a grid cell of the same type).
 */
public class MetaTreeViewColumn extends AbstractMetaObject {
	public static final String TAG_NAME = "TreeViewColumn";
	private String key = "";
	private String caption = "";
	/**
	 * 0 until set. getProperties builds the properties object from whatever type is set at its
	 * first call.
	 */
	private int columnType = 0;
	private AbstractMetaObject properties = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	/**
	 * The properties object of the column type, made on first use (null for a type without one).
	 */
	public AbstractMetaObject getProperties() {
		// Changing the column type after this has run keeps the properties object of the old type.
		if (properties == null) {
			properties = MetaGridCell.newProperties(columnType);
		}
		return properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the children of the properties object, not the object itself. Nothing is listed
		// before the properties exist.
		if (properties != null) {
			properties.getChildMetaObjects(list);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Child tags (the scripts of the column type) belong to the properties object.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// This may build the properties object, so the column type must be set before any child
		// tag is read. With no properties object, child tags are dropped.
		AbstractMetaObject props = getProperties();
		return props == null ? null : props.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTreeViewColumn newObject = new MetaTreeViewColumn();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setColumnType(columnType);
		// Properties that were not built yet stay unbuilt; the copy builds its own on first use
		// from the same type.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeViewColumn();
	}
}
