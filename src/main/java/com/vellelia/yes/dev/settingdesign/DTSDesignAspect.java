/*
 * Edits the DTS part of a MetaSetting in a titled pane, with a default-provider text field above a
 * grid of key, driver and external-config columns. setMetaObject picks the MetaDTS out of the
 * setting. load then copies each provider into a grid row, keeps the provider object as the row's
 * user data, and fills the text field. save builds a fresh MetaDTS from those row objects plus the
 * default provider and puts it on the setting. createDTSKey and load share the keys list, so
 * generated keys skip every key already seen.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.setting.MetaDTS;
import com.vellelia.yigo.meta.setting.MetaDTSProvider;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class DTSDesignAspect extends TitledPane implements IAspect {
	/**
	 * Holds the loaded MetaDTS; save writes the default provider into it but hands the setting a
	 * new object.
	 */
	MetaDTS dts = null;
	ExTextField defaultProviderTextField = null;
	private EnGridEx dtsGrid = null;
	private IPlugin editor = null;
	/**
	 * Keys recorded by load and createDTSKey; nothing in this class removes entries.
	 */
	List<String> keys = new ArrayList<String>();
	private IContainer container = null;

	public DTSDesignAspect(IPlugin editor) {
		this.editor = editor;
		EnGridPane centerPane = new EnGridPane();
		centerPane.setPadding(new Insets(5, 5, 5, 5));
		centerPane.setVgap(5);
		centerPane.setHgap(4);
		centerPane.addColumn(new DefSize(0, 150));
		centerPane.addColumn(new DefSize(1, 100));
		int line = centerPane.addRow(new DefSize(0, 25));
		Label defaultProviderLabel = new Label(StringTable.getString("Setting", "DTSDefaultProvider"));
		centerPane.addNode(defaultProviderLabel, 0, line, 1, 1);
		defaultProviderTextField = new ExTextField();
		defaultProviderTextField.setId("NormalAppLogin");
		centerPane.addNode(defaultProviderTextField, 1, line, 1, 1);
		centerPane.addRow(new DefSize(0, 25));
		EnGridModel model = new EnGridModel();
		EnGridColumn col0 = new EnGridColumn(model, "key", StringTable.getString("Setting", "Key"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);
		EnGridColumn col1 = new EnGridColumn(model, "driver", StringTable.getString("Setting", "Driver"));
		col1.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col1);
		col1.setWidth(220);
		// The third column, cell index 2, holds the external config that load writes.
		EnGridColumn col2 = new EnGridColumn(model, "externalConfig", StringTable.getString("Setting", "ExternalConfig"));
		col2.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col2);
		col2.setWidth(220);
		this.dtsGrid = new EnGridEx(model);
		// Both listeners are given this aspect and the editor.
		this.dtsGrid.setListener(new DTSKeyGridListener(this, model, editor));
		defaultProviderTextField.focusedProperty().addListener(new DTSDefaultProviderFocusListener(this,editor));
		BorderPane pane = new BorderPane();
		pane.setCenter(dtsGrid);
		pane.setTop(centerPane);
		this.setText(StringTable.getString("Setting", "DTS"));
		this.setContent(pane);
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
	public void load() throws Throwable {
		EnGridModel model = dtsGrid.getModel();
		if (dts != null) {
			// The iteration order of the MetaDTS becomes the row order, and therefore the order in
			// which save adds the providers back.
			for (Iterator<MetaDTSProvider> iterator = dts.iterator(); iterator.hasNext();) {
				MetaDTSProvider provider = iterator.next();
				int row = model.addRow(-1, null);
				keys.add(provider.getKey());
				model.getRow(row).setUserData(provider);
				model.setValue(row, 0,provider.getKey(), false);
				model.setValue(row, 1,provider.getDriver(), false);
				model.setValue(row, 2,provider.getExternalConfig(), false);
			}
			defaultProviderTextField.setValueEx(dts.getDefaultProvider());
		}
	}

	public void save(AbstractMetaObject metaObject) {
		dtsGrid.endEdit();
		// This local variable shadows the field: the field is the loaded MetaDTS, and the local is
		// the one being built.
		MetaDTS dts = null;
		// With no rows the local stays null, unless a default provider has been typed.
		if (dtsGrid.getModel().getRowCount() > 0) {
			dts = new MetaDTS();
			for (int i = 0; i < dtsGrid.getModel().getRowCount(); i++) {
				// The provider comes from the row's user data, not from the cell values.
				MetaDTSProvider provider = (MetaDTSProvider) (dtsGrid.getModel().getRow(i).getUserData());
				dts.add(provider);
			}

		}
		String defaultProvider = defaultProviderTextField.getText();
		if (this.dts != null) {
			this.dts.setDefaultProvider(defaultProvider);
		}
		// A null or empty default is not written to the new MetaDTS; if there are also no rows,
		// setDts receives null.
		if (defaultProvider != null && !"".equals(defaultProvider)) {
			if (dts != null) {
				dts.setDefaultProvider(defaultProvider);
			} else {
				dts = new MetaDTS();
				dts.setDefaultProvider(defaultProvider);
			}
		}
		Object s = (Object) metaObject;
		// Throws ClassCastException unless metaObject is a MetaSetting.
		MetaSetting setting = (MetaSetting) s;
		setting.setDts(dts);
	}

	/**
	 * Tries DTSKey1, DTSKey2, and so on until one is absent from keys, then records and returns
	 * it; if only DTSKey1 is taken, the result is DTSKey2.
	 */
	final String createDTSKey() {
		int i = 1;
		String key = "DTSKey" + i;
		while (keys.contains(key)) {
			i++;
			key = "DTSKey" + i;
		}
		keys.add(key);
		return key;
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

	@Override
	public void setMetaObject(Object metaObject) {
		// A null object leaves dts null, so load adds nothing.
		if (metaObject == null) {
			this.dts = null;
			return;
		}
		MetaSetting setting = (MetaSetting) metaObject;
		this.dts = setting.getDts();
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		// Does nothing until setDefaultContainer has been called.
		if (container != null) {
			container.setContent(null);
		}
	}

}
