/*
 * Creates a component, registers its key with the site and installs it as the root of the pop view
 * held in source, with undoCmd reversing those steps. The created component is kept in
 * newComponent, so a redo after undo reuses the same instance and key instead of building a new
 * one. When a table key is given, NewComponentFactory attaches a data table and records what it
 * made in info. undoCmd reads newComponent and info, so it needs an earlier doCmd.
 */
package com.vellelia.yes.dev.formdesign2.cmd.popview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignPopView2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToPopViewCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int componentType = -1;

	private String key = null;

	private String caption = null;

	private String tableKey = null;

	private String tableCaption = null;

	private boolean isNewDataTable = false;

	private String bindingGridKey = null;

	private BaseDesignComponent2 newComponent = null;

	private NewDataTableInfo info = new NewDataTableInfo();

	public NewComponentToPopViewCmd(BaseDesignComponent2 source, int componentType, String key, String caption, String tableKey, String tableCaption, boolean isNewDataTable, String bindingGridKey) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}

	@Override
	public boolean doCmd() {
		// This flag is passed to newDataTable so it can tell a first run, which builds the
		// component, from a redo with the kept component.
		boolean componentExisted = true;
		if (this.newComponent == null) {
			componentExisted = false;
			List keys = this.source.getSite().getKeys();

			String typeName = ControlType.toString(this.componentType);
			// With no key given, a unique key is made from the control type name against the
			// site's keys, and it replaces any given caption as well.
			if ((this.key == null) || (this.key.isEmpty())) {
				this.key = UniqueKeyUtil.getKey(keys, typeName);
				this.caption = this.key;
			}
			this.source.getSite().getKeys().add(this.key);

			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());
			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
		}

		// This runs on every doCmd, so a redo re-registers the key that undoCmd removed.
		this.source.getSite().getKeys().add(this.key);
		this.source.getSite().getListener().fireAddInitQuery(this.key);

		if (this.tableKey != null) {
			// The info object is filled here and later read by undoCmd to remove the table.
			NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, componentExisted, this.info);
		}

		// Components of type 247 are cast to DesignSubDetail2 so the binding grid key can be
		// stored on their meta object.
		if (this.newComponent.getComponentType() == 247) {
			((MetaSubDetail) ((DesignSubDetail2) this.newComponent).getMetaObject()).setBindingGridKey(this.bindingGridKey);
		}
		// Key and caption are also written to the meta object, so it matches the design component.
		MetaComponent meta = (MetaComponent) this.newComponent.getMetaObject();
		meta.setKey(this.key);
		meta.setCaption(this.caption);

		((DesignPopView2) this.source).setRoot(this.newComponent);

		DevUtil.setTableAndColumn(this.newComponent);

		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		this.source.getSite().getKeys().remove(this.key);

		DevUtil.removeColumn(this.newComponent);

		((DesignPopView2) this.source).setRoot(null);

		this.source.getSite().getSelectionModel().add(this.newComponent, true);

		// The data table is removed only if this command asked for a new one, so a table that
		// already existed stays in place.
		if (this.isNewDataTable)
			NewComponentFactory.removeDataTable(this.source.getSite(), this.info);
	}
}
