/*
 * A titled, scrollable panel that edits a MetaSetting's simple settings in two grids: a tag grid
 * with one row per MetaSimpleSetting, held as row user data, and a properties grid showing one
 * tag's key/value pairs. setMetaObject must run before load, which copies the settings map into
 * the tag grid and records each tag name in keys. showProperty fills the properties grid from a
 * row's tag, and saveProperty rebuilds that row's tag from the grid. save saves the selected row,
 * then rewrites the MetaSetting's map from all rows.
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
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TitledPane;

public class SimpleSettingDesignAspect extends TitledPane implements IAspect {
	
	/**
	 * Map from tag name to tag, taken from the MetaSetting. It stays null until setMetaObject gets
	 * a non-null object, and while it is null, load adds no rows.
	 */
	private HashMap<String, MetaSimpleSetting> simpleSettings = null;
	EnGridEx simpleSettingTagGrid = null;
	IPlugin editor = null;
	private EnGridEx propertiesGrid = null;
	IPaneValueChange callback = null;
	/**
	 * Tag names in use. load and createTagName add to it, and createTagName reads it to pick a
	 * free name.
	 */
	List<String> keys = new ArrayList<String>();
	/**
	 * Property keys of the tag shown in the properties grid. The list is emptied whenever another
	 * tag is shown, and refilled from the grid rows when the shown tag is saved.
	 */
	List<String> pkeys = new ArrayList<String>();
	/**
	 * Handler that initPropertiesGrid installs as callback.
	 */
	private IPaneValueChange valueChange = new SimpleSettingPropertyCallback(this);	

	/**
	 * Both grids are built before the layout so they can be placed in it. Rows are added top to
	 * bottom: an empty row, the tag grid, a spacer, the properties label and the properties grid.
	 * Each node goes into column 0 at the index that addRow returned.
	 */
	public SimpleSettingDesignAspect(IPlugin editor) {
		this.editor = editor;
		this.initSimpleSettingTagGrid();
		this.initPropertiesGrid();
		this.expandedProperty().addListener(new SimpleSettingSelectionListener(this));
		EnGridPane currentPane = new EnGridPane();
		currentPane.setPadding(new Insets(5,5,5,5));
		currentPane.setVgap(5);
		currentPane.setHgap(4);
		currentPane.addColumn(new DefSize(1,100));
        int rowIndex = currentPane.addRow(new DefSize(0, 20));
        rowIndex = currentPane.addRow(new DefSize(0, 300));
        simpleSettingTagGrid.setMaxWidth(200);
        currentPane.addNode(simpleSettingTagGrid, 0, rowIndex, 1, 1);
        currentPane.addRow(new DefSize(0, 10));
		rowIndex = currentPane.addRow(new DefSize(0, 20));
		currentPane.addNode(new Label(StringTable.getString("Setting", "SimpleSettingProperties")), 0, rowIndex);
        rowIndex = currentPane.addRow(new DefSize(0, 300));
        propertiesGrid.setMaxWidth(200);
        currentPane.addNode(propertiesGrid, 0, rowIndex, 1, 1);
        this.setText(StringTable.getString("Setting", "SimplePropertySetting"));
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
        scrollPane.setFitToWidth(true);
        scrollPane.setContent(currentPane);
        this.setAnimated(false);
        this.setContent(scrollPane);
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
	public void setMetaObject(Object metaObject) {
		// A null meta object keeps the previously set map.
		if (metaObject != null) {
			MetaSetting design = (MetaSetting) metaObject;
			this.simpleSettings = design.getSimpleSettings();
		}
	}

	@Override
	public void load() throws Throwable {
		// Rows follow the HashMap's iteration order, which need not match the order in which tags
		// were added.
		this.simpleSettingTagGrid.clearRow();
		EnGridModel model = this.simpleSettingTagGrid.getModel();
		if(simpleSettings != null) {
			for(Map.Entry<String, MetaSimpleSetting> tag : this.simpleSettings.entrySet()) {
				String tagName = tag.getKey();
				int row = model.addRow(-1, null);
				this.keys.add(tagName);
				model.getRow(row).setUserData(tag.getValue());
				model.setValue(row, 0, tagName, false);
			}
		}
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	public void save(AbstractMetaObject metaObject) {
		// The selected tag is saved first so that edits in the properties grid reach its user data
		// before the map is rebuilt.
		this.saveProperty(this.simpleSettingTagGrid.getSelectionModel().getSelectionRow());
		this.simpleSettingTagGrid.endEdit();
		MetaSetting design = (MetaSetting) metaObject;
		// The map is rebuilt from the rows, keyed by each tag's getTagName. If two rows carry the
		// same name, the later row's tag replaces the earlier one, so rows "a" and "a" leave one
		// entry.
		design.getSimpleSettings().clear();
		if(this.simpleSettingTagGrid.getModel().getRowCount() > 0) {
			for(int i = 0; i < this.simpleSettingTagGrid.getModel().getRowCount(); i++) {
				MetaSimpleSetting tag = (MetaSimpleSetting)this.simpleSettingTagGrid.getModel().getRow(i).getUserData();
				String tagName = tag.getTagName();
				design.getSimpleSettings().put(tagName, tag);
			}
		}
	}

	/**
	 * 初始化标签表格
	 */
	public void initSimpleSettingTagGrid() {
		EnGridModel model = new EnGridModel();
		EnGridColumn column = new EnGridColumn(model, "key", StringTable.getString("Setting", "SimpleSettingTagName"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		column.setWidth(250);
		simpleSettingTagGrid = new EnGridEx(model);
		simpleSettingTagGrid.setListener(new SimpleSettingTagGridListener(this, model));
	}
	
	/**
	 * Returns the lowest free numbered name and registers it in keys. With keys {TagName1,
	 * TagName2} it returns TagName3; with {TagName2} it returns TagName1.
	 */
	final String createTagName() {
		int i = 1;
        String tagName = "TagName1";
        while (keys.contains(tagName)) {
            i++;
            tagName = "TagName" + String.valueOf(i);
        }
		this.keys.add(tagName);
		return tagName;
	}

	
	/**
	 *初始化属性组
	 */
	private void initPropertiesGrid() {
		// The properties grid has a key column at index 0 and a value column at index 1, the
		// indexes that showParas and saveProperties read and write.
		this.callback = this.valueChange;
		EnGridModel model = new EnGridModel();		
		EnGridColumn column = new EnGridColumn(model, "key", StringTable.getString("Setting", "SimpleSettingPropertyKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		column.setWidth(250);
		column = new EnGridColumn(model, "value", StringTable.getString("Setting", "SimpleSettingPropertyCaption"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		column.setWidth(250);
		this.propertiesGrid = new EnGridEx(model);
		this.propertiesGrid.setListener(new SimpleSettingParaGridListener(this, model));
	}
	
	/**
	 * Uses the same scheme as createTagName, but over pkeys. With pkeys {property1} it returns
	 * property2 and adds it to pkeys.
	 */
	final String createParaKey() {
		int i = 1;
        String key = "property1";
        while (pkeys.contains(key)) {
            i++;
            key = "property" + String.valueOf(i);
        }
        this.pkeys.add(key);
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
	public CmdQueue getCmdQueue() {
		return null;
	}
	
	/**
	 * A null row leaves the properties grid as it is.
	 */
	final void showProperty(EnGridRow row) {
		if(row == null) {
			return;
		}
		this.showParas((MetaSimpleSetting) row.getUserData());
	}
	
	public void showParas(MetaSimpleSetting tag) {
		// pkeys is emptied even for a null tag, but the grid rows are replaced only when the tag
		// is non-null.
		this.pkeys.clear();
		if(tag != null) {
			this.propertiesGrid.clearRow();
			HashMap<String, String> properties = tag.getProperties();
			if(properties != null) {
				// Each pair becomes one row, and its key is recorded in pkeys so that
				// createParaKey will not reuse it.
				for(Map.Entry<String, String> p : properties.entrySet()) {
					int row = this.propertiesGrid.getModel().addRow(-1, null);
					this.propertiesGrid.getModel().setValue(row, 0, p.getKey(), false);
					this.propertiesGrid.getModel().setValue(row, 1, p.getValue(), false);
					this.pkeys.add(p.getKey());
				}
			}
		}
	}
	
	public void saveProperty(EnGridRow row) {
		if(row == null) {
			return;
		}
		// The tag name comes from the row's column-0 text rather than the old user data, so a
		// renamed row saves under its new name.
		String tagName = TypeConvertor.toString(row.get(0).getValue());
		MetaSimpleSetting tag = this.saveProperties(tagName);
		row.setUserData(tag);
	}
	
	private MetaSimpleSetting saveProperties(String name) {
		this.propertiesGrid.endEdit();
		// A new MetaSimpleSetting is built from the grid rows alone; an empty grid gives a tag
		// with no properties.
		MetaSimpleSetting tag = new MetaSimpleSetting(name);
		int rowCount = this.propertiesGrid.getModel().getRowCount();
		if(rowCount > 0) {
			for(int i = 0; i < rowCount; i++) {
				String key = TypeConvertor.toString(this.propertiesGrid.getModel().getCell(i, 0).getValue());
				String value = TypeConvertor.toString(this.propertiesGrid.getModel().getCell(i, 1).getValue());
				tag.put(key, value);
			}
		}
		// The shown rows stay in the grid, so pkeys is refilled with their keys.
		this.pkeys.clear();
		for(int i = 0; i < rowCount; i++) {
			this.pkeys.add(TypeConvertor.toString(this.propertiesGrid.getModel().getCell(i, 0).getValue()));
		}
		return tag;
	}
}
