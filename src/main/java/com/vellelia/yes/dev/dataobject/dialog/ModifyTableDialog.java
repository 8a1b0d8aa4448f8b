/*
 * Dialog with three tabs for editing a table: base properties, parameters and source filters. load
 * fills the property and filter panes, and save builds a new table from those same two panes. The
 * OK button starts disabled and is linked to changes in the property pane's key text.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.controlsfx.tools.Utils;

public class ModifyTableDialog extends Dialog<ButtonType> {

	private TablePropertyPane propertyDialog = null;
	private com.vellelia.yes.dev.dataobject.TableParameterPane parameterDialog = null;
	private TableRuleFilterPane ruleFilterDialog = null;
	private MetaTable metaTable = null;

	public ModifyTableDialog(Object owner, MetaDataObject metaDataobject, String metaDataObjectKey) {
		super();

		initOwner(Utils.getWindow(owner));
		this.setTitle(metaDataObjectKey);
		initDialog(metaDataobject);
	}

	private void initDialog(MetaDataObject metaDataObject) {
		getDialogPane().setPrefWidth(580);
		propertyDialog = new TablePropertyPane(metaDataObject);
		// Built with null arguments; load and save never read or write this pane.
		parameterDialog = new com.vellelia.yes.dev.dataobject.TableParameterPane(null, null);
		ruleFilterDialog = new TableRuleFilterPane();

		TabPane organizationTabPane = new TabPane();
		Tab propertyTab = new Tab(StringTable.getString("DataObject", "TableBaseProperty"));
		propertyTab.setClosable(false);
		propertyTab.setContent(propertyDialog);
		organizationTabPane.getTabs().add(propertyTab);

		Tab parameterTab = new Tab(StringTable.getString("DataObject", "TableParameterCollection"));
		parameterTab.setClosable(false);
		parameterTab.setContent(parameterDialog);
		organizationTabPane.getTabs().add(parameterTab);

		Tab filterTab = new Tab(StringTable.getString("DataObject", "TableFilter"));
		filterTab.setClosable(false);
		filterTab.setContent(ruleFilterDialog);
		organizationTabPane.getTabs().add(filterTab);

		getDialogPane().setContent(organizationTabPane);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// OK starts disabled; the listener added below on the key field's text reacts to each
		// change.
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);

		propertyDialog.getKeyText().textProperty().addListener(new OkButtonStateListener(this));
	}

	public void load(MetaTable metaTable, boolean isParaCopy) {
		propertyDialog.load(metaTable, isParaCopy);
		ruleFilterDialog.load(metaTable.getSourceCollection());
	}

	public MetaTable save() {
		// Each call makes a fresh table, which is kept so getMetaTable can return it; getMetaTable
		// gives null until save has run once.
		metaTable = new MetaTable();
		propertyDialog.save(metaTable);
		ruleFilterDialog.save(metaTable);
		return metaTable;
	}

	public boolean isPrimary() {
		return propertyDialog.isPrimary();
	}

	public int getOldTableMode() {
		return propertyDialog.getOldTableMode();
	}

	public Button getConfirm() {
		// Casts the OK node looked up from the dialog pane to a Button so callers can add handlers
		// to it or change its state.
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}

	public MetaTable getMetaTable() {
		return this.metaTable;
	}

}
