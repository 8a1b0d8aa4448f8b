/*
 * Places a design component into one of the five regions of a border layout panel as an undoable
 * command. One constructor describes a component for doCmd to build from its type, key, caption
 * and table details. The other takes an already built component and names and registers it at
 * once. doCmd refuses an occupied region, registers the key, optionally sets up a data table and
 * the sub detail grid binding, then places and selects the component. undoCmd reverses these steps
 * using the oldComponent and info captured by doCmd.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.BorderLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToBorderLayoutCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;;
	private int direction = 0;
	private String tableKey =null;
	private String tableCaption =null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";
	
	private BaseDesignComponent2 newComponent = null;
	private BaseDesignComponent2 oldComponent = null;
	/**
	 * Handed to newDataTable in doCmd and back to removeDataTable in undoCmd, so both calls get
	 * the same object.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();

	public NewComponentToBorderLayoutCmd(BaseDesignComponent2 source, int componentType, String key,
			String caption, int direction,String tableKey,String tableCaption,String bindingGridKey,boolean isNewDataTable) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.direction = direction;
		this.tableKey = tableKey;
		this.bindingGridKey = bindingGridKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
	}

	/**
	 * For an existing component: a unique key is chosen and registered here, and doCmd registers
	 * it only when it is missing.
	 */
	public NewComponentToBorderLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int direction) {
		this.source = source;
		this.direction = direction;

		this.componentType = newComponent.getComponentType();
		this.direction = direction;

		this.newComponent = newComponent;
		MetaComponent metaComponent = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		// The key is derived from the control type name and the site's current key list. It also
		// serves as the caption and, for data-bound components, as the bound column key.
		key = UniqueKeyUtil.getKey(keys, ControlType.toString(componentType));
		caption = key;
		keys.add(key);
		newComponent.setKey(key);
		newComponent.setCaption(caption);
		if (newComponent.supportDataBinding()) {
			metaComponent.ensureDataBinding().setColumnKey(key);
		}
	}

	@Override
	public boolean doCmd() {
		DesignBorderLayoutPanel2 source = (DesignBorderLayoutPanel2) this.source;

		// An occupied region aborts with a prompt and makes no changes. So after any successful
		// doCmd oldComponent is null, and undo's restore empties the region again.
		this.oldComponent = source.getComponent(direction);
		if (this.oldComponent != null) {
			DialogUtil.showPromptDialog(
					StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}

		boolean isExisting = true;
		List<String> keys = this.source.getSite().getKeys();

		if (this.newComponent == null) {
			isExisting = false;
			String controlTypeName = ControlType.toString(componentType);
			// A null key leaves naming to the command; a key supplied by the caller keeps the
			// caption as given.
			if (key == null) {
				key = UniqueKeyUtil.getKey(keys, controlTypeName);
				caption = key;
			}
			
			this.newComponent = NewComponentFactory.newComponent(componentType, this.source.getSite());
			this.newComponent.setKey(key);
			this.newComponent.setCaption(caption);
		}

		// Added on every run, but for a supplied component only when missing (the constructor
		// already listed it), so that undo's single removal keeps redo balanced.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		// Uses the key field, which both constructors and the branch above fill, so it matches the
		// component's key.
		this.source.getSite().getListener().fireAddInitQuery(key);
		// isExisting is false only when the component was built in the branch above.
		if(tableKey!=null) {
			NewComponentFactory.newDataTable(this.source.getSite(),this.newComponent,tableKey,tableCaption,isNewDataTable,this.componentType,isExisting,info);
		}
		
		// 247: sub detail
		if (this.newComponent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) this.newComponent;
			MetaSubDetail meta = (MetaSubDetail) subDetail.getMetaObject();
			meta.setBindingGridKey(bindingGridKey);
		}

		// 0: top, 1: bottom, 2: left, 3: right, 4: center
		switch (direction) {
		case 4:
			source.setCenter(newComponent);
			break;
		case 0:
			source.setTop(newComponent);
			break;
		case 3:
			source.setRight(newComponent);
			break;
		case 1:
			source.setBottom(newComponent);
			break;
		case 2:
			source.setLeft(newComponent);
			break;
		default:
			break;
		}

		// Runs after placement; undo mirrors it with removeColumn before resetting the region.
		DevUtil.setTableAndColumn(newComponent);
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		// Removes one occurrence of the key, matching the single add doCmd makes per run.
		this.source.getSite().getKeys().remove(key);
		DevUtil.removeColumn(this.newComponent);
		DesignBorderLayoutPanel2 source = (DesignBorderLayoutPanel2) this.source;

		// Uses doCmd's direction numbering and writes oldComponent back into that region.
		switch (direction) {
		case 4:
			source.setCenter(oldComponent);
			break;
		case 0:
			source.setTop(oldComponent);
			break;
		case 3:
			source.setRight(oldComponent);
			break;
		case 1:
			source.setBottom(oldComponent);
			break;
		case 2:
			source.setLeft(oldComponent);
		default:
			break;
		}

		// The panel itself is selected in place of the removed component.
		this.source.getSite().getSelectionModel().add(source, true);
		// When isNewDataTable is false, any table work done in doCmd is left as it is.
		if (this.isNewDataTable) {
			NewComponentFactory.removeDataTable(this.source.getSite(),info);		
		}
		
	}
}
