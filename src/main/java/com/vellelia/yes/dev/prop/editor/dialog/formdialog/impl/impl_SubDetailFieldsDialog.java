/*
 * Lets a user edit a grid detail row's sub-detail fields in a resizable OK/Close dialog, with the
 * source fields in the upper half and the target fields in the lower half. Each half pairs a
 * free-text area with a two-column list of field keys and captions. The constructor casts the
 * edited object to DesignGridRow2 to reach its DesignGrid2, whose form key, detail-row table key
 * and grid key decide which fields the lists show. showContent must run before getContent: it puts
 * the incoming value in the source area and the property's dependency value in the target area,
 * then refills both lists. getContent writes the target text back as the dependency value and
 * returns the source text, while recordFields appends a chosen field key to either area.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.KeyCaptionPair;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.FieldsUtil;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_SubDetailFieldsDialog extends Dialog<ButtonType> {

	private VBox content = null;

	private TextArea sourceArea = null;

	private TextArea targetArea = null;

	ListViewEx sourceFields = null;

	ListViewEx targetFields = null;

	ListModel sourceFieldsModel = null;

	ListModel targetFieldsModel = null;

	private SplitPane sourcePane = null;

	private SplitPane targetPane = null;

	private SplitPane splitPane = null;

	private DesignGrid2 designGrid = null;

	private Property property = null;

	private IPropertyObject object = null;

	/**
	 * Selectors for recordFields: SOURCE picks the source area, and any other number picks the
	 * target area.
	 */
	final static int SOURCE = 1, TARGET = 2;

	/**
	 * Holds the value passed to showContent, which getContent compares against the source text.
	 */
	private Object value = null;

	public impl_SubDetailFieldsDialog(IPropertyObject object, Property property) {
		this.object = object;
		this.designGrid = (DesignGrid2) ((DesignGridRow2) this.object).getModel().getComponent();
		this.property = property;

		initDialog();

		this.content = new VBox();
		this.content.setSpacing(10d);
		this.content.setPrefSize(600, 500);
		this.layoutContent();

		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}

	/**
	 * Each control is created only when it is still null, and the split panes are cleared before
	 * items are added, so a second call reuses the same controls instead of duplicating them. It
	 * adds to content, so the constructor creates the VBox first.
	 */
	private void layoutContent() {

		if (this.splitPane == null) {
			this.splitPane = new SplitPane();
			this.splitPane.setOrientation(Orientation.VERTICAL);
		}

		// init source area
		if (this.sourceArea == null) {
			this.sourceArea = new TextArea();
		}
		this.sourceArea.setPromptText(StringTable.getString("Form", "DoubleClickAddSrcField"));

		// initListModel must add the "key" and "caption" columns before initFieldsData writes
		// values under those names.
		if (sourceFieldsModel == null) {
			sourceFieldsModel = new ListModel();
			initListModel(sourceFieldsModel);
		}

		// init target Area
		if (this.targetArea == null) {
			this.targetArea = new TextArea();
		}
		targetArea.setPromptText(StringTable.getString("Form", "DoubleClickAddTgtField"));
		if (targetFieldsModel == null) {
			targetFieldsModel = new ListModel();
			initListModel(targetFieldsModel);
		}

		if (sourceFields == null) {
			sourceFields = new ListViewEx(sourceFieldsModel);
		}
		sourceFields.setToolBarVisible(false);

		if (targetFields == null) {
			targetFields = new ListViewEx(targetFieldsModel);
		}
		targetFields.setToolBarVisible(false);
		
		if (this.sourcePane == null) {
			this.sourcePane = new SplitPane();
		}
		this.sourcePane.setOrientation(Orientation.HORIZONTAL);
		this.sourcePane.getItems().clear();
		this.sourcePane.getItems().addAll(this.sourceArea, this.sourceFields);
		
		if (this.targetPane == null) {
			this.targetPane = new SplitPane();
		}
		targetPane.setOrientation(Orientation.HORIZONTAL);
		this.targetPane.getItems().clear();
		this.targetPane.getItems().addAll(this.targetArea, this.targetFields);

		this.splitPane.getItems().clear();
		this.splitPane.getItems().addAll(this.sourcePane, this.targetPane);

		this.content.getChildren().add(this.splitPane);

		// Each list gets its handler through setOnMousePressed, a single property, so calling this
		// again replaces the handler rather than stacking a second one.
		this.initEventHandler();
	}

	private void initEventHandler() {
		this.sourceFields.getTable().setOnMousePressed(new SubDetailFieldsSourceDoubleClickHandler(this));
		this.targetFields.getTable().setOnMousePressed(new SubDetailFieldsTargetDoubleClickHandler(this));
	}

	/**
	 * Both models are emptied first, so repeated shows do not append the fields twice. Rows are
	 * inserted at -1, which keeps the order the FieldsUtil lists return.
	 */
	private void initFieldsData() {
		this.sourceFieldsModel.clearRows();
		this.targetFieldsModel.clearRows();

		DesignGridRow2 detailRow = this.designGrid.getDetailRow();
		// With no detail row the table key stays empty and is still passed to FieldsUtil.
		String tableKey = "";
		if (detailRow != null) {
			tableKey = ((MetaGridRow) detailRow.getMetaObject()).getTableKey();
		}

		ObservableList<KeyCaptionPair> sourceFileds = FieldsUtil.getSourceFileds(this.designGrid.getForm().getKey(),
				tableKey);
		for (int i = 0; i < sourceFileds.size(); i++) {
			KeyCaptionPair sourceFiled = sourceFileds.get(i);
			int insertRow = this.sourceFieldsModel.insertRow(-1, true);
			this.sourceFieldsModel.setValue(insertRow, "key", sourceFiled.getKey());
			this.sourceFieldsModel.setValue(insertRow, "caption", sourceFiled.getCaption());
		}

		ObservableList<KeyCaptionPair> targetFields = FieldsUtil.getTargetFields(this.designGrid.getForm(),
				this.designGrid.getKey());
		for (int i = 0; i < targetFields.size(); i++) {
			KeyCaptionPair targetField = targetFields.get(i);
			int insertRow = this.targetFieldsModel.insertRow(-1, true);
			this.targetFieldsModel.setValue(insertRow, "key", targetField.getKey());
			this.targetFieldsModel.setValue(insertRow, "caption", targetField.getCaption());
		}

	}

	private ListModel initListModel(ListModel model) {
		//1.key
		DataNodeListColumn keyColumn = new DataNodeListColumn("key", 215);
		model.appendColumn(keyColumn);
		keyColumn.setText(StringTable.getString("Form", "FieldKey"));
		keyColumn.setPrefWidth(150d);

		//2.caption
		DataNodeListColumn caption = new DataNodeListColumn("caption", 215);
		model.appendColumn(caption);
		caption.setText(StringTable.getString("Form", "FieldCaption"));
		caption.setPrefWidth(150d);

		return model;
	}

	/**
	 * An empty or null field is ignored, and a field into an empty area becomes the whole text. A
	 * field already found in the text triggers an information alert and is not added. Otherwise it
	 * is joined with a comma: text "a,b" plus "c" gives "a,b,c", while "a,b," plus "c" gives
	 * "a,b,c" without a second comma. The duplicate test uses indexOf, so it matches substrings:
	 * adding "a" when "ab" is present also shows the alert.
	 */
	final void recordFields(int type, String fileds) {
		TextArea target = null;
		if (type == SOURCE) {
			target = sourceArea;
		} else {
			target = targetArea;
		}
		if (fileds == null || fileds.isEmpty()) {
			return;
		}
		String content = target.getText();
		if (content.isEmpty()) {
			target.setText(fileds);
			return;
		}
		if (content.indexOf(fileds) != -1) {
			Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle(StringTable.getString("Form", "Tip"));
			alert.setHeaderText(StringTable.getString("Form", "FieldEntryFailure"));
			alert.setContentText(StringTable.getString("Form", "Field") + fileds
					+ StringTable.getString("Form", "InDependencyListHaveExists"));
			alert.show();
			return;
		}

		if (content.endsWith(",")) {
			target.appendText(fileds);
		} else {
			target.appendText("," + fileds);
		}

	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set")); // 设
		this.setHeight(600);
		this.setWidth(600);
		// A filter for every key event on the dialog window sends keys to the escape handler
		// before the controls see them.
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
				new SubDetailFieldsEscapeHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * When the focused node implements IDevEscEventHandler, Escape is forwarded to it. The method
	 * returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node focusOwner = scene.getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		return true;
	}

	public void showContent(Object value) {
		// Width and height are set back to 600 on each show, so a size the user changed earlier
		// does not carry over.
		this.setHeight(600);
		this.setWidth(600);

		this.value = value;
		this.sourceArea.setText(value == null ? "" : value.toString());
		this.targetArea.setText(property.getDependencyValue() == null ? "" : property.getDependencyValue().toString());

		// The lists are rebuilt on every show, so they follow the current grid's form and detail
		// row.
		this.initFieldsData();
	}

	public Object getContent() {
		String source = this.sourceArea.getText();
		String target = this.targetArea.getText();
		String value = this.value == null ? "" : this.value.toString();

		// The dependency value is written only when the target text differs from it, with null
		// treated as "".
		String oldTarget = property.getDependencyValue() == null ? "" : property.getDependencyValue().toString();
		if (!oldTarget.equals(target)) {
			property.setDependencyValue(target);
		}

		if (!value.equals(source)) {
			return source;
		}

		return source;
	}

	/**
	 * Only the object, property and grid are replaced, and env is not stored. The text areas and
	 * lists change only on the next showContent.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		this.object = object;
		this.property = property;
		this.designGrid = (DesignGrid2) ((DesignGridRow2) this.object).getModel().getComponent();
	}
}
