/*
 * Undoable command that appends a component to the end of a flow panel, either built fresh from a
 * type and an optional key or passed in and renamed by the second constructor. doCmd registers the
 * key, can set up a data table, adds the component at the panel's current count and selects it.
 * undoCmd uses the index and NewDataTableInfo that doCmd stored, so it must follow doCmd.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FlowLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToFlowLayoutCmd implements ICmd{
	private BaseDesignComponent2 source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";

	private BaseDesignComponent2 newComponent = null;
	/**
	 * Index used by the last doCmd, equal to the component count before the add; undoCmd removes
	 * at this position.
	 */
	private int index = -1;

	/**
	 * Shared between doCmd's newDataTable call and undoCmd's removeDataTable call.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();
	
	/**
	 * If the key is null, doCmd picks a unique one and uses it as the caption; if tableKey is
	 * null, no data table is touched.
	 */
	public NewComponentToFlowLayoutCmd(BaseDesignComponent2 source, int componentType, String key, String caption, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable){
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}
	
	/**
	 * Wraps an existing component for pasting: it is renamed to a fresh unique key, registered
	 * here (doCmd adds it only when missing), and bound components take that key as column key.
	 */
	public NewComponentToFlowLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent){
		this.source = source;
		this.newComponent = newComponent;
		this.componentType = newComponent.getComponentType();
		MetaComponent mc = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		// The unique key is taken against the live site key list, which is then extended right
		// away, so a later paste in the same batch sees it.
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
		// True only when a component came through the second constructor; newDataTable receives
		// this flag.
		boolean isExisting = true;
		List<String> keys = source.getSite().getKeys();
		if (this.newComponent == null) { 
			isExisting = false;
			String typeStr = ControlType.toString(componentType);
			if (this.key == null) {
				this.key = UniqueKeyUtil.getKey(keys, typeStr);
				this.caption = this.key;
			}
			// Built only on the first run; later redo runs reuse this instance and take the
			// isExisting path.
			this.newComponent = NewComponentFactory.newComponent(this.componentType,this.source.getSite());
			this.newComponent.setKey(this.key); 
			this.newComponent.setCaption(this.caption);
			MetaComponent mc = (MetaComponent) this.newComponent.getMetaObject();
			// Only the metadata height is set here; unlike the flex-flow command, the design Size
			// is not, because addComponent below takes the same DefSize(2, 0) directly.
			mc.setHeight(new DefSize(2, 0));
		}
		// Registered on every doCmd, so a redo adds the key once more; a supplied component's key,
		// already listed by the constructor, only when missing.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		// Uses the key field, which both constructors and the block above keep equal to the
		// component's key.
		this.source.getSite().getListener().fireAddInitQuery(this.key);

		if (this.tableKey != null) 
		{
			 NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, isExisting, this.info);
		}

		// 247: sub-detail panel
		if(this.newComponent.getComponentType() == 247){
			((MetaSubDetail)((DesignSubDetail2)this.newComponent).getMetaObject()).setBindingGridKey(bindingGridKey);
		}
		
		DesignFlowLayoutPanel2 panel = (DesignFlowLayoutPanel2) this.source;
		this.index = panel.componentsSize();
		// Appending at the current count puts the component last; for example, with 4 children it
		// goes in at 4.
		panel.addComponent(this.index, this.newComponent, new DefSize(2, 0));
		
		// Table and column are bound after the component is in the panel.
		DevUtil.setTableAndColumn(this.newComponent);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	} 

	@Override
	public void undoCmd() {
		List<String> keys = this.source.getSite().getKeys(); 
		// List.remove drops a single occurrence, so each added copy of the key needs its own undo.
		keys.remove(this.key); 
        DevUtil.removeColumn(this.newComponent);
		DesignFlowLayoutPanel2 panel = (DesignFlowLayoutPanel2) this.source;
		// Removes by the stored index, so the children must be in the same order as when doCmd
		// ran.
		panel.removeComponent(this.index);
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(panel, true);
		
		// Only a table that this command created is removed; binding to an existing table leaves
		// the table in place.
		if (this.isNewDataTable)
		{
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
		}
	}

}
