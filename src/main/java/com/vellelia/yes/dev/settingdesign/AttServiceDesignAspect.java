/*
 * Edits the attachment service of a MetaSetting inside a titled pane, with a text field for the
 * default provider above a grid of key, driver and external-config columns. setMetaObject has to
 * run before load, because load reads the service that setMetaObject picks out of the setting and
 * does nothing when that service is null. load puts each provider object into its row's user data
 * and copies the provider's fields into the cells. save collects those row objects into a new
 * service and stores it on the setting. Keys seen on load and keys handed out by createAttKey
 * share one list, so generated keys skip every key already recorded.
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
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class AttServiceDesignAspect extends TitledPane implements IAspect {
	/**
	 * Set only by setMetaObject; it is null when no setting was given or the setting has no
	 * attachment service.
	 */
	MetaAttachmentService attachmentService = null;
	ExTextField defaultProviderTextField = null;
	private EnGridEx attachmentServiceGrid = null;
	private IPlugin editor = null;
	/**
	 * Keys already in use; this class only adds to the list, from load and from createAttKey.
	 */
	List<String> keys = new ArrayList<String>();
	private IContainer container = null;

	public AttServiceDesignAspect(IPlugin editor) {
		this.editor = editor;
		EnGridPane centerPane = new EnGridPane();
		centerPane.setPadding(new Insets(5, 5, 5, 5));
		centerPane.setVgap(5);
		centerPane.setHgap(4);
		centerPane.addColumn(new DefSize(0, 150));
		centerPane.addColumn(new DefSize(1, 100));
		int line = centerPane.addRow(new DefSize(0, 25));
		Label defaultProviderLabel = new Label(StringTable.getString("Setting", "ATTDefaultProvider"));
		centerPane.addNode(defaultProviderLabel, 0, line, 1, 1);
		defaultProviderTextField = new ExTextField();
		defaultProviderTextField.setId("NormalAppLogin");
		centerPane.addNode(defaultProviderTextField, 1, line, 1, 1);
		centerPane.addRow(new DefSize(0, 25));
		EnGridModel model = new EnGridModel();
		// Columns are added in the order key, driver, external config, which gives the cell
		// indexes 0, 1 and 2 that load writes to.
		EnGridColumn col0 = new EnGridColumn(model, "key", StringTable.getString("Setting", "Key"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);
		EnGridColumn col1 = new EnGridColumn(model, "driver", StringTable.getString("Setting", "Driver"));
		col1.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col1);
		col1.setWidth(220);
		EnGridColumn col2 = new EnGridColumn(model, "externalConfig", StringTable.getString("Setting", "ExternalConfig"));
		col2.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col2);
		col2.setWidth(220);
		this.attachmentServiceGrid = new EnGridEx(model);
		// The grid listener and the focus listener below are both given this aspect and the
		// editor.
		this.attachmentServiceGrid.setListener(new AttServiceGridListener(this, model, editor));
		defaultProviderTextField.focusedProperty().addListener(new AttServiceDefaultProviderListener(this,editor));
		BorderPane pane = new BorderPane();
		pane.setCenter(attachmentServiceGrid);
		pane.setTop(centerPane);
		this.setText(StringTable.getString("Setting", "AttachmentService"));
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
		EnGridModel model = attachmentServiceGrid.getModel();
		if (attachmentService != null) {
			for (Iterator<MetaAttachmentProvider> iterator = attachmentService.iterator(); iterator.hasNext();) {
				MetaAttachmentProvider provider = iterator.next();
				int row = model.addRow(-1, null);
				keys.add(provider.getKey());
				// The provider object itself is kept on the row, and save reads it back from here
				// rather than from the cell values.
				model.getRow(row).setUserData(provider);
				model.setValue(row, 0,provider.getKey(), false);
				model.setValue(row, 1,provider.getDriver(), false);
				model.setValue(row, 2,provider.getExternalConfig(), false);
			}
			defaultProviderTextField.setValueEx(attachmentService.getDefaultProvider());
		}
	}

	public void save(AbstractMetaObject metaObject) {
		// Finishes any cell edit that is still open before the rows are read.
		attachmentServiceGrid.endEdit();
		MetaAttachmentService service = null;
		if (attachmentServiceGrid.getModel().getRowCount() > 0) {
			service = new MetaAttachmentService();
			for (int i = 0; i < attachmentServiceGrid.getModel().getRowCount(); i++) {
				// Each row's user data is read as a MetaAttachmentProvider, and a non-null object
				// of another type makes this cast fail.
				MetaAttachmentProvider provider = (MetaAttachmentProvider) (attachmentServiceGrid.getModel()
						.getRow(i).getUserData());
				service.add(provider);
			}

		}
		String defaultProvider = defaultProviderTextField.getText();
		if (attachmentService != null) {
			// The loaded service also gets the typed default, although the setting receives the
			// newly built service below.
			attachmentService.setDefaultProvider(defaultProvider);
		}
		// Example: with no rows and the text "P1", a new service holding only the default provider
		// P1 is built; with no rows and an empty field, the setting gets null.
		if (defaultProvider != null && !"".equals(defaultProvider)) {
			if (service != null) {
				service.setDefaultProvider(defaultProvider);
			} else {
				service = new MetaAttachmentService();
				service.setDefaultProvider(defaultProvider);
			}
		}
		Object s = (Object) metaObject;
		// metaObject must be a MetaSetting, or this cast throws ClassCastException.
		MetaSetting setting = (MetaSetting) s;
		setting.setAttachmentService(service);
	}

	/**
	 * Returns the first free name in the series AttKey1, AttKey2, and so on, and reserves it; with
	 * AttKey1 and AttKey2 already in keys, it records and returns AttKey3.
	 */
	final String createAttKey() {
		int i = 1;
		String key = "AttKey" + i;
		while (keys.contains(key)) {
			i++;
			key = "AttKey" + i;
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
		// A null object clears the service, so a later load adds no rows.
		if (metaObject == null) {
			this.attachmentService = null;
			return;
		}
		MetaSetting setting = (MetaSetting) metaObject;
		this.attachmentService = setting.getAttachmentService();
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
		// Acts only after setDefaultContainer has supplied a container.
		if (container != null) {
			container.setContent(null);
		}
	}
}
