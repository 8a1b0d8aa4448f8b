/*
 * Holds one Excel template in memory: its key, caption, the form it serves, two fill flags and its
 * sheets. While a template file is parsed, createChildMetaObject creates and appends a sheet for
 * each Sheet tag, so the sheets keep file order. getChildMetaObjects and iterator then hand the
 * same list back in that order. clone gives a deep copy.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An Excel template (root Workbook of a template file): the form it is for, how data is filled in, and
 * its sheets in file order.
 */
public class MetaExcelWorkbook extends KeyPairMetaObject implements Iterable<MetaExcelSheet> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Workbook";

	private String key = "";
	private String caption = "";
	private String formKey = "";
	/**
	 * Defaults to true, so a template loads the form data unless it turns this off.
	 */
	private boolean needLoadData = true;
	private boolean needResetCellIndex = false;
	/**
	 * Sheet order is the order of creation or add, which for a parsed file is file order.
	 */
	private ArrayList<MetaExcelSheet> sheets = new ArrayList<MetaExcelSheet>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/** True when the form document is loaded into the template. */
	public boolean isNeedLoadData() {
		return this.needLoadData;
	}

	public void setNeedLoadData(boolean needLoadData) {
		this.needLoadData = needLoadData;
	}

	public boolean isNeedResetCellIndex() {
		return this.needResetCellIndex;
	}

	public void setNeedResetCellIndex(boolean needResetCellIndex) {
		this.needResetCellIndex = needResetCellIndex;
	}

	public void add(MetaExcelSheet sheet) {
		this.sheets.add(sheet);
	}

	public MetaExcelSheet get(int index) {
		return this.sheets.get(index);
	}

	public int size() {
		return this.sheets.size();
	}

	public void clear() {
		this.sheets.clear();
	}

	@Override
	public Iterator<MetaExcelSheet> iterator() {
		return this.sheets.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Appends the sheets in list order after whatever the list already holds.
		list.addAll(this.sheets);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only a Sheet tag makes a child; the new sheet is appended before it is returned, so the
		// parser fills an object the workbook already owns. Any other tag gives null.
		if (MetaExcelSheet.TAG_NAME.equals(tagName)) {
			MetaExcelSheet sheet = new MetaExcelSheet();
			this.sheets.add(sheet);
			return sheet;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a fresh instance instead of calling super.clone, and clones each sheet, so
		// changing the copy's sheets leaves this workbook's sheets unchanged.
		MetaExcelWorkbook newObject = new MetaExcelWorkbook();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.formKey = this.formKey;
		newObject.needLoadData = this.needLoadData;
		newObject.needResetCellIndex = this.needResetCellIndex;
		for (MetaExcelSheet sheet : this.sheets) {
			newObject.sheets.add((MetaExcelSheet) sheet.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelWorkbook();
	}
}
