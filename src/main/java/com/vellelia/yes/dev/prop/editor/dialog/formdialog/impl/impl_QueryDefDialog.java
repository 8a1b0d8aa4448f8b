/*
 * Lets the user edit a query definition in three parts: the SQL text, a grid of parameters and,
 * when showDependence is set, a comma-separated list of dependency fields picked from the current
 * form. The constructor resolves the lite form, sets up the dialog window and builds the layout.
 * showContent then loads a MetaQueryDef into the controls, and getContent builds a new one from
 * them. Each grid row carries its MetaParameter as user data, which is what links those two calls.
 * The dependency text is read from and written back to the Property, not the query definition, and
 * updateDialogContent lets one instance be reused for another object and property.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.KeyCaptionPair;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.dev.prop.editor.dialog.util.FieldsUtil;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.tools.Utils;

public class impl_QueryDefDialog extends Dialog<ButtonType> {

	private VBox content = null;
	private TextArea sqlContent = null;
	/**
	 * Package-private, like form, depListView and depListModel, so other classes in this package
	 * can reach them; the grid listener, cell factory provider and the close, escape and
	 * double-click handlers are each given this dialog instance.
	 */
	EnGridEx parameterGrid = null;
	EnGridModel parameterModel = null;
	/**
	 * Decides whether the dependency pane exists; clear, showContent and getContent touch
	 * dependencyArea only when it is true, because the area is created only then.
	 */
	private boolean showDependence = false;

	ILiteForm form = null;

	private SplitPane splitPane = null;
	ListViewEx depListView = null;
	ListModel depListModel = null;
	private TextArea dependencyArea = null;
	private Property property = null;
	private IPropertyObject object = null;

	public impl_QueryDefDialog(IPropertyObject object, Property property, boolean showDependence) {
		super();

		this.showDependence = showDependence;
		this.object = object;
		this.property = property;
		// The form must be resolved before layoutContent runs, because initDepData casts it to
		// DesignForm2 to list the selectable fields.
		this.form = LiteFormUtil.getLiteForm(object);
		this.initDialog();

		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(600, 500);

		this.layoutContent();
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
		this.setOnCloseRequest(new QueryDefCloseHandler(this));
	}

	private void layoutContent() {

		// The null check builds the SQL area and parameter grid only once; when
		// updateDialogContent calls this again, only the dependency section below is rebuilt.
		if (this.parameterModel == null) {
			this.parameterModel = new EnGridModel();
			String sqlLabelText = StringTable.getString("Form", "SQLQuery");
			Label label = new Label(sqlLabelText);
			this.sqlContent = new TextArea();
			this.sqlContent.setPrefHeight(100);
			this.addColumn();
			this.content.getChildren().addAll(label, this.sqlContent, this.parameterGrid);
		}

		if (showDependence) {
			this.splitPane = new SplitPane();
			this.splitPane.setPrefHeight(200);
			this.splitPane.setOrientation(Orientation.HORIZONTAL);
			this.splitPane.setDividerPositions(0.4f, 0.6f);

			this.depListView = new ListViewEx(this.initListModel());

			VBox box = new VBox();
			String dependLabelText = StringTable.getString("Form", "DependField");
			Label label = new Label(dependLabelText);
			ObservableList<String> strings = label.getStyleClass();
			// Replacing the style classes with "button" gives the caption label button styling,
			// and the unbounded max width stretches it across the box.
			strings.setAll("button");
			label.setTextAlignment(TextAlignment.CENTER);
			label.setMaxWidth(Double.MAX_VALUE);
			dependencyArea = new TextArea();
			String promptText = StringTable.getString("Form", "DoubleClickAddDependency");
			dependencyArea.setPromptText(promptText);

			box.getChildren().addAll(label, dependencyArea);

			this.splitPane.getItems().addAll(box, depListView);

			this.initEventHandler();

			// initDepData writes into depListModel, which initListModel created while depListView
			// was being built, so the list must exist before this call.
			this.initDepData();

			this.depListView.setToolBarVisible(false);

			this.content.getChildren().add(this.splitPane);
			VBox.setVgrow(splitPane, Priority.ALWAYS);
		}

	}

	private void addColumn() {
		EnGridColumn column = null;

		String sourceTypeTitle = StringTable.getString("Form", "ParameterSourceType");
		// The column keys "sourceType", "Value", "DataType" and "Description" are the same names
		// showContent passes to setValue, so they must stay in step. The combo keys 0, 1 and 2 are
		// the source-type codes that showContent and getContent switch on.
		column = new EnGridColumn(this.parameterModel, "sourceType", sourceTypeTitle);
		column.setWidth(100);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
				FXCollections.observableArrayList(new ComboItem(0,
						StringTable.getString("Form", "ParameterSourceTypeConst")),
						new ComboItem(1, StringTable.getString("Form", "ParameterSourceTypeFormula")),
						new ComboItem(2, StringTable.getString("Form", "ParameterSourceTypeField")))))));
		this.parameterModel.addColumn(-1, column);

		String valueTitle = StringTable.getString("Form", "Value");
		column = new EnGridColumn(this.parameterModel, "Value", valueTitle);
		column.setWidth(100);
		// Unlike the other three columns, Value takes its cell factories from a provider built on
		// this dialog rather than from a static factory.
		column.setCellFactoryProvider(new QueryDefCellFactoryProvider(this));
		this.parameterModel.addColumn(-1, column);

		String dataTypeTitle = StringTable.getString("Form", "ParameterDataType");
		column = new EnGridColumn(this.parameterModel, "DataType", dataTypeTitle);
		column.setWidth(100);
		column.setCellFactoryProvider(
				new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		this.parameterModel.addColumn(-1, column);

		String descriptionTitle = StringTable.getString("Form", "ParameterDescription");
		column = new EnGridColumn(this.parameterModel, "Description", descriptionTitle);
		column.setWidth(100);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.parameterModel.addColumn(-1, column);

		this.parameterGrid = new EnGridEx(this.parameterModel);
		this.parameterGrid.setListener(new QueryDefParameterGridListener(this));
		this.parameterGrid.setPrefHeight(250);
	}

	private ListModel initListModel() {
		this.depListModel = new ListModel();

		// The column names "key" and "caption" are the ones initDepData writes with setValue.
		DataNodeListColumn column = new DataNodeListColumn("key", 215);
		this.depListModel.appendColumn(column);
		String keyText = StringTable.getString("Form", "FieldKey");
		column.setText(keyText);
		column.setPrefWidth(150);

		DataNodeListColumn column1 = new DataNodeListColumn("caption", 215);
		this.depListModel.appendColumn(column1);
		String captionText = StringTable.getString("Form", "FieldCaption");
		column1.setText(captionText);
		column1.setPrefWidth(150);

		return this.depListModel;
	}

	private void initEventHandler() {
		this.depListView.getTable().setOnMousePressed(new QueryDefDependencyDoubleClickHandler(this));
	}

	/**
	 * Appends field to the dependency text with comma separators: "" becomes "B", "A" becomes
	 * "A,B", and "A," becomes "A,B" without a doubled comma. Null or empty input is ignored. The
	 * duplicate test is a substring search, so if "ItemCode" is already listed, adding "Code"
	 * shows the information alert and leaves the text unchanged.
	 */
	final void outPut(String field) {
		if (field == null || field.isEmpty()) {
			return;
		}

		String text = this.dependencyArea.getText();
		if (text.isEmpty()) {
			this.dependencyArea.setText(field);
		} else {
			if (text.indexOf(field) != -1) {
				Alert alert = new Alert(Alert.AlertType.INFORMATION);
				String tipTitle = StringTable.getString("Form", "Tip");
				alert.setTitle(tipTitle);
				String failureText = StringTable.getString("Form", "FieldEntryFailure");
				alert.setHeaderText(failureText);

				String fieldText = StringTable.getString("Form", "Field");
				String haveExistsText = StringTable.getString("Form", "InDependencyListHaveExists");
				alert.setContentText(fieldText + field + haveExistsText);

				alert.show();
				return;
			}

			if (text.endsWith(",")) {
				this.dependencyArea.appendText(field);
			} else {
				this.dependencyArea.appendText("," + field);
			}
		}
	}

	private void initDepData() {
		// 填充表单中可选的依赖字段
		ObservableList<KeyCaptionPair> pairs = FieldsUtil.getKeyCaptionDepFields((DesignForm2) this.form);
		for (int i = 0; i < pairs.size(); i++) {
			KeyCaptionPair pair = pairs.get(i);
			int rowIndex = this.depListModel.insertRow(-1, true);
			this.depListModel.setValue(rowIndex, "key", pair.getKey());
			this.depListModel.setValue(rowIndex, "caption", pair.getCaption());
		}
	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		String setText = StringTable.getString("General", "Set");
		this.setTitle(setText);
		// A filter for KeyEvent.ANY on the dialog's window receives key events before the controls
		// do, which lets QueryDefEscapeHandler act on Esc.
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new QueryDefEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * Forwards Esc to the focused control when it implements IDevEscEventHandler, then returns
	 * true in every case.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node focusOwner = scene.getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		// 禁止按ESC键关闭界面
		return true;
	}

	/**
	 * Needs the layout to be built already, since sqlContent and parameterGrid are created in
	 * layoutContent; it runs before every load so rows from a previous object do not remain.
	 */
	public void clear() {
		this.sqlContent.setText("");
		if (this.showDependence) {
			this.dependencyArea.setText("");
		}
		this.parameterGrid.clearRow();
	}

	public void showContent(Object metaQueryDef) {
		this.clear();
        // The dependency text comes from the property, not from metaQueryDef. It is filled in even
        // when param is null.
        Object dependencyValue = property.getDependencyValue();
		if (this.showDependence) {
            this.dependencyArea.setText(dependencyValue == null ? "" : dependencyValue.toString());
		}
		
		MetaQueryDef param = (MetaQueryDef)metaQueryDef;
		if (param == null) {
			return;
		}
		
		MetaQueryDef copy = (MetaQueryDef) param.clone();
		// Rows are filled from the clone's parameters. Each MetaParameter object is kept as its
		// row's user data, and getContent puts that same object into the new collection.
		MetaStatement statement = copy.getStatement();
		this.sqlContent.setText(statement == null ? "" : statement.getContent());
		MetaParameterCollection parameterCollection = copy.getParameterCollection();
		for (int i = 0; parameterCollection != null && i < parameterCollection.size(); i++) {
			MetaParameter parameter = parameterCollection.get(i);
			int rowIndex = this.parameterModel.addRow(-1, null);
			int sourceType = parameter.getSourceType();
			this.parameterModel.setValue(rowIndex, "sourceType", sourceType, false);
			String value = null;
			// The Value column shows only one of value, formula and field key, chosen by source
			// type; for example, source type 1 shows the formula. A code outside 0 to 2 leaves the
			// cell null.
			switch (sourceType) {
			case 0:
				value = parameter.getValue();
				break;
			case 1:
				value = parameter.getFormula();
				break;
			case 2:
				value = parameter.getFieldKey();
				break;
			}
			this.parameterModel.setValue(rowIndex, "Value", value, false);
			this.parameterModel.setValue(rowIndex, "DataType", parameter.getDataType(), false);
			this.parameterModel.setValue(rowIndex, "Description", parameter.getDescription(), false);
			this.parameterModel.getRow(rowIndex).setUserData(parameter);
		}
	}

	public MetaQueryDef getContent() {
		// Any cell edit still in progress is ended before the SQL text and rows are read.
		this.parameterGrid.endEdit();
		String text = this.sqlContent.getText();
		// Empty SQL text means there is no query, so null is returned. When the dependency pane is
		// shown, the property's dependency value is also reset to "" so an old one does not
		// remain.
		if (text == null || text.isEmpty()) {
			if (this.showDependence) {
                this.property.setDependencyValue("");
			}
			return null;
		}
		
		// A fresh MetaQueryDef is built on each call; the statement and parameter collection are
		// created only if its constructor left them null.
		MetaQueryDef queryDef = new MetaQueryDef();
		MetaStatement statement = queryDef.getStatement();
		if (statement == null) {
			statement = new MetaStatement();
			queryDef.setStatement(statement);
		}
		statement.setContent(text);
		MetaParameterCollection parameterCollection = queryDef.getParameterCollection();
		if (parameterCollection == null) {
			parameterCollection = new MetaParameterCollection();
			queryDef.setParameterCollection(parameterCollection);
		}
		parameterCollection.clear();
		// Every row must carry a MetaParameter as user data. Rows loaded by showContent do, and a
		// row with null user data would throw at getSourceType.
		for (int i = 0; i < this.parameterModel.getRowCount(); i++) {
			MetaParameter parameter = (MetaParameter) this.parameterModel.getRow(i).getUserData();
			// Blanks the two inputs the source type does not use, so only the active one is saved.
			// For source type 2, the formula and constant value become "" and the field key is
			// kept; unknown codes leave all three unchanged.
			switch (parameter.getSourceType()) {
			case 0:
				parameter.setFormula("");
				parameter.setFieldKey("");
				break;
			case 1:
				parameter.setFieldKey("");
				parameter.setValue("");
				break;
			case 2:
				parameter.setFormula("");
				parameter.setValue("");
				break;
			}
			parameterCollection.add(parameter);
		}
		if (this.showDependence) {
			// The dependency text is saved exactly as typed, including any trailing comma.
			this.property.setDependencyValue(this.dependencyArea.getText());
		}
		return queryDef;
	}

	/**
	 * This swaps the context fields. When showDependence is set, the dependency pane is rebuilt
	 * for the new form; otherwise the layout is left as it is.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property, boolean showDependence) 
	{
		this.object = object;
		this.property = property;
		this.showDependence = showDependence;
		this.form = LiteFormUtil.getLiteForm(object);
		// Removing the old split pane before layoutContent leaves a single dependency pane.
		// layoutContent then builds a new list and text area, filled from the new form, and keeps
		// the SQL area and grid in place.
		if (showDependence) {
			if (this.splitPane != null) {
				this.content.getChildren().remove(this.splitPane);
			}
			this.layoutContent();
		}
	}

}
