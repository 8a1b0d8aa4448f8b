/*
 * Lists the rights proxies of a setting or form in a two-column grid (key, driver) and writes them
 * back. setMetaObject treats the tag "Setting" as MetaSetting and any other tag as MetaForm. load
 * adds one row per proxy and keeps the MetaRightsProxy object as the row's user data. save
 * collects those objects, skipping blank ones, and stores the result on the same meta object.
 * setEditable and setChildDisable toggle the grid.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaRightsProxy;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.setting.MetaSetting;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class RightsProxyDesignAspect extends TitledPane implements IAspect {

	/**
	 * The object save writes to; set by setMetaObject.
	 */
	private AbstractMetaObject metaObject = null;

	private MetaRightsProxyCollection rightsProxyCollection = null;
	EnGridEx rightsProxyGrid = null;
	private IAspect aspect = null;
	protected IPlugin editor = null;
	IContainer container = null;

	public RightsProxyDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;
		EnGridModel enGridModel = new EnGridModel();
		EnGridColumn col;
		col = new EnGridColumn(enGridModel, "key", StringTable.getString("General", "Key"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		enGridModel.addColumn(-1, col);
		col = new EnGridColumn(enGridModel, "driver", StringTable.getString("Form", "RightsProxyDriver"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		col.setWidth(200);
		enGridModel.addColumn(-1, col);

		BorderPane borderPane = new BorderPane();

		rightsProxyGrid = new EnGridEx(enGridModel);
		// Grid events go to RightsProxyGridListener, which gets this aspect, the model and the
		// editor.
		rightsProxyGrid.setListener(new RightsProxyGridListener(this, enGridModel, editor));

		borderPane.setCenter(rightsProxyGrid);

		this.setText(StringTable.getString("Form", "RightsProxyList"));
		this.setContent(borderPane);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() {
		EnGridModel enGridModel = rightsProxyGrid.getModel();
		// Rows are cleared before refilling so that reloading does not duplicate them.
		rightsProxyGrid.clearRow();
		if (this.rightsProxyCollection != null) {
			int count = this.rightsProxyCollection.size();
			for (int i = 0; i < count; i++) {
				MetaRightsProxy rightsProxy = this.rightsProxyCollection.get(i);
				int row = enGridModel.addRow(-1, null);
				// save reads this object back from the row, so the row and the proxy stay paired.
				enGridModel.getRow(row).setUserData(rightsProxy);
				enGridModel.setValue(row, 0, rightsProxy.getKey(), false);
				enGridModel.setValue(row, 1, rightsProxy.getDriver(), false);
			}
		}
	}

	public void save() {
		// Any pending cell edit is committed before the null check, so it is ended even when
		// nothing is saved.
		rightsProxyGrid.endEdit();
		if (this.metaObject == null)
			return;
		MetaRightsProxyCollection collection = null;
		// An empty grid gives a null collection; if every row is skipped the collection is empty
		// but not null.
		if (rightsProxyGrid.getModel().getRowCount() > 0) {
			collection = new MetaRightsProxyCollection();
			int rowCount = rightsProxyGrid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++) {
				EnGridRow row = rightsProxyGrid.getModel().getRow(i);
				MetaRightsProxy rightsProxy = (MetaRightsProxy) row.getUserData();
				// A null key or "" counts as empty. Example: key "" with driver "d" is kept; key
				// null with driver "" is dropped.
				boolean keyIsEmpty = rightsProxy.getKey() == null || rightsProxy.getKey().isEmpty() ? true : false;
				boolean driverIsEmpty = rightsProxy.getDriver() == null || rightsProxy.getDriver().isEmpty() ? true : false;
				// skip only rows where both key and driver are empty
				if (!keyIsEmpty || !driverIsEmpty) {
					collection.add(rightsProxy);
				}
			}
		}
		// Any tag other than "Setting" is cast to MetaForm.
		if (this.metaObject.getTagName().equals("Setting")) {
			((MetaSetting) this.metaObject).setRightsProxyCollection(collection);
		} else {
			((MetaForm) this.metaObject).setRightsProxyCollection(collection);
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = (AbstractMetaObject) metaObject;
		// metaObject must not be null, since getTagName is called on it directly.
		if (((AbstractMetaObject) metaObject).getTagName().equals("Setting")) {
			this.rightsProxyCollection = ((MetaSetting) metaObject).getRightsProxyCollection();
		} else {
			this.rightsProxyCollection = ((MetaForm) metaObject).getRightsProxyCollection();
		}
	}

	/**
	 * Enables or disables the grid, then rebuilds its rows from rightsProxyCollection; any load
	 * error is only printed.
	 */
	public void setEditable(boolean flag) {
		this.rightsProxyGrid.setDisable(!flag);

		try {
			this.load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		this.container = defaultContainer;
	}

	@Override
	public void showContainer() {
		if (this.container == null) {
			return;
		}

		// This aspect has no property pane, so the container is emptied.
		this.container.setContent((Node) null);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.aspect.getCmdQueue();
	}

	/**
	 * Unlike setEditable, this only toggles the grid and does not reload its rows.
	 */
	public void setChildDisable(boolean disable) {
		this.rightsProxyGrid.setDisable(disable);
	}

}
