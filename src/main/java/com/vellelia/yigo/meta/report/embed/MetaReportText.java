/*
 * Describes text embedded in a report: an int source type together with the table key, field key,
 * formula, class name and page number that a source may use, two colour strings, a flag for empty
 * content, and an optional Display child. The Display child is created when its element is read
 * and is the only child listed. clone adds these fields and a clone of the display to the copy
 * made by the embed base, which already holds key, caption, position and size.
 */
package com.vellelia.yigo.meta.report.embed;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReportDisplay;

import java.util.LinkedList;

/**
 * A text placed on a report page (element Text): where its content comes from (ReportContentSourceType: a
 * field of a table, a formula, a class, a page number) and its colours and Display.
 */
public class MetaReportText extends MetaReportEmbedObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Text";

	/**
	 * All source details below are kept whatever sourceType holds; nothing here clears the ones a
	 * given type does not use.
	 */
	private int sourceType = 0;
	private String tableKey = "";
	private String fieldKey = "";
	private String formula = "";
	private String impl = "";
	private String pageNo = "";
	private String backColor = "";
	private String foreColor = "";
	/**
	 * False unless setFillEmptyContent(true) is called.
	 */
	private boolean fillEmptyContent = false;
	/**
	 * Null unless a Display child element is read or setDisplay is called.
	 */
	private MetaReportDisplay display = null;

	@Override
	public int getCompositeType() {
		return ReportEmbedType.Text;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getPageNo() {
		return this.pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getBackColor() {
		return this.backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return this.foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}

	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}

	public MetaReportDisplay getDisplay() {
		return this.display;
	}

	public void setDisplay(MetaReportDisplay display) {
		this.display = display;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the display is listed, passed as it stands even when null.
		addAll(list, this.display);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A second Display element replaces the field; any other tag returns null.
		if (MetaReportDisplay.TAG_NAME.equals(tagName)) {
			this.display = new MetaReportDisplay();
			return this.display;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The base clone builds a MetaReportText through newInstance and copies the shared
		// attributes, so the cast holds.
		MetaReportText newObject = (MetaReportText) super.clone();
		newObject.sourceType = this.sourceType;
		newObject.tableKey = this.tableKey;
		newObject.fieldKey = this.fieldKey;
		newObject.formula = this.formula;
		newObject.impl = this.impl;
		newObject.pageNo = this.pageNo;
		newObject.backColor = this.backColor;
		newObject.foreColor = this.foreColor;
		newObject.fillEmptyContent = this.fillEmptyContent;
		// The display is replaced by its own clone() result; null stays null.
		newObject.display = this.display == null ? null : (MetaReportDisplay) this.display.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportText();
	}
}
