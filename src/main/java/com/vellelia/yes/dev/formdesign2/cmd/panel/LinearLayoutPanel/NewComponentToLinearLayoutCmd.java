/*
 * Undoable designer command that appends one component to the end of a linear layout panel. The
 * first constructor gives a component type, and doCmd creates the component from it; the second
 * takes an existing component and gives it a fresh unique key. doCmd registers the key, fires an
 * init query, optionally creates table data through the factory (recorded in info) and sets the
 * sub detail binding grid key. It then appends the component and records the slot it used in
 * index. undoCmd removes the key, the column and the component at that index, selects the panel
 * and drops newly created table data.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.LinearLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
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

public class NewComponentToLinearLayoutCmd implements ICmd {

	/**
	 * Cast to DesignLinearLayoutPanel2 in both doCmd and undoCmd.
	 */
	private BaseDesignComponent2 source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";
	/**
	 * Null until the first doCmd creates it; later redos reuse this object and treat it as
	 * existing.
	 */
	private BaseDesignComponent2 newComponent = null;
	/**
	 * Set by doCmd to the slot where the component was appended; undoCmd removes by this position,
	 * so the panel's order must match what it was after doCmd.
	 */
	private int index = -1;
	private NewDataTableInfo info = new NewDataTableInfo();
	
	/**
	 * A null key makes doCmd generate a unique key that doubles as the caption; a null tableKey
	 * skips table creation.
	 */
	public NewComponentToLinearLayoutCmd(BaseDesignComponent2 source, int componentType, String key, String caption, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable) {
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
	 * Wraps an existing component; its key is generated and registered here, so doCmd adds it to
	 * the key list only when it is missing.
	 */
	public NewComponentToLinearLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent) {
		this.source = source;
		this.componentType = newComponent.getComponentType();
		this.newComponent = newComponent;
		
		MetaComponent meta = (MetaComponent) newComponent.getMetaObject();
		List<String> keys = source.getSite().getKeys();
		
		// Unique among site keys and registered at once, so keys generated later do not repeat it.
		this.key = UniqueKeyUtil.getKey(keys, ControlType.toString(this.componentType));
		this.caption = this.key;
		keys.add(this.key);
		
		newComponent.setKey(this.key);
		newComponent.setCaption(this.caption);
		
		if (newComponent.supportDataBinding()) {
			// Bindable components get a column key equal to their key.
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
			// A redo keeps the key from the first run.
			if (this.key == null) {
				this.key = UniqueKeyUtil.getKey(keys, typeName);
				this.caption = this.key;
			}
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());
			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);

			// Only components created here get this height and size; a supplied component keeps
			// its own.
			DefSize linearLayoutPanelHeight = new DefSize(2, 0);
			MetaComponent comMeta = (MetaComponent) this.newComponent.getMetaObject();
			comMeta.setHeight(linearLayoutPanelHeight);
			this.newComponent.setSize(new Size(new DefSize(2, 0), new DefSize(2, 0)));
		}
		// Runs for both constructors; a supplied component's key is added only when not already
		// listed, so undo removes the only copy.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		
		// For either constructor this.key equals the component's key.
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
		
		DesignLinearLayoutPanel2 panel = (DesignLinearLayoutPanel2) this.source;
		
		// The index equals the current count, so with three components the new one goes in slot 3,
		// last.
		this.index = panel.componentsSize();
		panel.addComponent(this.index, this.newComponent);
		
		// Runs after the component is in the panel.
		DevUtil.setTableAndColumn(this.newComponent);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		// Only the component key is removed, because linear layouts add no label buddy.
		this.source.getSite().getKeys().remove(this.key);
		
		DevUtil.removeColumn(this.newComponent);
		
		DesignLinearLayoutPanel2 panel = (DesignLinearLayoutPanel2) this.source;
		// Removes by stored position, not by object.
		panel.removeComponent(this.index);
		
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(panel, true);
		
		// Only table data that doCmd created as new is removed, using the record in info.
		if (this.isNewDataTable) {
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
		}
	}
	
}
