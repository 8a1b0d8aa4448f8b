/*
 * Describes one item of a wizard list as a component keyed to caption and value fields, a column
 * and a table, and holding its own wizard item list for the next level. The nested list comes from
 * a WizardItemList child tag, is listed after the base children and is cloned with the item.
 */
package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An item of a wizard list: a component with its own item list one level down.
 */
public class MetaWizardItem extends MetaComponent {
	public static final String TAG_NAME = "WizardItem";
	private String captionFieldKey = "";
	private String valueFieldKey = "";
	/**
	 * Null until a WizardItemList tag is parsed or setItemList runs.
	 */
	private MetaWizardItemList itemList = null;
	private String columnKey = "";
	private String tableKey = "";

	/**
	 * The key is read before the item joins its keyed collection.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	public String getCaptionFieldKey() {
		return captionFieldKey;
	}

	public void setCaptionFieldKey(String captionFieldKey) {
		this.captionFieldKey = captionFieldKey;
	}

	public String getValueFieldKey() {
		return valueFieldKey;
	}

	public void setValueFieldKey(String valueFieldKey) {
		this.valueFieldKey = valueFieldKey;
	}

	public MetaWizardItemList getItemList() {
		return itemList;
	}

	public void setItemList(MetaWizardItemList itemList) {
		this.itemList = itemList;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * Not a control of its own kind: items are laid out by their wizard list.
	 */
	@Override
	public int getControlType() {
		return -1;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Base children come first, then the nested item list.
		super.getChildMetaObjects(list);
		addAll2(list, itemList);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated WizardItemList tag replaces the earlier list; other tags go to the base
		// component.
		if ("WizardItemList".equals(tagName)) {
			itemList = new MetaWizardItemList();
			return itemList;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast relies on the superclass clone yielding a MetaWizardItem; the four keys are
		// copied and the list is cloned, so the copy does not share it.
		MetaWizardItem newObject = (MetaWizardItem) super.clone();
		newObject.setCaptionFieldKey(captionFieldKey);
		newObject.setValueFieldKey(valueFieldKey);
		newObject.setItemList(itemList == null ? null : (MetaWizardItemList) itemList.clone());
		newObject.setColumnKey(columnKey);
		newObject.setTableKey(tableKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardItem();
	}
}
