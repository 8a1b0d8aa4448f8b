/*
 * Holds one plain control's key and its visibility flag, as read from the export JSON by
 * UIFormInfo.parseComponentInfo.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

public class UICompInfo {
	
	/**
	 * 标识
	 */
	private String compKey;
	
	/**
	 * 可见性
	 */
	private boolean visible;

	
	public UICompInfo(String compKey, boolean visible) {
		this.compKey = compKey;
		this.visible = visible;
	}

	public String getCompKey() {
		return compKey;
	}

	public void setCompKey(String compKey) {
		this.compKey = compKey;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
}
