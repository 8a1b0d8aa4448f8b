/*
 * Abstract locator of one form field: it holds the metadata object, and each subclass supplies the
 * table key, column key, component type and, for grid cells, the row the field sits in.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 用于存储单据数据对象中某个字段的定位信息
 */
public abstract class FieldLocation<C extends AbstractMetaObject> {
	final C metaObject;
	public FieldLocation(C metaObject){
		this.metaObject = metaObject;
	}
	public abstract String getColumnKey();
	public abstract String getTableKey();
	public abstract GridRow getGridRow();
	/**
	 * Gives -1 whenever there is no grid row, as for header fields and empty-grid locations.
	 */
	public int getBookMark(){
		GridRow gridRow = getGridRow();
		int bookMark = gridRow == null ? -1 : gridRow.getBookMark();
		return bookMark;
	}
	public abstract String getKey();//元素自身的Key
	
	public abstract int getComponentType();//组件类型
}
