package com.vellelia.yes.excel.document;

import java.util.HashMap;

/**
 * A row of the source table written as one Excel detail row; it records, per group level, the
 * sign ("level#value") of the group it falls in and the group's definition.
 */
public class ExcelDetailDataRow implements IExcelDataRow {
	/**
	 * -1 until setRowIndex is called.
	 */
	private int rowIndex = -1;
	private HashMap<Integer, String> signMap = new HashMap<Integer, String>();
	// 分组定义 -> 分组级别
	private HashMap<String, Integer> definitionMap = new HashMap<String, Integer>();

	@Override
	public int getRowIndex() {
		return this.rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public String getType() {
		return "Detail";
	}

	/**
	 * One sign per level; adding a level again replaces its sign.
	 */
	public void addSign(Integer level, String sign) {
		this.signMap.put(level, sign);
	}

	public String getSign(Integer level) {
		return this.signMap.get(level);
	}

	/**
	 * Null definitions are skipped. Keyed by definition, so one definition given at two levels
	 * keeps the later level.
	 */
	public void addDefinition(Integer level, String definition) {
		if (definition != null) {
			this.definitionMap.put(definition, level);
		}
	}

	public HashMap<String, Integer> getDefinitionMap() {
		return this.definitionMap;
	}
}
