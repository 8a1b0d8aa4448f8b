/*
 * Keeps the data-object grid and its row objects in step: each added row gets a fresh
 * MetaDataObject as its user data, and each edit to a "key" or "black" cell is written onto that
 * object. A key edit is checked for being empty and for matching another row's key ignoring case,
 * and a prompt dialog reports either case. After every row change or value edit, an EmptyCmd is
 * run through DoCmd with the aspect's editor.
 */
package com.vellelia.yes.dev.relation.root;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.path.check.MetaDataObject;

final class DataObjectGridListener implements IEnGridListener {
	private EnGridModel model;
	private RelationMapDesignAspect aspect;

	DataObjectGridListener(RelationMapDesignAspect aspect, EnGridModel model) {
		super();
		this.aspect = aspect;
		this.model = model;
	}

	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> reason) {
		return true;
	}

	/**
	 * The column key, not the column index, picks the branch, so the columns may be reordered; a
	 * change in any other column only runs the EmptyCmd.
	 */
	public final void fireValueChanged(int row, int col) {
		EnGridRow er = this.model.getRow(row);
		EnGridColumn ec = this.model.getColumn(col);
		// 获取单元格数据
		Object valueObj = this.model.getCell(row, col).getValue();
		String columnKey = ec.getKey();
		if (columnKey.equals("key")) {
			// 业务对象需非空，且不能重复
			String dataObjectKey = TypeConvertor.toString(valueObj).trim();
			if (dataObjectKey.isEmpty()) {
				String message = StringTable.getString("Relation", "DataObjectEmptyKey");
				DialogUtil.showPromptDialog(message);
			}
			// The prompts only warn, and the trimmed key is still stored below even when it is
			// empty or repeated. Other rows are compared untrimmed, so "SO_Order" in row 0 and
			// "so_order" typed in row 2 give a prompt, and one prompt shows for each matching row.
			int rowCount = this.model.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if (i != row) {
					String key = TypeConvertor.toString(this.model.getCell(i, col).getValue());
					if (!key.isEmpty() && key.equalsIgnoreCase(dataObjectKey)) {
						String message = StringTable.getString("Relation", "DataOjectRepeatKey");
						DialogUtil.showPromptDialog(message);
					}
				}
			}
			// Relies on fireRowChanged or the aspect's load having set a MetaDataObject as this
			// row's user data.
			MetaDataObject mdo = (MetaDataObject) er.getUserData();
			mdo.setDataObjectKey(dataObjectKey);
		} else if (columnKey.equals("black")) {
			boolean blackList = TypeConvertor.toBoolean(valueObj);
			MetaDataObject mdo = (MetaDataObject) er.getUserData();
			mdo.setBlacklist(blackList);
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public final boolean fireRowChanging(int row, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
		// Only additions create a target object; removals and moves keep whatever user data the
		// row already holds.
		if (add) {
			MetaDataObject mdo = new MetaDataObject();
			EnGridRow er = this.model.getRow(row);
			er.setUserData(mdo);
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	public final void fireButtonClicked(int row, int column) {
	}
}
