/*
 * Undoable designer command that places one component over an inclusive rectangle of grid cells in
 * a grid layout panel. The first constructor gives a component type, and doCmd builds the
 * component from it; the second constructor wraps a component that already exists. doCmd registers
 * the key in the site key list, fires an init query and, when a table key is given, creates table
 * data through the factory, recording it in info. It then places the component and, for most
 * non-panel types that are not in column zero, adds a label buddy in the cell to its left. undoCmd
 * reverses these steps, using the same fields.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.Arrays;
import java.util.List;

public class NewComponentToGridLayoutCmd implements ICmd {
	
	/**
	 * Cast to DesignGridLayoutPanel2 in both doCmd and undoCmd, so it must be a grid layout panel.
	 */
	private BaseDesignComponent2 source = null;
	/**
	 * The four bounds are inclusive cell indexes: left 1 and right 3 span three columns.
	 */
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";
	/**
	 * Stays null until the first doCmd creates it, then is kept, so a redo re-adds the same object
	 * and undo removes it.
	 */
	private BaseDesignComponent2 newComponent = null;
	/**
	 * Created on the first doCmd that needs a label and reused on every later redo.
	 */
	private BaseDesignComponent2 newBuddyComponent = null;
	/**
	 * Filled by newDataTable during doCmd and read by removeDataTable during undo.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();
	
	/**
	 * A null key makes doCmd generate one that is unique in the site key list and use it as the
	 * caption too; a null tableKey skips table creation.
	 */
	public NewComponentToGridLayoutCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int left, int top, int right, int bottom, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		
		this.bindingGridKey = bindingGridKey;
	}

	/**
	 * Wraps an existing component in a single cell. Its key is chosen and registered here, so
	 * doCmd registers it only when it is missing from the site key list.
	 */
	public NewComponentToGridLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int left, int top) {
		this.source = source;
		this.left = left;
		this.top = top;
		// A single cell: right equals left and bottom equals top, so doCmd computes width 1 and
		// height 1.
		this.right = left;
		this.bottom = top;
		this.newComponent = newComponent;
		this.componentType = newComponent.getComponentType();
		
		MetaComponent meta = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		
		// Built from the type name and checked against the current site keys, so it cannot clash
		// with any existing key.
		this.key = UniqueKeyUtil.getKey(keys, ControlType.toString(this.componentType));
		this.caption = this.key;
		// Registered at once, so keys generated for later components stay distinct from this one.
		keys.add(this.key);
		
		newComponent.setKey(this.key);
		newComponent.setCaption(this.caption);
		
		if (newComponent.supportDataBinding()) {
			// A bindable component's column key is set to match its component key.
			meta.ensureDataBinding().setColumnKey(this.key);
		}
	}

	@Override
	public boolean doCmd() {
		boolean isExisting = true;// true when the component was supplied by the caller rather than created here
		List<String> keys = this.source.getSite().getKeys();
		if (this.newComponent == null) {
			isExisting = false;
			String typeName = ControlType.toString(this.componentType);
			// On a redo the key set by the first run is kept, so the component keeps its key.
			if (this.key == null) {
				this.key = UniqueKeyUtil.getKey(keys, typeName);
				this.caption = this.key;
			}
			// Only the first run creates a component; after that newComponent is set, so a redo
			// takes the existing path with isExisting true.
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());
			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
		}
		// Runs for both constructors; a supplied component's key is added only when not already
		// listed, so undo removes the only copy.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		
		this.source.getSite().getListener().fireAddInitQuery(this.key);
		
		if (this.tableKey != null) {
			NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, isExisting, info);
		}
		
		// 247: sub detail component
		if (this.newComponent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) this.newComponent;
			MetaSubDetail meta = (MetaSubDetail) subDetail.getMetaObject();
			meta.setBindingGridKey(this.bindingGridKey);
		}
		
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) this.source;
		
		// Inclusive bounds add one: left 2 and right 4 give width 3.
		int width = this.right - this.left + 1;
		int height = this.bottom - this.top + 1;
		
		panel.addComponent(this.newComponent, this.left, this.top, width, height);
		
		// Runs after the component is in the panel.
		DevUtil.setTableAndColumn(this.newComponent);

		// The label goes in column left - 1, so a component at left 0 gets none, and neither do
		// panels or types listed in NotNewBuddyTypes.
		if (this.left > 0 && (!this.newComponent.isPanel()) && !Arrays.asList(NewComponentFactory.NotNewBuddyTypes).contains(this.componentType)) {
			if (this.newBuddyComponent == null) {
				// 209: label component
				this.newBuddyComponent = NewComponentFactory.newComponent(209, this.source.getSite());
				// The "Lab_" prefix matches the key that undoCmd removes.
				String buddyKey = "Lab_" + this.key;
				this.newBuddyComponent.setKey(buddyKey);
				this.newBuddyComponent.setCaption(this.caption);
				
				MetaComponent meta = (MetaComponent) this.newComponent.getMetaObject();
				meta.setBuddyKey(this.newBuddyComponent.getKey());
				
				keys.add(buddyKey);
				
				this.source.getSite().getListener().fireAddInitQuery(buddyKey);
			} else {
				// Redo path: undo removed this key, so it is registered again before the same
				// label is placed back.
				keys.add(this.newBuddyComponent.getKey());
			}
			// The label fills exactly one cell, directly left of the component's top row.
			panel.addComponent(newBuddyComponent, this.left - 1, this.top, 1, 1);
		}
		// When no label was placed this passes null, which clears any buddy on the component.
		this.newComponent.setBuddy(this.newBuddyComponent);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = this.source.getSite().getKeys();
		
		// List.remove(Object) drops only the first occurrence of the key.
		keys.remove(this.key);
		// The label key is removed even when no label was added; if it is absent, nothing happens.
		keys.remove("Lab_"+this.key);
		
		DevUtil.removeColumn(this.newComponent);
		
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) this.source;
		panel.removeComponent(this.newComponent);
		if (this.newBuddyComponent != null) {
			panel.removeComponent(this.newBuddyComponent);
		}
		
		// Selection goes back to the panel alone.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(panel, true);
		
		// Table data is removed only when the command was told the table is new; info identifies
		// what doCmd created.
		if (this.isNewDataTable) {
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
		}
	}

}
