package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaWizardItem extends KeyPairMetaObject {
	public static final String TAG_NAME = "WizardItem";
	private String captionFieldKey = "";
	private String valueFieldKey = "";
	private MetaWizardItemList itemList = null;
	private String caption = "";
	private String columnKey = "";
	private String tableKey = "";

	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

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

	private MetaDataBinding dataBinding = null;

	/**
	 * The item's DataBinding child, or null.
	 */
	public MetaDataBinding getDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, itemList, dataBinding);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("WizardItemList".equals(tagName)) {
			itemList = new MetaWizardItemList();
			return itemList;
		}
		if (MetaDataBinding.TAG_NAME.equals(tagName)) {
			dataBinding = new MetaDataBinding();
			return dataBinding;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWizardItem newObject = new MetaWizardItem();
		newObject.setKey(key);
		newObject.setCaptionFieldKey(captionFieldKey);
		newObject.setValueFieldKey(valueFieldKey);
		newObject.setItemList(itemList == null ? null : (MetaWizardItemList) itemList.clone());
		newObject.setCaption(caption);
		newObject.setColumnKey(columnKey);
		newObject.setTableKey(tableKey);
		newObject.setDataBinding(dataBinding == null ? null : (MetaDataBinding) dataBinding.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardItem();
	}
}
