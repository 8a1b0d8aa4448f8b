/*
 * Builds and backs a modal dialog for creating a new form, where the user picks a form type,
 * enters a key and caption, may tick a template option, and may choose an existing data object.
 * The form type selection drives which data objects are offered, because getDataTableList filters
 * the cached list by the data object's secondary type. Listeners from this package are attached to
 * the type combo and key field, and the OK button starts disabled. Once the dialog closes, callers
 * read the getters, and getDataSource either references the chosen data object or builds a new one
 * from the key, caption and form type.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewFormDialog extends Dialog<ButtonType> {

	/**
	 * Each item's value is the form type name passed to FormType.parse and matched by the string
	 * switches below, so renaming a value here breaks those matches.
	 */
	ExComboBox formTypeCmb = new ExComboBox();
	protected ExTextField keyText = new ExTextField(true);
	protected TextField captionText = new TextField();
	CheckBox useTemplate = new CheckBox();
	ComboBoxEx<String> dataObjectCmb = new ComboBoxEx<String>(true);

	public NewFormDialog() {
		initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "NewFormWizardTitle"));

		HBox hbox = new HBox();
		hbox.getChildren().addAll(this.useTemplate,
				new Label(StringTable.getString("General", "NewFormByTemplate")));

		// The label column is fixed at 60 pixels (min, preferred and max), which is why the data
		// object label further down is set to wrap.
		ColumnConstraints column1 = new ColumnConstraints(60, 60, 60);
		ColumnConstraints column2 = new ColumnConstraints();

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);
		gridPane.getColumnConstraints().addAll(column1, column2);

		ObservableList<ComboItem> list = FXCollections.observableArrayList(
				new ComboItem("Normal", StringTable.getString("Form", "FormTypeNormal")),
				new ComboItem("Entity", StringTable.getString("Form", "FormTypeEntity")),
				new ComboItem("Dict", StringTable.getString("Form", "FormTypeDict")),
				new ComboItem("ChainDict", StringTable.getString("Form", "FormTypeChainDict")),
				new ComboItem("View", StringTable.getString("Form", "FormTypeView")),
				new ComboItem("Detail", StringTable.getString("Form", "FormTypeDetail")),
				new ComboItem("Report", StringTable.getString("Form", "FormTypeReport")),
				new ComboItem("Template", StringTable.getString("Form", "FormTypeTemplate")));

		this.formTypeCmb.setMaxWidth(Double.MAX_VALUE);
		this.formTypeCmb.setItems(list);
		// The template toggle listener is registered before the first selection on the next lines,
		// so it sees the initial change from no selection to index 0.
		this.formTypeCmb.getSelectionModel().selectedIndexProperty().addListener(new FormTemplateToggleListener(this, hbox));
		this.keyText.setMaxLength(30);
		// Selecting index 0 ("Normal") here guarantees a non-null selected item when the data
		// object list is filled below.
		this.formTypeCmb.getSelectionModel().select(0);

		gridPane.add(new Label(StringTable.getString("Form", "FormType")), 0, 0);
		gridPane.add(this.formTypeCmb, 1, 0);

		gridPane.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		gridPane.add(this.keyText, 1, 1);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		gridPane.add(this.captionText, 1, 2);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		gridPane.add(hbox, 1, 4);

		// 实体
		this.dataObjectCmb.setMaxWidth(Double.MAX_VALUE);
		// The data object listener is only attached later in eventHandler, after this initial
		// selection, so the list for the starting type must be filled directly here; with "Normal"
		// it holds every standalone data object.
		ComboItem formTypeItem = formTypeCmb.getSelectionModel().getSelectedItem();
		String formType = formTypeItem.getValue().toString();
		this.dataObjectCmb.setItems(this.getDataTableList(formType));
		Label dataObjectLabel = new Label(StringTable.getString("Form", "DataObject"));
		dataObjectLabel.setWrapText(true);
		gridPane.add(dataObjectLabel, 0, 3);
		gridPane.add(this.dataObjectCmb, 1, 3);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		Button button = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		// The OK button is disabled until a listener registered in eventHandler acts on user
		// input.
		button.setDisable(true);

		this.getDialogPane().setContent(gridPane);
		this.getDialogPane().setPrefWidth(400);

		this.setResizable(false);
		this.eventHandler();
	}

	/**
	 * 根据formType来获取数据列表
	 */
	final ObservableList<BaseComboItem<String>> getDataTableList(String formType) {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		list.add(new BaseComboItem<String>("", ""));

		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		for (int i = 0; i < dataObjectList.size(); i++) {

			CacheDataObject dataObject = dataObjectList.get(i);
			if (!dataObject.isStandalone()) {
				continue;
			}

			String dataObjectKey = dataObject.getKey();
			String dataObjectCaption = dataObject.getCaption();
			int subType = dataObject.getSecondaryType();

			// 创建不同类型的表单检查数据对象类型
			switch (formType) {
			case "Dict":
				if (subType == 3) {
					list.add(new BaseComboItem<String>(dataObjectKey,
							dataObjectKey + " " + TypeConvertor.toString(dataObjectCaption)));
				}
				break;
			case "ChainDict":
				if (subType == 5) {
					list.add(new BaseComboItem<String>(dataObjectKey,
							dataObjectKey + " " + TypeConvertor.toString(dataObjectCaption)));
				}
				break;
			case "Entity":
				if (subType == 2) {
					list.add(new BaseComboItem<String>(dataObjectKey,
							dataObjectKey + " " + TypeConvertor.toString(dataObjectCaption)));
				}
				break;
			default:
				list.add(new BaseComboItem<String>(dataObjectKey,
						dataObjectKey + " " + TypeConvertor.toString(dataObjectCaption)));
				break;
			}

		}
		return list;
	}

	private void eventHandler() {

		this.formTypeCmb.getSelectionModel().selectedItemProperty()
				.addListener(new FormDataObjectListener(this));

		this.keyText.textProperty().addListener(new FormNameChangeListener(this));

	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	/**
	 * Converts the selected combo value's string form to the integer form type through
	 * FormType.parse.
	 */
	public int getFormType() {
		return FormType.parse(formTypeCmb.getValueEx().toString());
	}

	public boolean useTemplate() {
		return this.useTemplate.isSelected();
	}

	/**
	 * A selected entry with a non-empty key yields a source that only references that key.
	 * Otherwise a new data object and main table are built from the current key, caption and form
	 * type. Entity, Dict and ChainDict get primary type 0 with secondary types 2, 3 and 5,
	 * matching the filter in getDataTableList. View and Report keep primary 1 and secondary 2, and
	 * their main table is set to non-persistent with table mode 1 and source type 1. Normal,
	 * Detail and Template leave type at -1, so they keep primary 1 and secondary 2.
	 */
	public MetaDataSource getDataSource() {
		MetaDataSource result = new MetaDataSource();
		BaseComboItem<String> dataObeuctItem = this.dataObjectCmb.getSelectionModel().getSelectedItem();
		if (dataObeuctItem != null && !dataObeuctItem.getValue().isEmpty()) {
			result.setRefObjectKey(dataObeuctItem.getValue());
		} else {
			ComboItem formTypeItem = formTypeCmb.getSelectionModel().getSelectedItem();
			String formType = formTypeItem.getValue().toString();
			int primaryType = 1;
			int scondaryType = 2;

			MetaDataObject dataObject = DataObjectDesignerUtil.createNewDataObject(this.getKey(), this.getCaption(),
					FormType.parse(formType));
			MetaTable mainTable = DataObjectDesignerUtil.createNewMetaTableByFormType(
					FormType.parse(formType), false, this.getKey(), this.getCaption());

			int type = -1;
			switch (formType) {
			case "Dict":
				type = 1;
				break;
			case "Entity":
				type = 0;
				break;
			case "ChainDict":
				type = 2;
				break;
			case "View":
				type = 3;
				break;
			case "Report":
				type = 4;
				break;
			}

			switch (type) {
			case 0:
				primaryType = 0;
				scondaryType = 2;
				break;
			case 1:
				primaryType = 0;
				scondaryType = 3;
				break;
			case 2:
				primaryType = 0;
				scondaryType = 5;
				break;
			case 3:
			case 4:
				dataObject.setPrimaryType(1);
				mainTable.setTableMode(1);
				mainTable.setPersist(false);
				mainTable.setSourceType(1);
				break;
			}

			dataObject.setPrimaryType(primaryType);
			dataObject.setSecondaryType(scondaryType);
			// The main table key is read from the collection created by createNewDataObject before
			// that collection is replaced by one holding only mainTable.
			String mainTableKey = dataObject.getTableCollection().get(0).getKey();
			dataObject.setMainTableKey(mainTableKey);

			MetaTableCollection tablecollect = new MetaTableCollection();
			tablecollect.add(mainTable);
			dataObject.setTableCollection(tablecollect);

			result.setDataObject(dataObject);
		}

		return result;
	}

	public Button getConfirm() {
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}

}
