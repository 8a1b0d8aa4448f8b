/*
 * Mirrors edits in the script grid onto MetaScript objects held as row user data. A new row gets a
 * fresh MetaScript, and the "formKey", "key" and "black" cells set its form key, script key and
 * blacklist flag. Only the form key is checked, for being empty or for matching another row's form
 * key ignoring case, and a prompt dialog reports either case. Every value edit and row change ends
 * with an EmptyCmd run through DoCmd with the aspect's editor.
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
import com.vellelia.yigo.meta.path.check.MetaScript;

final class ScriptGridListener implements IEnGridListener {
	private EnGridModel model;
	private RelationMapDesignAspect aspect;

	ScriptGridListener(RelationMapDesignAspect aspect, EnGridModel model) {
		super();
		this.aspect = aspect;
		this.model = model;
	}

	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> reason) {
		return true;
	}

	public final void fireValueChanged(int row, int col) {
		EnGridRow er = this.model.getRow(row);
		EnGridColumn ec = this.model.getColumn(col);
		// 获取单元格数据
		Object valueObj = this.model.getCell(row, col).getValue();
		String columnKey = ec.getKey();
		// The script key is stored trimmed with no empty or duplicate check, so several rows may
		// share one script key.
		if (columnKey.equals("key")) {
			String scriptKey = TypeConvertor.toString(valueObj).trim();
			MetaScript ms = (MetaScript) er.getUserData();
			ms.setScriptKey(scriptKey);
		} else if (columnKey.equals("black")) {
			boolean blackList = TypeConvertor.toBoolean(valueObj);
			MetaScript ms = (MetaScript) er.getUserData();
			ms.setBlacklist(blackList);
		} else if (columnKey.equals("formKey")) {
			String formKey = TypeConvertor.toString(valueObj).trim();
			if (formKey.isEmpty()) {
				String message = StringTable.getString("Relation", "ScriptFormEmptyKey");
				DialogUtil.showPromptDialog(message);
			}
			// Uniqueness is checked per form: with "SO" in row 0, entering "so" in row 1 gives one
			// prompt. The dialog only warns, and the trimmed value is still stored on the
			// MetaScript below.
			int rowCount = this.model.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if (i != row) {
					String key = TypeConvertor.toString(this.model.getCell(i, col).getValue());
					if (!key.isEmpty() && key.equalsIgnoreCase(formKey)) {
						String message = StringTable.getString("Relation", "ScriptFormRepeatKey");
						DialogUtil.showPromptDialog(message);
					}
				}
			}
			// Relies on fireRowChanged or the aspect's load having attached a MetaScript to this
			// row.
			MetaScript ms = (MetaScript) er.getUserData();
			ms.setFormKey(formKey);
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
		// A new row must get a MetaScript here, because fireValueChanged casts the row's user data
		// and calls setters on it.
		if (add) {
			MetaScript ms = new MetaScript();
			EnGridRow er = this.model.getRow(row);
			er.setUserData(ms);
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	public final void fireButtonClicked(int row, int column) {
	}
}
