/*
 * Links the process grid to the MetaProcess held as each row's user data. Inserted rows get a new
 * process, and edits in the description column go into the process. Clicks on the script column
 * open ScriptFormulaDialog. When focus moves, the old row's properties are saved before the new
 * row's are shown. Value and row changes end with an EmptyCmd run through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

final class ProcessGridListener implements IEnGridListener {
	private EnGridModel model;
	
	/**
	 * The plugin and aspect fields are package-visible, so code holding this listener, such as
	 * ScriptFormulaDialog, can reach them.
	 */
	final IPlugin plugin;
	final AbstractProcessDesignAspect aspect;
		
	ProcessGridListener(final AbstractProcessDesignAspect aspect, final EnGridModel model, final IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}
	
	/**
	 * Every value change is accepted, and errorInfo is never set.
	 */
	public final boolean fireValueChanging(final int rowIndex, final int columnIndex, Object oldValue, Object newValue, final RefObject<String> errorInfo) {
	    // 值变化前，newValue为准备变化的值，oldValue为原来的值
	 
		return true;
	}
	
	public final void fireValueChanged(final int rowIndex, final int columnIndex) {
		System.out.println(rowIndex + "," + columnIndex + " value changed");
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn column = this.model.getColumn(columnIndex);
		Object value = this.model.getCell(rowIndex, columnIndex).getValue();
		// The row is expected to hold a MetaProcess; fireRowChanged attaches one to each inserted
		// row.
		MetaProcess process = (MetaProcess)row.getUserData();
		// Only description is copied into the process. Edits to other columns change just the
		// grid, yet they still reach DoCmd below.
		if (column.getKey().equals("description")) {
			process.setDescription(TypeConvertor.toString(value));
		}
 
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	public final void fireButtonClicked(final int rowIndex, final int columnIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn column = this.model.getColumn(columnIndex);
		if (column.getKey().equals("script")) {
			MetaProcess process = (MetaProcess)row.getUserData();
			// A row without a process gets a new one for the dialog. Nothing here stores it on the
			// row.
			if (process == null) {
				process = new MetaProcess();
			}
			String title = StringTable.getString("General", "Set");
			new ScriptFormulaDialog(this, title, process, row);
		}

	}

	@Override
	public final void fireFocusRowChanged(final int preFocusRowIndex, final int focusRowIndex) {
		//焦点切换：变化前行变化后行
		if(preFocusRowIndex>=0) {
			EnGridRow row = this.model.getRow(preFocusRowIndex);
			this.aspect.saveProperty(row);
		}
		if(focusRowIndex>=0) {
			EnGridRow row = this.model.getRow(focusRowIndex);
			this.aspect.showProperty(row);
		}
	}

	@Override
	public final void fireRowChanged(final int rowIndex, final boolean isInserted, final boolean isDeleted, final boolean up, final boolean down) {
		// An inserted row starts with an empty MetaProcess, so later casts of its user data find a
		// process.
		if (isInserted) {
			model.getRow(rowIndex).setUserData(new MetaProcess());
		}
		// When a delete leaves no rows, for example removing the only row so that rowCount is 0,
		// the aspect's container content is cleared.
		if (isDeleted && model.getRowCount() == 0) {
			this.aspect.container.setContent(null);
		}
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(final int rowIndex, final boolean isInserted, final boolean isDeleted, final boolean up, final boolean down) {
		// Every insert, delete or move is allowed.
		return true;
	}
}
