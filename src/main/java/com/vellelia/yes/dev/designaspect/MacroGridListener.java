/*
 * Maps a macro grid onto the MetaMacro objects kept as row user data, and keeps the aspect's keys
 * collection in step with the key column, which is column 0. Inserted rows get a generated key and
 * a new MetaMacro. Key and "args" edits are copied into that object; key edits are trimmed and
 * checked for being empty or repeated. When focus moves between rows, the old row's properties are
 * saved and the new row's are shown. The "content" button builds a MacroFormulaDialog that stores
 * its result back into the row. Row and value changes end with an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;

final class MacroGridListener implements IEnGridListener {

	private EnGridModel model;
	/**
	 * These two fields are package-visible because MacroFormulaDialog reads them through its owner
	 * reference.
	 */
	final IPlugin plugin;
	final MacroDesignAspect aspect;
	/**
	 * Passed to each MacroFormulaDialog built by the "content" button.
	 */
	private ILiteForm form;

	MacroGridListener(MacroDesignAspect aspect, EnGridModel model, IPlugin plugin, ILiteForm form) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
		this.form = form; // 主表单
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean insertRow, boolean deleteRow, boolean up,
			boolean down) {
		// Column 0 holds the key, so a deleted row's key leaves aspect.keys. Other row changes
		// pass without any check.
		if(deleteRow){
			EnGridCell keyCell = this.model.getCell(rowIndex, 0);
			Object keyValue = keyCell.getValue(); // key
			this.aspect.keys.remove(keyValue);  // 从key集合中删除
		}
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean deleteRow, boolean up, boolean down) {
		if (insertRow) {
			MetaMacro t = new MetaMacro();
			
			// The key is written to column 0 and to the MetaMacro so that both hold the same value
			// from the start.
			String t_key = this.aspect.createMacroKey();
			model.setValue(row, 0, t_key, false);
			t.setKey(t_key);
			model.getRow(row).setUserData(t);
		}

		// The container is emptied only when a delete leaves no rows.
		if (deleteRow && this.model.getRowCount() == 0) {
			aspect.container.setContent(null);
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	@Override
	public boolean fireValueChanging(int row, int col, Object oldVal, Object newVal, RefObject<String> refMessage) {
		EnGridColumn col_ = model.getColumn(col);
		String key = col_.getKey();
		
		switch(key){
		case "key":
			// The old key leaves aspect.keys here, and fireValueChanged adds the new trimmed key,
			// so renaming "m1" to "m2" leaves only "m2".
			String t = TypeConvertor.toString(oldVal);
			this.aspect.keys.remove(t);
		}
		
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		System.out.println(row + "," + col + " value changed");
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();
		MetaMacro temp = (MetaMacro) gridRow.getUserData(); // 获取这一行的实例
		String colKey = gridCol.getKey();
		switch (colKey) {
		case "key":
			String result = TypeConvertor.toString(value).trim();
			model.setValue(row, 0, result, false);
			
			// 检查key不为空且不重复
			if(result.isEmpty()){
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			
			// Every other row in the same column is compared ignoring case, with empty cells
			// skipped. An empty or repeated key only shows a prompt; the key is still added to
			// aspect.keys and stored on the object.
			for(int i=0;i<this.model.getRowCount();i++){
				String str;
				if(i != row){
					Object strObj = this.model.getCell(i, col).getValue();
					
					str = TypeConvertor.toString(strObj);
					if(!str.isEmpty() && str.equalsIgnoreCase(result)){
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			
			// 放到集合中
			this.aspect.keys.add(result);
			temp.setKey(result);
			break;
			
		// Content has no case here; it changes through the "content" button's dialog or through
		// MacroPropertyValueChange.
		case "args":
			temp.setArgs(TypeConvertor.toString(value));
			break;
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
		
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		// The row named by oldFocusRow has its properties saved.
		if (oldFocusRow >= 0) {// 保存该行的属性
			// Saving before showing keeps the pane edits of the row losing focus. A negative index
			// means there is no row on that side, and that side is skipped.
			EnGridRow temp = this.model.getRow(oldFocusRow);
			this.aspect.saveProperty(temp);
		}

		// newFocusRow is used as a row index here. The row it names is the one shown in the property
		// pane.
		if (newFocusRow >= 0) { // 显示该行的属性
			EnGridRow temp = this.model.getRow(newFocusRow);
			this.aspect.showProperty(temp);
		}
	}

	@Override
	public void fireButtonClicked(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol =  this.model.getColumn(col);
		
		MetaMacro t = null;
		String key = gridCol.getKey();
		switch(key){
		case "content":
			// A row without user data gets a fresh MetaMacro, so the dialog always has a script to
			// edit. The dialog keeps this listener and the row so that its eventHandler can store
			// the result and refresh.
			t = (MetaMacro) gridRow.getUserData();
			if(t == null){
				t = new MetaMacro();
			}
			
			String macroTitle = StringTable.getString("General", "Set");
			MacroFormulaDialog dialog = new MacroFormulaDialog(this, this.form, macroTitle, t, gridRow);
			break;
		default:
			break;
		}
	}
}
