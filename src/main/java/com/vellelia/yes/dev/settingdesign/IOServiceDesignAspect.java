/*
 * Edits the IO service of a MetaSetting in a scrollable titled pane that holds two grids. One
 * lists providers by key and driver; the other lists the parameters of one provider as key and
 * value. load copies each MetaIOProvider into a provider row and keeps the object as that row's
 * user data. showProperty fills the parameter grid from a row's provider, and saveProperty writes
 * the grid back into that provider as new MetaPara objects. save first writes the selected row's
 * parameters, then gathers every row's provider into a new MetaIOService on the setting. The keys
 * and pkeys lists back createIOServiceKey and createParaKey.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.setting.MetaIOProvider;
import com.vellelia.yigo.meta.setting.MetaIOService;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TitledPane;

public class IOServiceDesignAspect extends TitledPane implements IAspect {
	/**
	 * Set by setMetaObject; when it is null, load shows no providers.
	 */
	private MetaIOService ioService = null;
	EnGridEx ioServiceGrid = null;
	IPlugin editor = null;
	private EnGridEx parasGrid = null;
	IPaneValueChange callback = null;
	/**
	 * Provider keys from load and createIOServiceKey; entries are only ever added.
	 */
	List<String> keys = new ArrayList<String>();
	/**
	 * Parameter keys of the provider currently shown in parasGrid.
	 */
	List<String> pkeys = new ArrayList<String>();
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initParasGrid copies it into callback.
	 */
	private IPaneValueChange valueChange = new IOServicePaneValueListener(this);

	public IOServiceDesignAspect(IPlugin editor) {
		this.editor = editor;
		// Both grids must exist before the layout code below sizes and places them.
		this.initIOServiceGrid();
		initParasGrid();
		// Reacts to the pane's expanded state through a listener that is given this aspect.
		expandedProperty().addListener(new IOServiceSelectionListener(this));
		EnGridPane paneCenter = new EnGridPane();
		paneCenter.setPadding(new Insets(5, 5, 5, 5));
		paneCenter.setVgap(5);
		paneCenter.setHgap(4);
		paneCenter.addColumn(new DefSize(1, 100));
		paneCenter.addRow(new DefSize(0, 20));
		// Row indexes returned by addRow place the grids and the label; the rows added without
		// nodes lie above and between them.
		int ROW_IOSERVICEGRID = paneCenter.addRow(new DefSize(0, 300));
		ioServiceGrid.setMaxWidth(200);
		paneCenter.addNode(ioServiceGrid, 0, ROW_IOSERVICEGRID, 1, 1);

		paneCenter.addRow(new DefSize(0, 10));
		int PRORPERTY_LABEL = paneCenter.addRow(new DefSize(0, 20));
		Label propertyLabel = new Label(StringTable.getString("Setting", "Paras"));
		paneCenter.addNode(propertyLabel, 0, PRORPERTY_LABEL);

		int ROW_PARASGRID = paneCenter.addRow(new DefSize(0, 300));
		parasGrid.setMaxWidth(200);
		paneCenter.addNode(parasGrid, 0, ROW_PARASGRID, 1, 1);

		this.setText(StringTable.getString("Setting", "IOService"));
		ScrollPane pane = new ScrollPane();
		// Shows no horizontal scroll bar; fit-to-width makes the content follow the pane's width
		// instead.
		pane.setHbarPolicy(ScrollBarPolicy.NEVER);
		pane.setFitToWidth(true);
		pane.setContent(paneCenter);
		this.setAnimated(false);
		this.setContent(pane);
	}

	public void initIOServiceGrid() {
		EnGridModel model = new EnGridModel();
		EnGridColumn col0 = new EnGridColumn(model, "key", StringTable.getString("Setting", "Key"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);
		// Key is cell index 0 and driver is index 1, matching the setValue calls in load.
		col0.setWidth(250);
		EnGridColumn col1 = new EnGridColumn(model, "driver", StringTable.getString("Setting", "Driver"));
		col1.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col1);
		col1.setWidth(300);
		this.ioServiceGrid = new EnGridEx(model);
		this.ioServiceGrid.setListener(new IOServiceGridListener(this, model));
	}

	private void initParasGrid() {
		this.callback = valueChange;
		EnGridModel model = new EnGridModel();
		EnGridColumn col0 = new EnGridColumn(model, "key", StringTable.getString("Setting", "ParaKey"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);
		col0.setWidth(250);
		EnGridColumn col1 = new EnGridColumn(model, "value", StringTable.getString("Setting", "ParaValue"));
		col1.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col1);
		col1.setWidth(250);
		this.parasGrid = new EnGridEx(model);
		// Edits in the parameter grid are handled by IOServiceGridListener2, which is given this
		// aspect and the model.
		this.parasGrid.setListener(new IOServiceGridListener2(this, model));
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
		// The grid is emptied before it is refilled, but keys keeps its earlier entries.
		ioServiceGrid.clearRow();
		EnGridModel model = ioServiceGrid.getModel();
		if (ioService != null) {
			for (int i = 0, size = ioService.size(); i < size; i++) {
				MetaIOProvider provider = ioService.get(i);
				int row = model.addRow(-1, null);
				keys.add(provider.getKey());
				model.getRow(row).setUserData(provider);
				model.setValue(row, 0,provider.getKey(), false);
				model.setValue(row, 1,provider.getDriver(), false);
			}
		}
	}

	public void save(AbstractMetaObject metaObject) {
		// The selected provider's parameters are written back first, so edits that are still only
		// in the parameter grid reach the provider before it is collected; with no selection,
		// saveProperty does nothing.
		EnGridRow row = ioServiceGrid.getSelectionModel().getSelectionRow();
		saveProperty(row);
		ioServiceGrid.endEdit();
		MetaIOService services = null;
		// With no provider rows, the setting's IO service becomes null.
		if (ioServiceGrid.getModel().getRowCount() > 0) {
			services = new MetaIOService();
			for (int i = 0; i < ioServiceGrid.getModel().getRowCount(); i++) {
				MetaIOProvider condition = null;
				// Each row's user data is read as a MetaIOProvider, as load stores it.
				condition = (MetaIOProvider) (ioServiceGrid.getModel().getRow(i).getUserData());
				services.add(condition);
			}

		}
		Object s = (Object) metaObject;
		MetaSetting setting = (MetaSetting) s;
		setting.setIOService(services);
	}

	final String createIOServiceKey() {
		int i = 1;
		String key = "ioKey" + i;
		while (keys.contains(key)) {
			i++;
			key = "ioKey" + i;
		}
		keys.add(key);
		return key;
	}

	/**
	 * Same scheme for parameter keys within the shown provider; pkeys is reset whenever parameters
	 * are shown, and refilled from the grid rows when they are saved.
	 */
	final String createParaKey() {
		int i = 1;
		String key = "paraKey" + i;
		while (pkeys.contains(key)) {
			i++;
			key = "paraKey" + i;
		}
		pkeys.add(key);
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

	final void showProperty(EnGridRow row) {
		if (row == null)
			return;
		// The row's user data is read as the MetaIOProvider that load stored.
		MetaIOProvider provider = (MetaIOProvider) row.getUserData();
		showParas(provider);
	}

	public void showParas(MetaIOProvider provider) {
		// pkeys is emptied even for a null provider, while the grid is cleared only when a
		// provider is given, so a null provider leaves the earlier rows on screen.
		this.pkeys.clear();
		if (provider != null) {
			MetaParas paras = provider.getParas();
			parasGrid.clearRow();
			if (paras != null) {
				for (Iterator<MetaPara> iterator = paras.iterator(); iterator.hasNext();) {
					MetaPara para = iterator.next();
					int index = parasGrid.getModel().addRow(-1, null);
					this.pkeys.add(para.getKey());
					parasGrid.getModel().setValue(index, 0,para.getKey(), false);
					parasGrid.getModel().setValue(index, 1,para.getValue(), false);
				}
			}
		}
	}

	public void saveProperty(EnGridRow row) {
		if (row == null)
			return;
		MetaIOProvider provider = (MetaIOProvider) row.getUserData();
		saveParas(provider);
	}

	public void saveParas(MetaIOProvider provider) {
		parasGrid.endEdit();
		// provider must be non-null here; saveProperty passes the row's user data.
		MetaParas paras = provider.getParas();
		// An existing MetaParas is emptied and reused; otherwise a new one is made.
		if (paras == null) {
			paras = new MetaParas();
		} else {
			paras.clear();
		}
		int rowCnt = 0;
		// Example: two rows (a, 1) and (b, 2) yield two MetaPara entries in that order, while zero
		// rows set the provider's paras to null instead.
		if ((rowCnt = parasGrid.getModel().getRowCount()) > 0) {
			for (int i = 0; i < rowCnt; i++) {
				MetaPara para = new MetaPara();
				para.setKey(TypeConvertor.toString(parasGrid.getModel().getCell(i, 0).getValue()));
				para.setValue(TypeConvertor.toString(parasGrid.getModel().getCell(i, 1).getValue()));
				paras.add(para);
			}
			provider.setParas(paras);
		} else {
			provider.setParas(null);
		}
		// The shown rows stay in the grid, so pkeys is refilled with their keys.
		this.pkeys.clear();
		for (int i = 0; i < rowCnt; i++) {
			this.pkeys.add(TypeConvertor.toString(parasGrid.getModel().getCell(i, 0).getValue()));
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		if (metaObject == null) {
			this.ioService = null;
			return;
		}
		MetaSetting setting = (MetaSetting) metaObject;
		this.ioService = setting.getIOService();
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	/**
	 * Takes the container but keeps nothing; showContainer likewise does nothing.
	 */
	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

}
