/*
 * Holds the settings of one report grid column as a meta object with the tag name Column: its
 * column type code, width, a visibility expression, an expand key, a lock flag and a row-wrap
 * flag. It has no child elements, so child creation returns null and child listing adds nothing.
 * clone builds a fresh instance and copies each of these six fields onto it through the setters.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportGridColumn extends AbstractMetaObject {

	/**
	 * Starts as ReportColumnType.Fix, code 0; being a boxed Integer, it holds null if a caller
	 * passes null to setType.
	 */
	private Integer type = ReportColumnType.Fix;		//列类型
	private int width = 0;						//列宽
	private String visible = "";					//可见性配置表达式	
	private String expandKey = "";				//扩展Key
	private Boolean lock = false;					//是否锁定
	private Boolean needDetermineRowWrap = false;	//是否需要确认行换行

	public static final String TAG_NAME = "Column";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName,
			Object config, int configFlag) throws MetaException {
		// A column has no nested elements, so no child object is built here for any tag.
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> resultLst) {
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisible() {
		return visible;
	}

	public void setExpandKey(String expandKey) {
		this.expandKey = expandKey;
	}

	public String getExpandKey() {
		return expandKey;
	}

	public void setLock(Boolean lock) {
		this.lock = lock;
	}

	public Boolean isLock() {
		return lock;
	}

	public Boolean isNeedDetermineRowWrap() {
		return needDetermineRowWrap;
	}

	public void setNeedDetermineRowWrap(Boolean needDetermineRowWrap) {
		this.needDetermineRowWrap = needDetermineRowWrap;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy shares the same String and boxed values, which are immutable, so changing one
		// column later through its setters cannot alter the other.
		MetaReportGridColumn newColumn = new MetaReportGridColumn();
		newColumn.setType(this.type);
		newColumn.setWidth(this.width);
		newColumn.setVisible(this.visible);
		newColumn.setExpandKey(this.expandKey);
		newColumn.setLock(this.lock);
		newColumn.setNeedDetermineRowWrap(this.needDetermineRowWrap);
		return newColumn;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportGridColumn();
	}

}
