/*
 * Places a new component as the design form's root, as an undoable command. One constructor
 * describes the component by type, key, caption and optional data table, and the first doCmd
 * builds it through NewComponentFactory; the other constructor wraps a component that is already
 * built. doCmd registers the key, fires the add-init query, optionally builds a data table
 * (recording it in info) and selects the component. undoCmd drops the key, removes columns through
 * DevUtil, clears the root, selects the form and reads info to remove a table it created.
 */
package com.vellelia.yes.dev.formdesign2.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.ArrayList;

public class FormNewComponentCmd implements ICmd {
	private DesignForm2 form = null;
	private int componentType = -1;
	private String key = null;
	private String caption = null;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = null;
	private NewDataTableInfo info = new NewDataTableInfo();
	private BaseDesignComponent2 newComponent = null;

	public FormNewComponentCmd(DesignForm2 form, int componentType, String key, String caption, String tableKey, String tableCaption, boolean isNewDataTable, String bindingGridKey) {
		this.form = form;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}
	
	/**
	 * Wraps a prebuilt component: key and caption come from its meta object, while componentType
	 * stays -1 and tableKey stays null, so doCmd builds no data table for it.
	 */
	public FormNewComponentCmd(DesignForm2 form, BaseDesignComponent2 newComponent) {
		this.form = form;
		this.newComponent = newComponent;
		MetaComponent meta = (MetaComponent)newComponent.getMetaObject();
		this.key = meta.getKey();
		this.caption = meta.getCaption();
	}

	@Override
	public boolean doCmd() {
		// existing is false only when doCmd builds the component here; a redo after the first run
		// finds newComponent already set and passes existing as true to newDataTable.
		boolean existing = true;
		if (this.newComponent == null) {
			existing = false;
			ArrayList<String> keys = this.form.getKeys();
			String prefix = ControlType.toString(this.componentType);
			
			// A null or empty key is replaced by a unique key from UniqueKeyUtil, built from the
			// control-type name as prefix and the form's current keys; the caption then copies
			// that key.
			if (this.key == null || this.key.isEmpty()) {
				this.key = UniqueKeyUtil.getKey(keys, prefix);
				this.caption = this.key;
			}
			this.form.getKeys().add(this.key);
			
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.form);
			
			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
		}
		this.form.getKeys().add(this.key);
		this.form.getListener().fireAddInitQuery(this.key);
		if (this.tableKey != null) {
			NewComponentFactory.newDataTable(form.getSite(), newComponent, this.tableKey, this.tableCaption, isNewDataTable, componentType, existing, info);
		}
		// sub-detail component
		if (newComponent.getComponentType() == 247) {
			((MetaSubDetail)((DesignSubDetail2)this.newComponent).getMetaObject()).setBindingGridKey(this.bindingGridKey);
		}
		// Key and caption are written to the meta object after the factory steps, so the meta
		// carries the values this command settled on.
		MetaComponent meta = (MetaComponent)this.newComponent.getMetaObject();
		meta.setKey(this.key);
		meta.setCaption(this.caption);
		this.form.setRoot(this.newComponent);
		DevUtil.setTableAndColumn(newComponent);
		this.form.getSelectionModel().add(newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		this.form.getKeys().remove(this.key);
		DevUtil.removeColumn(newComponent);
		this.form.setRoot(null);
		this.form.getSelectionModel().add(form, true);
		// A data table is removed only when the command was asked to create a new one; info holds
		// what newDataTable recorded for that removal.
		if (this.isNewDataTable) {
			NewComponentFactory.removeDataTable(this.form.getSite(), this.info);
		}
	}
}
