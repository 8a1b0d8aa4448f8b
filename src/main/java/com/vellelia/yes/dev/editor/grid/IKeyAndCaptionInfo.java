package com.vellelia.yes.dev.editor.grid;

import java.util.List;

/**
 * Source of a key and caption pick list for the expression editor: the two column headers, the
 * rows, and the list that a chosen row leads to (form -> fields, table -> columns).
 */
public interface IKeyAndCaptionInfo {

	IDataKeyAndCaption getKeyColumnInfo();

	IDataKeyAndCaption getCaptionColumnInfo();

	/**
	 * May be null. The shown callers then list no rows.
	 */
	List<IDataKeyAndCaption> getDataList();

	/** Whether a chosen row is put into the expression (as opposed to only leading on). */
	boolean isForExp();

	String getCurKey();

	/**
	 * Null when the row leads nowhere. The editor then makes the row an item that inserts its key.
	 */
	IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key);
}
