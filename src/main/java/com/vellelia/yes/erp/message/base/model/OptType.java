package com.vellelia.yes.erp.message.base.model;

/**
 * 操作类型
 * 
 */
public enum OptType {
	Button("Button"),
	Toolbar("Toolbar"),
	Entry("Entry"),
	ValueChanged("ValueChanged"),
	DeleteRow("DeleteRow"),
	RowClick("RowClick"),
	RowDblClick("RowDblClick");

	private String value;

	private OptType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
