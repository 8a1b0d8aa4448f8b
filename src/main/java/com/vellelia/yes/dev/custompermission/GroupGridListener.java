/*
 * Keeps the group grid of the custom permission aspect in step with three things: the aspect's
 * groupKeys set, the MetaGroup held as user data on each group row, and the operation grid, which
 * shows the operations of the focused group. Edits to the key cell are refused when empty or
 * already in use. Inserted rows get a generated key used as both key and caption. When focus
 * moves, the operation grid is first written back into the old row's group and then refilled from
 * the new row's group. Accepted changes are reported through DoCmd with an EmptyCmd.
 */
package com.vellelia.yes.dev.custompermission;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.permission.custom.MetaGroup;
import com.vellelia.yigo.meta.permission.custom.MetaOperation;

import java.util.Iterator;

final class GroupGridListener implements IEnGridListener {
	private CustomPermissionDesignAspect aspect;

	GroupGridListener(CustomPermissionDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> errorMsg) {
		// Only the column keyed "key" is validated; edits to other columns are always accepted.
		if (this.aspect.groupGrid.getModel().getColumn(col).getKey().equals("key")) {
			if (newValue == null || newValue.toString().isEmpty()) {
				return false;
			}
			else if (aspect.groupKeys.contains(TypeConvertor.toString(newValue))) {
				return false;
			}
			else {
				aspect.groupKeys.remove(oldValue);
				aspect.groupKeys.add(newValue);
			}
		}
		return true;
	}
	
	public final void fireValueChanged(int row, int col) {
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	public final void fireButtonClicked(int row, int col) {
	}
	
	@Override
	public final void fireFocusRowChanged(int oldFocusedRow, int newFocusedRow) {
		if (oldFocusedRow != -1) { // 刚添加时，第一次触发FocusChanged的值为-1
			// The old row's group is rebuilt from scratch: cleared, then one MetaOperation per
			// operation grid row, key from column 0 and caption from column 1, skipping rows whose
			// key is blank.
			MetaGroup group = (MetaGroup) this.aspect.groupGrid.getModel().getRow(oldFocusedRow).getUserData();
			group.clear();
			int rows = this.aspect.operationGrid.getModel().getRowCount();
			for (int i = 0; i < rows; i++) {
				MetaOperation operation = new MetaOperation();
				String key;
				key = TypeConvertor.toString(this.aspect.operationGrid.getModel().getCell(i , 0).getValue());
				if (key == null || key.isEmpty()) {
					continue;
				}
				operation.setKey(key);
				operation.setCaption(TypeConvertor.toString(this.aspect.operationGrid.getModel().getCell(i , 1).getValue()));
				group.add(operation);
			}				
		}
		
		// The grid is unlocked and operationKeys is emptied, so duplicate checks for operations
		// apply only within the newly focused group.
		this.aspect.operationGrid.setEditable(true);
		this.aspect.operationKeys.clear();
		MetaGroup group = (MetaGroup) this.aspect.groupGrid.getModel().getRow(newFocusedRow).getUserData();
		this.aspect.operationGrid.clearRow();
		// A row without user data, such as one just inserted, gets an empty MetaGroup so the next
		// focus change has a group to write into.
		if (group == null) {
			group = new MetaGroup();
			this.aspect.groupGrid.getModel().getRow(newFocusedRow).setUserData(group);
		}
		Iterator<MetaOperation> iterator = group.iterator();
		while(iterator.hasNext()){
			MetaOperation m = iterator.next();
			// Each operation is appended as a new row, and its key is also put back into
			// operationKeys.
			int rowIndex = this.aspect.operationGrid.getModel().addRow(-1, null);
			this.aspect.operationGrid.getModel().setValue(rowIndex, 0, m.getKey(),false);
			this.aspect.operationGrid.getModel().setValue(rowIndex, 1, m.getCaption(),false);			
			this.aspect.operationKeys.add(m.getKey());
		}
	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert,
			boolean remove, boolean up, boolean down) {
		// When up is set and no group rows remain, the operation grid is emptied and made
		// read-only because there is no group to edit.
		if (up && this.aspect.groupGrid.getModel().getRowCount() == 0) {
			this.aspect.operationGrid.clearRow();
			this.aspect.operationGrid.setEditable(false);
		}
		if (isInsert) {
			// The generated key is added to groupKeys at once so the set keeps matching the key
			// column; it fills both column 0 and the caption column.
			String key = UniqueKeyUtil.getKey(this.aspect.groupKeys, this.aspect.GroupKeyTag);
			this.aspect.groupKeys.add(key);
			this.aspect.groupGrid.getModel().setValue(rowIndex, 0, key, false);
			this.aspect.groupGrid.getModel().setValue(rowIndex, 1, key, false);
		}

		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	
	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		Object obj;
		if (up) {			
			// When up is set, the row's column 0 key leaves groupKeys before the change, freeing
			// it for reuse; the change itself is never vetoed.
			obj = this.aspect.groupGrid.getModel().getValue(rowIndex, 0);
			this.aspect.groupKeys.remove(obj);
		}
		return true;
	}
}
