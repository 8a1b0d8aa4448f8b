/*
 * Undoable command that places a layout component into one cell of a fluid table layout, either
 * creating it from a type, key and caption or reusing a component passed in. doCmd rejects a row
 * or column of -1, and also any cell that already holds a component; in both cases it prints a
 * localized message and returns false. Otherwise it creates the component once, registers its key
 * unless the component was passed in, adds it at the cell and selects it. undoCmd removes that
 * same instance, selects the layout and releases the key that the command registered.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.fluidtablelayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;
import com.vellelia.yes.dev.i18n.StringTable;

public class NewComponentToFluidTableLayoutPanelCmd implements ICmd {
	
	private BaseLayoutComponent source = null;
	/**
	 * Target row and column; -1 in either one means the drop point was not a cell and makes doCmd
	 * refuse.
	 */
	private int rowIndex = 0;
	private int columnIndex = 0;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	/**
	 * Instance added by doCmd; redo reuses it and undoCmd removes it by reference.
	 */
	private BaseLayoutComponent newComponent = null;
	private BaseLayoutComponent newItem = null; // 已有的组件，不需要新建

	/**
	 * Builds a command that creates the component on its first run and adds and removes its key in
	 * the site's key set.
	 */
	public NewComponentToFluidTableLayoutPanelCmd(BaseLayoutComponent source, int componentType, String key, String caption, int rowIndex, int columnIndex) {
		super();
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}
	
	/**
	 * Builds a command that places an existing component; its key is neither added nor removed.
	 */
	public NewComponentToFluidTableLayoutPanelCmd(BaseLayoutComponent source, BaseLayoutComponent newItem, int rowIndex, int columnIndex) {
		super();
		this.source = source;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.newItem = newItem;
	}

	@Override
	public boolean doCmd() {
		// Both rejections return before any state changes, so a false result leaves newComponent,
		// the key set and the selection untouched.
		if(this.rowIndex == -1 || this.columnIndex == -1) {
			System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetNotCell"));//如果放置的地方不是一个单元格，则返回
			return false;
		}
		
		DesignFluidTableLayout fluidTableLayout = (DesignFluidTableLayout)this.source;
		
		//检查新建位置处是否允许放置新建的组件
		for(BaseLayoutComponent componentObj : fluidTableLayout.getComponents()) {
			// Each child is cast to CellID, so every component in this layout must carry that
			// location type; a component at row 1, column 2 blocks a drop at (1, 2) but not at (1,
			// 3).
			CellID locationObj = (CellID)componentObj.getLocation();
			if(this.rowIndex == locationObj.getRowIndex() && this.columnIndex == locationObj.getColumnIndex()) {
				System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetHasComponent"));
				return false;
			}
		}
			
		if(this.newItem != null) {
			this.newComponent = this.newItem;
		}
		
		// Only the first run creates the component; a redo reuses the same instance and registers
		// its key again.
		if(this.newComponent == null) {
			this.newComponent = NewComponentFactory.newLayoutComponent(this.componentType, this.source.getSite());

			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
			this.newComponent.setComponentViewKey(this.source.getComponentViewKey());
		}
		if(this.newItem == null) {
			UniqueKeyUtil.addKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}		
		this.newComponent.setModified(true);
		
		// The scan above has already shown that this cell is empty.
		fluidTableLayout.addComponent(this.newComponent, this.rowIndex, this.columnIndex);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}
	
	@Override
	public void undoCmd() {
		DesignFluidTableLayout fluidTableLayout = (DesignFluidTableLayout)this.source;
		// Removal is by reference, so undo needs no stored index.
		fluidTableLayout.removeComponent(this.newComponent);
		
		// Selection moves to the layout so it no longer refers to the removed component.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(fluidTableLayout, true);
		
		if(this.newItem == null) { // 组件由本命令新建，撤销时移除其key
			UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}
	}
}
