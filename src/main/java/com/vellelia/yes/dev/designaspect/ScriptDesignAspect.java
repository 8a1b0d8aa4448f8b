/*
 * Shows the scripts of a Form or CommonDef meta object as rows of a six-column grid inside a
 * collapsible titled pane. setMetaObject picks out the script collection, and load turns each
 * MetaScript into a row that keeps the script itself as user data. save commits pending edits and
 * rebuilds a collection from that row user data, then writes it back to the meta object. The
 * selected row's script is edited in an ExpEditorPropertyPane placed in the shared container
 * through showProperty and saveProperty. setMetaObject must run before load, because load reads
 * only the collection it stores.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.ExpEditorPropertyPane;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class ScriptDesignAspect extends TitledPane implements IAspect {

    private AbstractMetaObject metaObject = null;
    private MetaScriptCollection scriptCollection = null;
    
	EnGridEx scriptGrid = null;
	IPlugin editor = null;
	private ILiteForm liteForm = null;
    private IAspect aspect = null;
	/**
	 * Keys already in use; load and createScriptKey append to it and nothing shown removes
	 * entries, so keys from earlier loads still count as taken.
	 */
	List<String> keys = new ArrayList<String>();
	private IPaneValueChange valueChange = new ScriptPaneValueChange(this);
	IContainer container = null;

	public ScriptDesignAspect(ILiteForm liteForm,IPlugin editor,IAspect aspect) {
		this.editor = editor;
		this.liteForm = liteForm;
		this.aspect = aspect;
		
		EnGridModel model = new EnGridModel();
		EnGridColumn column = null;
		
	column = new EnGridColumn(model, "key", StringTable.getString("Common", "ScriptKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, column);
		
		column = new EnGridColumn(model, "caption", StringTable.getString("Common", "ScriptCaption"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		
		column = new EnGridColumn(model, "range", StringTable.getString("Common", "ScriptRange"));
		// Integer codes 0, 1 and 100 are paired with the rule, action and all captions; load puts
		// script.getRange() in this column.
		ComboBoxItemsProvider rangeProvider = new ComboBoxItemsProvider(FXCollections.observableArrayList(
                new ComboItem(Integer.valueOf(0),StringTable.getString("Common", "ScriptRangeTypeRule")),
				new ComboItem(Integer.valueOf(1),StringTable.getString("Common", "ScriptRangeTypeAction")),
				new ComboItem(Integer.valueOf(100),StringTable.getString("Common", "ScriptRangeTypeAll"))));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(rangeProvider)));
		model.addColumn(-1, column);
		
		column = new EnGridColumn(model, "formVerb", StringTable.getString("Common", "ScriptFormVerb"));
		// Same 0, 1 and 100 coding for the load, save and other verb captions; load puts
		// script.getVerb() here.
		ComboBoxItemsProvider verbProvider = new ComboBoxItemsProvider(FXCollections.observableArrayList(
                new ComboItem(Integer.valueOf(0),StringTable.getString("Common", "ScriptFormVerbTypeLoad")),
				new ComboItem(Integer.valueOf(1),StringTable.getString("Common", "ScriptFormVerbTypeSave")),
				new ComboItem(Integer.valueOf(100),StringTable.getString("Common", "ScriptFormVerbTypeOther"))));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(verbProvider)));
		model.addColumn(-1, column);
		
		// This column shows a button, not text; load stores the whole MetaScript in its cell.
		column = new EnGridColumn(model,"script", StringTable.getString("Common", "Script"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script"))));
		model.addColumn(-1, column);
		
		column = new EnGridColumn(model,"description", StringTable.getString("Common", "ScriptDescription"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);

		this.scriptGrid = new EnGridEx(model);
		this.scriptGrid.setListener(new ScriptGridListener(this, model, this.editor, this.liteForm));
		this.expandedProperty().addListener(new ScriptSelectionListener(this));
		
		BorderPane pane = new BorderPane();
		pane.setCenter(scriptGrid);
		this.setText(StringTable.getString("Common", "ScriptList"));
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
		
		// Rows are cleared before the refill; column indexes 0 to 5 follow the order in which the
		// constructor added the columns.
		EnGridModel gridModel = scriptGrid.getModel();
		gridModel.clearRow();
		
		if(this.scriptCollection != null) {
			for(MetaScript script : this.scriptCollection) {
				int row = gridModel.addRow(-1, null);
				keys.add(script.getKey());
				// The row carries the MetaScript object itself, and save reads it back, so row
				// order becomes collection order.
				gridModel.getRow(row).setUserData(script);
				gridModel.setValue(row, 0, script.getKey(),false);
				gridModel.setValue(row, 1, script.getCaption(),false);
				gridModel.setValue(row, 2, script.getRange(),false);
				gridModel.setValue(row, 3, script.getVerb(),false);
				gridModel.setValue(row, 4, script,false);
				gridModel.setValue(row, 5, script.getDescription(),false);
			}
		}
	}

	/**
	 * Tries scriptKey1, scriptKey2 and so on until a name is absent from keys, then reserves it;
	 * with scriptKey1 and scriptKey2 taken it returns scriptKey3.
	 */
	final String createScriptKey() {
		int no = 1;
		String scriptKey = "scriptKey" + no;
		while(keys.contains(scriptKey)) {
			no ++;
			scriptKey = "scriptKey" + no;
		}

		keys.add(scriptKey);
		return scriptKey;
	}

	public void save(AbstractMetaObject metaObject) {
		// endEdit commits a cell still being edited, and when the pane is expanded the property
		// pane's values go into the selected script before rows are read.
		this.scriptGrid.endEdit();
		if(this.isExpanded()) {
			this.saveProperty(this.scriptGrid.getSelectionModel().getSelectionRow());
		}
		
		MetaScriptCollection scriptCollection = null;
		// With zero rows the collection stays null, so null, not an empty collection, is set on
		// the meta object.
		if(this.scriptGrid.getModel().getRowCount() > 0) {
			scriptCollection = new MetaScriptCollection();
			for(int i=0; i<this.scriptGrid.getModel().getRowCount(); i++) {
				scriptCollection.add((MetaScript) this.scriptGrid.getModel().getRow(i).getUserData());
			}
		}

		// Only CommonDef and Form tags receive the collection; any other tag writes nothing.
		switch(metaObject.getTagName()) {
		case "CommonDef":
			MetaCommonDef commonDef = (MetaCommonDef) metaObject;
			commonDef.setScriptCollection(scriptCollection);
			break;
		case "Form":
			MetaForm form = (MetaForm) metaObject;
			form.setScriptCollection(scriptCollection);
			break;
		default:
			break;
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = (AbstractMetaObject) metaObject;
		
        // A null meta object clears the collection; a tag other than CommonDef or Form keeps the
        // earlier collection.
        if(metaObject == null) {
            this.scriptCollection = null;
            return;
        }
        
		switch(((AbstractMetaObject)metaObject).getTagName()) {
		case "CommonDef":
			MetaCommonDef commonDef = (MetaCommonDef) metaObject;
			this.scriptCollection = commonDef.getScriptCollection();
			break;
		case "Form":
			MetaForm form = (MetaForm) metaObject;
			this.scriptCollection = form.getScriptCollection();
			break;
		default:
			break;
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

	/**
	 * Writes nothing unless a container and a row are present and the container currently holds an
	 * ExpEditorPropertyPane; that pane writes its values into the row's script.
	 */
	final void saveProperty(EnGridRow row) {
		if(container == null) {
			return;
		}
		
		if(row == null) {
			return;
		}
		
		Node pane = container.getContent();
		if(pane instanceof ExpEditorPropertyPane) {
			MetaBaseScript metaScript = (MetaBaseScript) row.getUserData();
			((ExpEditorPropertyPane) pane).saveProperty(metaScript);
			row.setUserData(metaScript);
		}
	}
	
	/**
	 * Reuses the ExpEditorPropertyPane already in the container or installs a new one; in both
	 * cases it registers valueChange before showing the script.
	 */
	final void showProperty(EnGridRow row) {
		if(container == null) {
			return;
		}
		
		if(row == null) {
			return;
		}
		
		MetaBaseScript metaScript = (MetaBaseScript) row.getUserData();
		
		Node pane = container.getContent();
		ExpEditorPropertyPane propertyPane = null;
		if(pane instanceof ExpEditorPropertyPane) {
			propertyPane = (ExpEditorPropertyPane) pane;
			propertyPane.setValueChangeCallback(valueChange);
		} else {
			propertyPane = new ExpEditorPropertyPane();
			propertyPane.setValueChangeCallback(valueChange);
			container.setContent(propertyPane);
		}

		propertyPane.showProperty(metaScript);
	}
	
	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}
	
	@Override
	public void showContainer() {
		if(this.container == null) {
			return;
		}
		
		// With no selected row the container is emptied instead of showing a stale script.
		EnGridRow row = scriptGrid.getSelectionModel().getSelectionRow();
		if(row == null) {
			container.setContent(null);
			return;
		}
		
		this.showProperty(row);
	}
	
	@Override
	public CmdQueue getCmdQueue() {
		// Delegates to the aspect given to the constructor, so commands share that aspect's queue.
		return aspect.getCmdQueue();
	}
}
