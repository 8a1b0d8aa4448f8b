/*
 * Groups the two column views of one grid under its key: the column model with hidden flags and
 * the nested caption structure.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

public class UIGridInfo {

	private String gridKey;
	
	/**
	 * 控件列信息
	 */
	private UIGridColModelInfo gridColModelInfo;
	
	/**
	 * 表格列结构信息 
	 */
	private UIGridColumnStructInfo gridColumnStructInfo;
	
	
	/**
	 * Both parts are created here, so the getters return non-null objects unless a setter replaces
	 * them with null.
	 */
	public UIGridInfo(String gridKey) {
		this.gridKey = gridKey;
		this.gridColModelInfo = new UIGridColModelInfo();
		this.gridColumnStructInfo = new UIGridColumnStructInfo();
	}


	public String getGridKey() {
		return gridKey;
	}

	public void setGridKey(String gridKey) {
		this.gridKey = gridKey;
	}

	public UIGridColModelInfo getGridColModelInfo() {
		return gridColModelInfo;
	}

	public void setGridColModelInfo(UIGridColModelInfo gridColModelInfo) {
		this.gridColModelInfo = gridColModelInfo;
	}

	public UIGridColumnStructInfo getGridColumnStructInfo() {
		return gridColumnStructInfo;
	}

	public void setGridColumnStructInfo(UIGridColumnStructInfo gridColumnStructInfo) {
		this.gridColumnStructInfo = gridColumnStructInfo;
	}

}
