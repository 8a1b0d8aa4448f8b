/*
 * Keeps the MetaService objects attached to a service grid's rows in step with edits made in that
 * grid, and records each change through the aspect's editor. Edits to the column keyed "key" are
 * trimmed and written as the service name, after a prompt if the value is empty or if another row
 * already holds it, ignoring case. Edits to the "black" column set the blacklist flag. Inserting a
 * row attaches a new MetaService as the row's user data, which fireValueChanged later casts back,
 * so a row needs that data before its cells are edited.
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
import com.vellelia.yigo.meta.path.check.MetaService;

final class ServiceGridListener implements IEnGridListener {

	private RelationMapDesignAspect aspect;
	private EnGridModel gridModel;
	
	ServiceGridListener(RelationMapDesignAspect aspect, EnGridModel gridModel) {
		this.aspect = aspect;
		this.gridModel = gridModel;
	}

	@Override
	public boolean fireValueChanging(int row, int col, Object oldvalue, Object newvalue, RefObject<String> invalidMessage) {
		return true;
	}

    @Override
	public void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.gridModel.getRow(row);
		EnGridColumn gridCol = this.gridModel.getColumn(col);
		Object cellValue = this.gridModel.getCell(row, col).getValue();
		String key = 	null;
		// The column's key decides which MetaService property the cell maps to. Columns with any
		// other key change no metadata but still reach the DoCmd call at the end.
		if ((key = gridCol.getKey()).equals("key")) {
			String strKey = TypeConvertor.toString(cellValue).trim();
			if (strKey.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("Relation", "ServerEmptyKey"));
			}
			int rowCount = this.gridModel.getRowCount();
			int r = 0;
			while (r < rowCount) {
			    if (r != row) {
			        String otherKey = TypeConvertor.toString(this.gridModel.getCell(r, col).getValue());
			        // Blank keys in other rows are skipped and the compare ignores case. For
			        // example, with "Order" in row 0, typing "order" in row 2 brings up the repeat
			        // prompt.
			        if (!otherKey.isEmpty() && (otherKey.equalsIgnoreCase(strKey))) {
			            DialogUtil.showPromptDialog(StringTable.getString("Relation", "serverRepeatKey"));
			        }
			    }
			    r++;
			}
			MetaService server = (MetaService)gridRow.getUserData();
			server.setServiceName(strKey);
         } else if (key.equals("black")) {
			boolean blackList = TypeConvertor.toBoolean(cellValue);
			MetaService server = (MetaService)gridRow.getUserData();
			server.setBlacklist(blackList);
         } 
		// Runs for every edited column, once the MetaService has been changed directly above; the
		// EmptyCmd itself carries no change.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public void fireButtonClicked(int row, int col) {
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public void fireRowChanged(int row, boolean isInsert, boolean remove, boolean up, boolean down) {
		// Only inserts attach a new MetaService; remove, up and down rely on the data already
		// attached to the row.
		if (isInsert) {
			MetaService server = new MetaService();
			this.gridModel.getRow(row).setUserData(server);
		}
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public boolean fireRowChanging(int row, boolean isInsert, boolean remove, boolean up, boolean down) {
		return true;
	}
	
}
