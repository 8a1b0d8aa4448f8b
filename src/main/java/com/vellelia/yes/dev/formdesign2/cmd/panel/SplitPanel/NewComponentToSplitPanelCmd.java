/*
 * Undoable designer command that inserts one component into a split panel at a caller-given slot.
 * It either creates the component from a type or takes an existing one as it is, keeping its
 * current key. doCmd registers the component key, fires an init query, optionally creates table
 * data through the factory (recorded in info) and sets the sub detail binding key. It then gives
 * the component a location and inserts it at index. undoCmd removes the key, column and slot, adds
 * the panel to the selection and drops new table data.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.SplitPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToSplitPanelCmd implements ICmd {
	
	/**
	 * Cast to DesignSplitPanel2 in both doCmd and undoCmd.
	 */
	private BaseDesignComponent2 source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	
	/**
	 * The same slot is used for both insertion and removal.
	 */
	private int index = 0;
	
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";
	/**
	 * Null until doCmd creates it; after the first run, redo treats it as existing.
	 */
	private BaseDesignComponent2 newComponent = null;
	private NewDataTableInfo info = new NewDataTableInfo();
	
	/**
	 * A null key makes doCmd generate a unique key that also serves as the caption; a null
	 * tableKey skips table creation.
	 */
	public NewComponentToSplitPanelCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int index, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.index = index;
		
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		
		this.bindingGridKey = bindingGridKey;
	}

	/**
	 * Unlike the other layout commands, this does not give the supplied component a new key; key
	 * stays null, so doCmd and undo use the component's own key.
	 */
	public NewComponentToSplitPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
		this.source = source;
		this.index = index;
		this.newComponent = newComponent;
		this.componentType = newComponent.getComponentType();
	}

	@Override
	public boolean doCmd() {
		boolean isExisting = true;// true when the component was supplied by the caller rather than created here
		List<String> keys = this.source.getSite().getKeys();
		if (this.newComponent == null) {
			isExisting = false;
			String typeName = ControlType.toString(this.componentType);
			// A redo keeps the key chosen on the first run.
			if (this.key == null) {
				this.key = UniqueKeyUtil.getKey(keys, typeName);
				this.caption = this.key;
			}
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());
			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
		}
		// Added on every run without a check, because neither constructor registers the key; each
		// doCmd adds one entry and each undo removes one.
		keys.add(this.newComponent.getKey());
		
		// Uses the component's key because this.key stays null for a supplied component.
		this.source.getSite().getListener().fireAddInitQuery(this.newComponent.getKey());
		
		if (this.tableKey != null) {
			NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, isExisting, info);
		}
		
		// 247: sub detail component
		if (this.newComponent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) this.newComponent;
			MetaSubDetail meta = (MetaSubDetail) subDetail.getMetaObject();
			meta.setBindingGridKey(this.bindingGridKey);
		}
		
		DesignSplitPanel2 panel = (DesignSplitPanel2) this.source;
		
		DefSize componentLocation = new DefSize(0, 100);
		// Set on every run, for new and supplied components alike, replacing any location they had
		// before insertion.
		this.newComponent.setLocation(componentLocation);
		
		panel.addComponent(this.index, this.newComponent);
		
		// Runs after the component is in the panel.
		DevUtil.setTableAndColumn(this.newComponent);

		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		
		// Uses the component's key, which is the key doCmd registered.
		this.source.getSite().getKeys().remove(this.newComponent.getKey());
		
		DevUtil.removeColumn(this.newComponent);
		
		DesignSplitPanel2 panel = (DesignSplitPanel2) this.source;
		// Removes by the stored slot, not by object.
		panel.removeComponent(this.index);
		
		// The panel is added to the selection without clearing it first.
		this.source.getSite().getSelectionModel().add(panel, true);
		
		if (this.isNewDataTable) {
			// Only table data that doCmd created as new is removed, using info.
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
		}
		
	}

}
