/*
 * Undoable command that appends a component to the end of a flex-flow panel. The component is
 * either built fresh by NewComponentFactory from a type and an optional key, or passed in, in
 * which case the second constructor renames it to a unique key. doCmd registers the key, can set
 * up a data table through NewDataTableInfo, adds and selects the component, and records its index.
 * undoCmd reads the stored index, component and info, so it only works after doCmd has run.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FlexFlowLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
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

public class NewComponentToFlexFlowLayoutCmd implements ICmd{
	/**
	 * Target panel; doCmd and undoCmd cast it to DesignFlexFlowLayoutPanel2, and the key list,
	 * listener and selection model are all reached through its site.
	 */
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
	 * Set by doCmd to the panel's component count before the add, so the component lands last; for
	 * example, a panel with 3 children puts it at 3, and undoCmd removes index 3.
	 */
	private int index = -1;

	/**
	 * Filled by newDataTable during doCmd and handed to removeDataTable on undo, so the same
	 * instance must last across do and undo.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();

	/**
	 * A null key makes doCmd derive a unique key from the type name and use it as the caption too;
	 * a null tableKey skips data-table setup.
	 */
	public NewComponentToFlexFlowLayoutCmd(BaseDesignComponent2 source, int componentType, String key, String caption, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable){
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.bindingGridKey = bindingGridKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
	}
	
	/**
	 * Wraps an existing component, as when pasting: it gets a fresh unique key, which is
	 * registered right here, and doCmd adds it to the site keys only when it is missing.
	 */
	public NewComponentToFlexFlowLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent){
		this.source = source;
		this.componentType = newComponent.getComponentType();
		this.newComponent = newComponent;
		MetaComponent mc = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		// The key is derived from the type's name against the site's current keys, so the pasted
		// copy gets its own key instead of the original's.
		String key = UniqueKeyUtil.getKey(keys, ControlType.toString(componentType));
		this.key  = key;
		this.caption = key;
		keys.add(key);
		newComponent.setKey(key);
		newComponent.setCaption(caption);
		if(newComponent.supportDataBinding()){
			// Bound components take the new key as their column key, so the copy's column follows
			// its new name.
			mc.ensureDataBinding().setColumnKey(key);
		}
	}

	@Override
	public boolean doCmd() {
		// Stays true only for a component given to the constructor; it is passed to newDataTable
		// and decides how the key is registered below.
		boolean isExisting = true;
		List<String> keys = source.getSite().getKeys();
		if (newComponent == null) { 
			isExisting = false;
			String typeStr = ControlType.toString(componentType);
			if (key == null) {
				key = UniqueKeyUtil.getKey(keys, typeStr);
				caption = key;
			}
			// On a redo newComponent is already set, so this block is skipped and the same
			// instance is reused with isExisting true.
			newComponent = NewComponentFactory.newComponent(componentType,source.getSite());
			newComponent.setKey(key); 
			newComponent.setCaption(caption);
			
			DefSize defSize = new DefSize(2, 0);
			MetaComponent mc = (MetaComponent) newComponent.getMetaObject();
			// The height goes on both the metadata and the design Size, because addComponent below
			// takes the height from getSize().
			mc.setHeight(defSize);
			newComponent.setSize(new Size(null, defSize));
		}
		// A supplied component's key was already listed by the constructor; it is added only
		// when missing, so undo removes the only copy.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		// The key field is used here; it equals newComponent's key on both constructor paths.
		source.getSite().getListener().fireAddInitQuery(key);

		if (tableKey != null) 
		{
			NewComponentFactory.newDataTable(source.getSite(), this.newComponent, tableKey, tableCaption, isNewDataTable, componentType, isExisting, this.info);
		}

		// 247: sub-detail panel
		if(this.newComponent.getComponentType() == 247){
			((MetaSubDetail)((DesignSubDetail2)this.newComponent).getMetaObject()).setBindingGridKey(bindingGridKey);
		}
		
		DesignFlexFlowLayoutPanel2 panel = (DesignFlexFlowLayoutPanel2) source;
		this.index = panel.componentsSize();
		panel.addComponent(this.index, newComponent,this.newComponent.getSize().getHeight());

		
		DevUtil.setTableAndColumn(this.newComponent);
		
		// Selecting the new component runs after the add and the table/column binding, so it is
		// selected in its final state.
		source.getSite().getSelectionModel().add(newComponent, true);
		return true;
	} 

	@Override
	public void undoCmd() {
		// Steps run roughly in reverse of doCmd: key, column, component, selection, then data
		// table.
		List<String> keys = source.getSite().getKeys(); 
		// Removes a single occurrence; doCmd lists the key only once.
		keys.remove(this.key); 
        DevUtil.removeColumn(this.newComponent);
		DesignFlexFlowLayoutPanel2 panel = (DesignFlexFlowLayoutPanel2) source;
		// Removal goes by the index doCmd recorded, so the panel must not have been reordered in
		// between.
		panel.removeComponent(this.index);
		this.source.getSite().getSelectionModel().clear();
		// Selection moves to the panel so that nothing stays selected that is no longer in the
		// layout.
		this.source.getSite().getSelectionModel().add(panel, true);
		// When isNewDataTable is false nothing is removed, even if tableKey was set and an
		// existing table was used.
		if (this.isNewDataTable)
		{
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
		}
	}

}
