package com.vellelia.yigo.struct.document;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * How each table of a document is saved, by table key (TableSaveFilterDetail values).
 */
public class SaveFilterMap extends StringHashMap<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets the table's save type, keeping the fields already listed for it.
	 */
	public TableSaveFilterDetail setTableFilterType(String tableKey, int saveType) {
		Object detail = get(tableKey);
		// Anything else under the key is replaced by a new detail with an empty field set.
		if (detail instanceof TableSaveFilterDetail) {
			((TableSaveFilterDetail) detail).setSaveType(saveType);
			return (TableSaveFilterDetail) detail;
		}
		TableSaveFilterDetail newDetail = new TableSaveFilterDetail(saveType);
		put(tableKey, newDetail);
		return newDetail;
	}
}
