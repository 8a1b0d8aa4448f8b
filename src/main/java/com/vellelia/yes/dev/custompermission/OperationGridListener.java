/*
 * Keeps the aspect's operationKeys set matching the key column of the operation grid. It refuses
 * empty or duplicate keys, gives inserted rows a generated key that is also their caption, and
 * drops a row's key before a change with up set. Each accepted change is reported through DoCmd
 * with an EmptyCmd, and focus changes and button clicks are ignored.
 */
package com.vellelia.yes.dev.custompermission;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class OperationGridListener implements IEnGridListener {
	private CustomPermissionDesignAspect aspect;

	OperationGridListener(CustomPermissionDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final boolean fireValueChanging(int row, int col, Object oldValue,
			Object newValue, RefObject<String> errorMsg) {
		if (this.aspect.operationGrid.getModel().getColumn(col).getKey().equals("key")) {
			if (newValue == null || newValue.toString().isEmpty()) {
				return false;
			}
			else if (aspect.operationKeys.contains(TypeConvertor.toString(newValue))) {
				return false;
			}
			else {
				aspect.operationKeys.remove(oldValue);
				aspect.operationKeys.add(newValue);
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
		
	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert,
			boolean remove, boolean up, boolean down) {
		if (isInsert) {
			// The new key goes into operationKeys straight away, keeping the set equal to the keys
			// shown in column 0.
			String key = UniqueKeyUtil.getKey(this.aspect.operationKeys, this.aspect.OperationKeyTag);
			this.aspect.operationKeys.add(key);
			this.aspect.operationGrid.getModel().setValue(rowIndex, 0, key, false);
			this.aspect.operationGrid.getModel().setValue(rowIndex, 1, key, false);
		}
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean remove, boolean up,
			boolean down) {
		Object obj;
		if (up) {			
			obj = this.aspect.operationGrid.getModel().getValue(rowIndex, 0);
			this.aspect.operationKeys.remove(obj);
		}
		return true;
	}
}
