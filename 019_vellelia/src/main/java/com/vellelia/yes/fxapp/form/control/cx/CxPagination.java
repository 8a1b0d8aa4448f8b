/*
 * Extends Pagination with a CxPaginationSkin that is built on first request from the chosen style,
 * row list and page-index flag. The style and row list are read only at that moment, so
 * setSkinStyle and setRowList must run before the skin is created. The page-index flag is also
 * pushed to a skin that already exists. An integer rowNum property, starting at 0, is kept
 * alongside the page state.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Pagination;
import javafx.scene.control.Skin;

public class CxPagination extends Pagination{

	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_MINI = 1;

	@Override
	protected Skin<?> createDefaultSkin(){
		if(skin==null){
			skin = new CxPaginationSkin(this,style,rowList);
			skin.setUsePageIndex(usePageIndex);
		}
		return skin;
	}

	public void setRowList(List<Integer> rowList){
		this.rowList = rowList;
	}
	private List<Integer> rowList=null;

	public void setSkinStyle(int style){
		this.style=style;
	}
	private int style=STYLE_NORMAL;

	public void setUsePageIndex(boolean b){
		this.usePageIndex = b ;
		if(skin!=null){
			skin.setUsePageIndex(usePageIndex);
		}
	}

	private CxPaginationSkin skin = null;
	private boolean usePageIndex=false;

	public final IntegerProperty rowNumProperty(){
		return rowNum;
	}

	private final IntegerProperty rowNum = new SimpleIntegerProperty(this,"rowNum", 0);

	public final void setRowNum(int value){
		rowNum.set(value);
	}

	public final int RowNum(){
		return rowNum.get();
	}
}
