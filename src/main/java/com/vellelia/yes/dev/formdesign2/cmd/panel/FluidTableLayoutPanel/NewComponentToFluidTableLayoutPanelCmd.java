/*
 * Undoable command that puts a component into a given row and column of a fluid table panel and,
 * when the cell to its left is free, adds a buddy label there. doCmd first rejects targets that
 * are not cells or are already filled, returning false before changing anything. It then registers
 * the key, can set up a data table, places the component and links the label as its buddy. undoCmd
 * removes both components, their keys and any data table this command created, using state kept
 * from doCmd.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.Arrays;
import java.util.List;

public class NewComponentToFluidTableLayoutPanelCmd implements ICmd{
	private BaseDesignComponent2 source = null;
	/**
	 * Row and column of the target cell; -1 in either one means no cell was hit.
	 */
	private int rowIndex = 0;
	private int columnIndex = 0;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";

	private BaseDesignComponent2 newComponent = null;
	/**
	 * Label made by the first doCmd and reused on redo; it stays null when no buddy was made.
	 */
	private BaseDesignComponent2 newBuddyComponent = null;
	
	private NewDataTableInfo info = new NewDataTableInfo();

	/**
	 * A null key is replaced in doCmd by a unique key that also becomes the caption and the base
	 * of the "Lab_" label key.
	 */
	public NewComponentToFluidTableLayoutPanelCmd(BaseDesignComponent2 source, int componentType,String key, String caption, int rowIndex, int columnIndex, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable){
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}
	
	/**
	 * Paste path: the component is renamed to a fresh unique key and registered at once, and bound
	 * components take that key as their column key.
	 */
	public NewComponentToFluidTableLayoutPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int rowIndex, int columnIndex){
		this.source = source;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.newComponent = newComponent;
		this.componentType = newComponent.getComponentType();
		MetaComponent mc = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		String key = UniqueKeyUtil.getKey(keys, ControlType.toString(componentType));
		this.key  = key;
		this.caption = key;
		keys.add(key);
		newComponent.setKey(key);
		newComponent.setCaption(caption);
		if(newComponent.supportDataBinding()){
			mc.ensureDataBinding().setColumnKey(key);
		}
	}
	
	@Override
	public boolean doCmd() {
		// Passed to newDataTable to say whether the component was supplied rather than built here.
		boolean isExisting = true;
		if(rowIndex == -1 || columnIndex == -1){
			System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetNotCell"));
			return false;
		}
		DesignFluidTableLayoutPanel2 panel = (DesignFluidTableLayoutPanel2) source;
		List<BaseDesignComponent2> components = panel.getComponents();
		boolean leftOccupied = false;
		// One pass does both checks. For a target of (2, 3), a component at (2, 2) sets
		// leftOccupied, and one at (2, 3) aborts before any key or component is created.
		for (BaseDesignComponent2 component : components) {
			CellID location = (CellID) component.getLocation();
			if(rowIndex == location.getRowIndex() && columnIndex - 1 == location.getColumnIndex()){
				leftOccupied = true;
			}
			if(rowIndex == location.getRowIndex() && columnIndex == location.getColumnIndex()){
				System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetHasComponent"));
				return false;
			}
		}
		
		List<String> keys = source.getSite().getKeys();
		// Skipped on redo and for pasted components, so the same instance is reused.
		if (newComponent == null) {  
			isExisting = false;
			String typeStr = ControlType.toString(componentType);
			if (key == null) {
				key = UniqueKeyUtil.getKey(keys, typeStr);
				caption = key;
			}
			newComponent = NewComponentFactory.newComponent(componentType,source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(caption);
		}
		// A supplied component's key was already listed by the constructor; it is added only
		// when missing, so undo removes the only copy.
		if (!isExisting || !keys.contains(newComponent.getKey())) {
			keys.add(newComponent.getKey());
		}
		// The key field matches newComponent's key on every path, so the init query names the
		// placed component.
		source.getSite().getListener().fireAddInitQuery(key);
		
		if (tableKey != null) 
		{
			 NewComponentFactory.newDataTable(source.getSite(), newComponent, tableKey, tableCaption, isNewDataTable, componentType, isExisting, info);
		}

		// 247: sub-detail panel
		if(newComponent.getComponentType() == 247){
			((MetaSubDetail)((DesignSubDetail2)newComponent).getMetaObject()).setBindingGridKey(bindingGridKey);
		}
		
		// Placed before the buddy, so the buddy condition can read the component's isPanel.
		panel.addComponent(newComponent, rowIndex, columnIndex);
        DevUtil.setTableAndColumn(newComponent);
		// No buddy is made in column 0, where there is no cell to the left, when the left cell
		// holds a component, for panels, or for types listed in NotNewBuddyTypes.
		if(columnIndex > 0 && !leftOccupied && !newComponent.isPanel() && !Arrays.asList(NewComponentFactory.NotNewBuddyTypes).contains(componentType)){
			// On the first run a label is created and its key registered; on a redo the existing
			// label is reused and only its key is registered again, since undo removed it.
			if(newBuddyComponent == null){
				// 209: label used as buddy in the cell to the left
				newBuddyComponent = NewComponentFactory.newComponent(209, source.getSite());
				// The "Lab_" prefix must match undoCmd, which removes "Lab_" + key.
				String lblKey = "Lab_"+key;
				newBuddyComponent.setKey(lblKey);
				newBuddyComponent.setCaption(caption);
				keys.add(lblKey);
				source.getSite().getListener().fireAddInitQuery(lblKey);
				MetaComponent mcNewComponent = (MetaComponent) newComponent.getMetaObject();
				// The component refers to its label by key in the metadata; setBuddy below links
				// the design objects.
				mcNewComponent.setBuddyKey(newBuddyComponent.getKey());
			} else {
				keys.add(newBuddyComponent.getKey());
			}
			// The left cell was found free above, so the buddy does not share it.
			panel.addComponent(newBuddyComponent, rowIndex, columnIndex-1);
		}
		
		// This runs even when no buddy was placed this time, passing null on a first run without
		// one.
		newComponent.setBuddy(newBuddyComponent);
		
		source.getSite().getSelectionModel().add(newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys(); 
        // Removing a key that is not in the list changes nothing, so the "Lab_" removal is
        // harmless when no buddy exists.
        keys.remove(this.key); 
		keys.remove("Lab_" + this.key); 
		
		DevUtil.removeColumn(newComponent);
		DesignFluidTableLayoutPanel2 panel = (DesignFluidTableLayoutPanel2) source;
		// Removal is by object, not by position, because children here are placed by cell.
		panel.removeComponent(this.newComponent);
		if(newBuddyComponent != null){
			panel.removeComponent(newBuddyComponent);
		}
		// Selection falls back to the panel once the component is gone.
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(panel, true);
		if (this.isNewDataTable)
		{
			NewComponentFactory.removeDataTable(source.getSite(), this.info);
		}
	}

}
