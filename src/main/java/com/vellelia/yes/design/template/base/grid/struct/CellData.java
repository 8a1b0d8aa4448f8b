package com.vellelia.yes.design.template.base.grid.struct;

/**
 * The content of a grid cell: its type code and its text value.
 */
public class CellData {

	/**
	 * Both fields are set only by the constructor.
	 */
	private int type = -1;

	private String value = null;

	public CellData(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
