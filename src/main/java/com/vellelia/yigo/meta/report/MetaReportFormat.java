/*
 * Describes how a report cell formats its value: a data type code, a format string, a transformer,
 * a dictionary item key with its field keys, and an optional list of items. List items are the
 * only child objects: each matching tag appends a new item to a list built on first need, and
 * getChildMetaObjects hands the items on. clone clones each item into a new list, so the copy's
 * items can change without touching the original's.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * How a report cell shows its value (element Format): data type, format string, dictionary and fields, transformer.
 */
public class MetaReportFormat extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Format";

	/**
	 * Starts at -1, so a format whose data type is never set reports -1 from getDataType.
	 */
	private int dataType = -1;
	private String transformer = "";
	private String formatString = "";
	private String itemKey = "";
	private String fieldKeys = "";
	/**
	 * setListItems replaces the list wholesale, null included; the parsing path below only builds
	 * a fresh list when it finds null here.
	 */
	private List<MetaReportListItem> listItems = null;

	/** A DataType code. */
	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getTransformer() {
		return this.transformer;
	}

	public void setTransformer(String transformer) {
		this.transformer = transformer;
	}

	public String getFormatString() {
		return this.formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFieldKeys() {
		return this.fieldKeys;
	}

	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

	/** The items of a list format (ListItem children); null when it has none. */
	public List<MetaReportListItem> getListItems() {
		return this.listItems;
	}

	public void setListItems(List<MetaReportListItem> listItems) {
		this.listItems = listItems;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (this.listItems != null) {
			list.addAll(this.listItems);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaReportListItem.TAG_NAME.equals(tagName)) {
			// The list is made only when the first item tag arrives, so a format without items
			// keeps null, which getChildMetaObjects and clone both check for.
			if (this.listItems == null) {
				this.listItems = new ArrayList<MetaReportListItem>();
			}
			MetaReportListItem item = new MetaReportListItem();
			this.listItems.add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportFormat newObject = new MetaReportFormat();
		newObject.dataType = this.dataType;
		newObject.transformer = this.transformer;
		newObject.formatString = this.formatString;
		newObject.itemKey = this.itemKey;
		newObject.fieldKeys = this.fieldKeys;
		// A null list stays null in the clone instead of becoming an empty one, and each item is
		// cloned, so edits to the copy's items never reach the original's.
		if (this.listItems != null) {
			newObject.listItems = new ArrayList<MetaReportListItem>();
			for (MetaReportListItem item : this.listItems) {
				newObject.listItems.add((MetaReportListItem) item.clone());
			}
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportFormat();
	}
}
