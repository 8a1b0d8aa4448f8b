/*
 * Holds where a tree view takes its data from: a source type code, an item key and a formula item
 * key. It is a leaf in the meta tree, with no children to list or create, and clone copies its
 * three fields.
 */
package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.common.def.TreeDataSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTreeViewDataSource extends AbstractMetaObject {
	public static final String TAG_NAME = "TreeViewDataSource";

	/**
	 * The default type is whatever TreeDataSourceType.parse returns for an empty name.
	 */
	private int type = TreeDataSourceType.parse("");
	private String itemKey = "";
	private String formulaItemKey = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFormulaItemKey() {
		return formulaItemKey;
	}

	public void setFormulaItemKey(String formulaItemKey) {
		this.formulaItemKey = formulaItemKey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Every child tag is ignored by returning null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All three fields are ints or Strings, so copying them field by field gives an
		// independent object.
		MetaTreeViewDataSource newObject = new MetaTreeViewDataSource();
		newObject.setType(type);
		newObject.setItemKey(itemKey);
		newObject.setFormulaItemKey(formulaItemKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeViewDataSource();
	}
}
