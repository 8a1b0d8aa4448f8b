package com.vellelia.yes.dev.editor.grid;

import java.util.List;

/**
 * A two column (key, caption) model filled from an IKeyAndCaptionInfo.
 */
public class KeyAndCaptionGridModel extends GridModel {
	private IKeyAndCaptionInfo info = null;

	public KeyAndCaptionGridModel(IKeyAndCaptionInfo info) {
		// Key column first, caption column second. GridView reads cell 0 as the key and cell 1 as
		// the caption.
		super(new GridColumn[] { createColumn(info.getKeyColumnInfo()), createColumn(info.getCaptionColumnInfo()) });
		this.info = info;
	}

	private static GridColumn createColumn(IDataKeyAndCaption columnInfo) {
		return new GridColumn(columnInfo.getKey(), columnInfo.getCaption());
	}

	public IKeyAndCaptionInfo getInfo() {
		return info;
	}

	/**
	 * Reloads the rows from the info's data list.
	 */
	public void initData() {
		// Old rows are cleared first, so a null data list leaves the grid empty.
		clearRows();
		List<IDataKeyAndCaption> list = info.getDataList();
		if (list == null) {
			return;
		}
		for (IDataKeyAndCaption data : list) {
			int row = addRow();
			setValue(row, 0, data.getKey());
			setValue(row, 1, data.getCaption());
		}
	}
}
