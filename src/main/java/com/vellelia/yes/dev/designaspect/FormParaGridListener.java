/*
 * Maps a form-parameter grid onto the MetaFormPara objects stored as row user data, and keeps the
 * aspect's keys collection in step with the key column, which is column 0. Inserting a row creates
 * a MetaFormPara with type 0 and a key from createParaKey. Deleting a row, or editing its key,
 * first removes the old key from keys, and a committed key edit then adds the new one. Each edited
 * value is copied into the row's object by column key. The formula button opens an expression
 * editor whose accepted text is written back through the model. Row and value changes end by
 * running an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormPara;

final class FormParaGridListener implements IEnGridListener {

	private EnGridModel model;
	private FormParaDesignAspect aspect;
	private IPlugin plugin;
	
	FormParaGridListener(FormParaDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean insertRow, boolean deleteRow, boolean up,
			boolean down) {
		// Column 0 holds the key, so deleting a row removes its key from aspect.keys. The method
		// still returns true, so the delete goes ahead.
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
			MetaFormPara t = new MetaFormPara();
			t.setType(0); // 默认为0
			
			// The generated key is written both to column 0 and to the MetaFormPara, so the grid
			// cell and the object start with the same key.
			String t_key = this.aspect.createParaKey();
			model.setValue(row, 0, t_key, false);
			t.setKey(t_key);
			model.getRow(row).setUserData(t);
		}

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
			// Only the "key" column is handled here. The old key leaves aspect.keys and
			// fireValueChanged adds the new one, so renaming "a" to "b" leaves "b" but not "a" in
			// the collection.
			String t = TypeConvertor.toString(oldVal);
			this.aspect.keys.remove(t);
		}
		
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();
		MetaFormPara temp = (MetaFormPara) gridRow.getUserData(); // 获取这一行的实例
		
		
		// The type is read before the switch, so a formula edit is stored according to the type
		// already held by the object.
		int type = temp.getType(); // 获取Type
		String colKey = gridCol.getKey();
		switch (colKey) {
		case "key":
			// The trimmed key is written back to column 0, so typing "  k1 " shows and stores
			// "k1".
			String result = TypeConvertor.toString(value).trim();
			model.setValue(row, 0, result, false);
			
			// 检查key不为空且不重复
			if(result.isEmpty()){
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			
			// Compares against every other row in the same column, ignoring case, so "Key1"
			// clashes with "key1". Empty cells are skipped. Each clash shows a prompt, but neither
			// this prompt nor the empty-key prompt stops the method: the key is still added to
			// aspect.keys and set on the object.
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
		case "type":
			// The new type only affects later formula edits, through the type read at the top of
			// this method.
			temp.setType(TypeConvertor.toInteger(value));
			break;
		case "dataType":
			temp.setDataType(TypeConvertor.toInteger(value));
			break;
		case "dependency":
			temp.setDependency(TypeConvertor.toString(value));
			break;
		// A type other than 0 or 1 leaves both value and formula unchanged, though the EmptyCmd
		// still runs.
		case "formula":
			// Type为0时formula存为value
			if(type == 0){
				temp.setValue(TypeConvertor.toString(value));
			}else if(type == 1){
				temp.setFormula(TypeConvertor.toString(value));
			}
			break;
		}

		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}
	
	@Override
	public void fireButtonClicked(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();
		gridRow.getUserData();
		
		String key = gridCol.getKey();
		switch(key){
			case "formula":
				// Only the "formula" column has a button action. The dialog is prefilled with the
				// cell text and titled with the localized "Formula" string. The cell is rewritten
				// only when the dialog reports OK, so cancelling leaves it unchanged.
				String formula = StringTable.getString("General", "Formula");
				com.vellelia.yes.dev.fxext.control.ExpEditorDialog dialog = new ExpEditorDialog(
						formula, this.aspect.metaForm.getKey(), false);
				
				dialog.setShowText(TypeConvertor.toString(value));
				dialog.showAndWait();
				
				if(dialog.isOK()){
					model.setValue(row, col, dialog.getShowText(), true);
				}
				break;
				
			default:
				break;
		}
	}
}
