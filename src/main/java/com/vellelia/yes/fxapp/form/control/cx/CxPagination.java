/*
 * A Pagination control whose default skin is CxPaginationSkin. That skin is built once, from the
 * style and row list held at that moment, so setRowList and setSkinStyle count only before it is
 * created. usePageIndex is also passed on to an existing skin. rowNum is an observable integer,
 * read through RowNum.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Pagination;
import javafx.scene.control.Skin;

public class CxPagination extends Pagination {
	public static final int STYLE_NORMAL = 0;
	
	public static final int STYLE_MINI = 1;
	
	private CxPaginationSkin skin = null;
	
	private boolean usePageIndex = false;
	
	private int style = STYLE_NORMAL;
	
	private List<Integer> rowList = null;
	
	private final IntegerProperty rowNum = new SimpleIntegerProperty(this, "rowNum", 0);
	
	/**
	 * The skin is cached, so later calls return the same instance.
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		if (this.skin == null) {
			this.skin = new CxPaginationSkin(this, this.style, this.rowList);
			this.skin.setUsePageIndex(this.usePageIndex);
		}
		return this.skin;
	}
	
	public void setRowList(List<Integer> rowList) {
		this.rowList = rowList;
	}
	
	public void setSkinStyle(int style) {
		this.style = style;
	}
	
	public void setUsePageIndex(boolean value) {
		this.usePageIndex = value;
		if (this.skin != null) {
			this.skin.setUsePageIndex(this.usePageIndex);
		}
	}
	
	public final IntegerProperty rowNumProperty() {
		return this.rowNum;
	}
	public final void setRowNum(int value) {
		this.rowNum.set(value);
	}
	public final int RowNum() {
		return this.rowNum.get();
	}
}
