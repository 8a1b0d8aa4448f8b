/*
 * Edits one MetaColumn in a JavaFX dialog laid out as a four-column grid of labels and controls.
 * The constructor only builds and fills the controls. updateUIInfo then copies the column's values
 * into them and decides, from a data type code, which numeric fields are editable.
 * updateColumnInfo writes the controls back into the same MetaColumn object. The calls need this
 * order, because the editable flags that updateUIInfo sets on the length, precision and scale
 * fields decide which of those values updateColumnInfo writes back.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.propitem.ColumnGroupType;
import com.vellelia.yes.dev.prop.propitem.ColumnSortItem;
import com.vellelia.yes.dev.prop.propitem.ColumnSplitType;
import com.vellelia.yes.dev.prop.propitem.PeriodGranularityItem;
import com.vellelia.yes.dev.prop.propitem.ScriptRunTypeItem;
import com.vellelia.yes.dev.prop.propitem.ScriptTypeItem;
import com.vellelia.yigo.common.def.ColumnRightsType;
import com.vellelia.yigo.common.def.DataGroupGranularity;
import com.vellelia.yigo.common.def.DataSplitType;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamigration.DMPeriodGranularityType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.controlsfx.tools.Utils;

/**
 * The dialog's result is the ButtonType of whichever of the two added buttons, OK or Cancel,
 * closes it.
 */
public class TableColumnDialog extends Dialog<ButtonType> {
	
	/**
	 * The text fields hold raw strings; the length, precision and scale ones are later turned into
	 * ints with Integer.parseInt.
	 */
	private TextField defaultValueText = new TextField();
	private TextField defaultFormulaValueText = new TextField();
	private TextField descriptionText = new TextField();
	private TextField lengthText = new TextField();
	private TextField precisionText = new TextField();
	private TextField scaleText = new TextField();
	private TextField itemKeyText = new TextField();
	/**
	 * Each combo box holds BaseComboItem entries whose value is a string code. It is given a value
	 * through setShowValue and read back through getSelectedItem().getValue().
	 */
	private ComboBoxEx<String> persistCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> ignoreSaveCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> localTimeZone = new ComboBoxEx<>();
	private ComboBoxEx<String> isPrimaryCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> cacheCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> needRightsCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> isExpandCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> hiddenCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> groupTypeCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> splitCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> accessControlCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> sortCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> periodGranularityCmb = new ComboBoxEx<>();
	
	/**
	 * These three controls describe the column's optional expand source script: its type, run type
	 * and script text.
	 */
	private ComboBoxEx<String> typeCmb = new ComboBoxEx<>();
	private ComboBoxEx<String> runTypeCmb = new ComboBoxEx<>();
	private TextArea expandSourceContent = new TextArea();
	
	/**
	 * The MetaColumn is edited in place and is dereferenced by both update methods, so it must be
	 * non-null before either is called.
	 */
	private MetaColumn metaColumn = null;
	/**
	 * Kept so that updateUIInfo turns the numeric fields editable only when the dialog as a whole
	 * is editable.
	 */
	private boolean editable = true;
	
	public TableColumnDialog(String title, MetaColumn metaColumn, boolean editable) {
		// ControlsFX resolves the owner window for the dialog, here with no node passed in.
		this.initOwner(Utils.getWindow(null));
		this.setTitle(title);
		// Disabling the whole dialog pane disables every control in it at once, giving a read-only
		// view when editable is false.
		this.getDialogPane().setDisable(!editable);
		this.metaColumn = metaColumn;
		this.editable = editable;
		// Labels sit in columns 0 and 2 and their controls in columns 1 and 3. Rows 0 to 3 hold
		// text fields, row 4 a separator, rows 5 to 11 combo boxes, row 12 a separator, and rows
		// 13 and 14 the expand source script.
		GridPane columnGrid = new GridPane();
		columnGrid.setHgap(10);
		columnGrid.setVgap(10);
		columnGrid.setPadding(new Insets(5, 5, 5, 5));

		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnDefaultValue")), 0, 0);
		columnGrid.add(defaultValueText, 1, 0);
		defaultValueText.setMaxWidth(Double.MAX_VALUE);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnDefaultFormulaValue")), 2, 0);
		columnGrid.add(defaultFormulaValueText, 3, 0);
		defaultFormulaValueText.setMaxWidth(Double.MAX_VALUE);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnDescription")), 0, 1);
		columnGrid.add(descriptionText, 1, 1);
		descriptionText.setMaxWidth(Double.MAX_VALUE);

		columnGrid.add(new Label(StringTable.getString("DataObject", "CollumnItemKey")), 2, 1);
		columnGrid.add(itemKeyText, 3, 1);
		itemKeyText.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnScale")), 0, 2);
		columnGrid.add(scaleText, 1, 2);
		scaleText.setMaxWidth(Double.MAX_VALUE);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnLength")), 2, 2);
		columnGrid.add(lengthText, 3, 2);
		lengthText.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnPrecision")), 0, 3);
		columnGrid.add(precisionText, 1, 3);
		precisionText.setMaxWidth(Double.MAX_VALUE);
		
		// The separator starts at column 0 and spans all four columns of a single row.
		columnGrid.add(new Separator(), 0, 4, 4, 1);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnPersist")), 0, 5);
		// Every true/false combo gets two items whose values are the strings "true" and "false"
		// from Boolean.toString. These match what updateUIInfo shows and what Boolean.parseBoolean
		// reads in updateColumnInfo.
		persistCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(persistCmb, 1, 5);
		persistCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnIsPrimary")), 2, 5);
		isPrimaryCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(isPrimaryCmb, 3, 5);
		isPrimaryCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnIsExpand")), 0, 6);
		isExpandCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(isExpandCmb, 1, 6);
		isExpandCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnNeedRights")), 2, 6);
		needRightsCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(needRightsCmb, 3, 6);
		needRightsCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnIgnoraSave")), 0, 7);
		ignoreSaveCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(ignoreSaveCmb, 1, 7);
		ignoreSaveCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnLocalTimeZone")), 2, 7);
		localTimeZone.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(localTimeZone, 3, 7);
		localTimeZone.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnCache")), 0, 8);
		cacheCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(cacheCmb, 1, 8);
		cacheCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnHidden")), 2, 8);
		hiddenCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(hiddenCmb, 3, 8);
		hiddenCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnAccessControl")), 0, 9);
		accessControlCmb.setItems(FXCollections.observableArrayList(
				new BaseComboItem(Boolean.toString(true), StringTable.getString("General", "True")),
				new BaseComboItem(Boolean.toString(false), StringTable.getString("General", "False"))));
		columnGrid.add(accessControlCmb, 1, 9);
		accessControlCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnPeriodGranularity")), 2, 9);
		// The enum-like combos take their item lists from the property item classes, calling
		// getItemList with both arguments null.
		PeriodGranularityItem periodGranularityItem = new PeriodGranularityItem();
		periodGranularityCmb.setItems(FXCollections.observableArrayList(
				periodGranularityItem.getItemList(null, null)));
		columnGrid.add(periodGranularityCmb, 3, 9);
		periodGranularityCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnSplitType")), 0, 10);
		ColumnSplitType splitType = new ColumnSplitType();
		splitCmb.setItems(FXCollections.observableArrayList(
				splitType.getItemList(null, null)));
		columnGrid.add(splitCmb, 1, 10);
		splitCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnGroupType")), 2, 10);
		ColumnGroupType groupType = new ColumnGroupType();
		groupTypeCmb.setItems(FXCollections.observableArrayList(
				groupType.getItemList(null, null)));
		columnGrid.add(groupTypeCmb, 3, 10);
		groupTypeCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Label(StringTable.getString("DataObject", "ColumnSort")), 0, 11);
		ColumnSortItem sortItem = new ColumnSortItem();
		sortCmb.setItems(FXCollections.observableArrayList(
				sortItem.getItemList(null, null)));
		columnGrid.add(sortCmb, 1, 11);
		sortCmb.setMaxWidth(Double.MAX_VALUE);
		
		columnGrid.add(new Separator(), 0, 12, 4, 1);
		
		// The script type and run type combos are filled here but placed into the grid at row 13
		// further down.
		ScriptTypeItem scriptTypeItem = new ScriptTypeItem();
		typeCmb.setItems(FXCollections.observableArrayList(
				scriptTypeItem.getItemList(null, null)));
		typeCmb.setMaxWidth(Double.MAX_VALUE);
		
		ScriptRunTypeItem scriptRunTypeItem = new ScriptRunTypeItem();
		runTypeCmb.setItems(FXCollections.observableArrayList(
				scriptRunTypeItem.getItemList(null, null)));
		runTypeCmb.setMaxWidth(Double.MAX_VALUE);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ExpandSourceType")), 0, 13);
		columnGrid.add(typeCmb, 1, 13);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ExpandSourceRunType")), 2, 13);
		columnGrid.add(runTypeCmb, 3, 13);

		columnGrid.add(new Label(StringTable.getString("DataObject", "ExpandSourceContent")), 0, 14);
		// The script text area starts at column 1 and spans three columns, so it fills the rest of
		// the row.
		columnGrid.add(expandSourceContent, 1 , 14, 3, 1);
		
		// Only OK and Cancel are offered; getConfirm looks up the OK button from this list.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(columnGrid);
		// The preferred width is fixed at 480 and resizing is turned off.
		this.getDialogPane().setPrefWidth(480);
		this.setResizable(false);
	}
	
	/**
	 * Loads metaColumn into the controls. dataType chooses which numeric fields can be edited:
	 * length for code 1002, precision and scale for code 1005.
	 */
	public void updateUIInfo(int dataType) {
		// length can only be edited for data type 1002
		if (dataType == 1002) {
			// Editing is only switched on when the dialog is editable; otherwise the field keeps
			// its current editable state.
			if(this.editable) {
				lengthText.setEditable(true);
			}
			lengthText.setText(Integer.toString(metaColumn.getLength()));
		} else {
			// For any other type code the field becomes read-only, which also makes
			// updateColumnInfo leave the stored length untouched.
			lengthText.setEditable(false);
		}

		// precision and scale can only be edited for data type 1005
		if (dataType == 1005) {
			if(this.editable) {
				precisionText.setEditable(true);
				scaleText.setEditable(true);
			}
			precisionText.setText(Integer.toString(metaColumn.getPrecision()));
			scaleText.setText(Integer.toBinaryString(metaColumn.getScale()));
		} else {
			precisionText.setEditable(false);
			scaleText.setEditable(false);
		}
		
		// Every field is filled whatever the data type, so read-only numeric fields still show the
		// values stored in the model.
		defaultValueText.setText(metaColumn.getDefaultValue());
		defaultFormulaValueText.setText(metaColumn.getDefaultFormulaValue());
		descriptionText.setText(metaColumn.getDescription());
		lengthText.setText(Integer.toString(metaColumn.getLength()));
		precisionText.setText(Integer.toString(metaColumn.getPrecision()));
		scaleText.setText(Integer.toString(metaColumn.getScale()));
		itemKeyText.setText(metaColumn.getItemKey());
		// Booleans are turned into "true" or "false" so they match the item values set up in the
		// constructor.
		persistCmb.setShowValue(Boolean.toString(metaColumn.isPersist()));
		ignoreSaveCmb.setShowValue(Boolean.toString(metaColumn.isIgnoreSave()));
		localTimeZone.setShowValue(Boolean.toString(metaColumn.isLocalTimeZone()));
		isPrimaryCmb.setShowValue(Boolean.toString(metaColumn.getIsPrimary()));
		cacheCmb.setShowValue(Boolean.toString(metaColumn.getCache()));
		// The enum-like int values are converted to string codes by each type's toString helper.
		// The matching parse calls in updateColumnInfo turn them back.
		needRightsCmb.setShowValue(ColumnRightsType.toString(metaColumn.getNeedRights()));
		isExpandCmb.setShowValue(Boolean.toString(metaColumn.isExpand()));
		hiddenCmb.setShowValue(Boolean.toString(metaColumn.isHidden()));
		groupTypeCmb.setShowValue(DataGroupGranularity.toString(metaColumn.getGroupType()));
		periodGranularityCmb.setShowValue(DMPeriodGranularityType.toString(metaColumn.getPeriodGranularity()));
		splitCmb.setShowValue(DataSplitType.toString(metaColumn.getSplitType()));
		accessControlCmb.setShowValue(Boolean.toString(metaColumn.isAccessControl()));
		sortCmb.setShowValue(SortType.toString(metaColumn.getSort()));
		// With an expand source present, its type, run type and content are shown. Without one,
		// both combos show the code for 0 and the text area is left unchanged.
		if (metaColumn.getExpandSource() != null) {
			MetaBaseScript expandSource = metaColumn.getExpandSource();
			typeCmb.setShowValue(ScriptType.toString(expandSource.getType()));
			runTypeCmb.setShowValue(ScriptRunType.toString(expandSource.getRunType()));
			expandSourceContent.setText(expandSource.getContent());
		} else {
			typeCmb.setShowValue(ScriptType.toString(0));
			runTypeCmb.setShowValue(ScriptRunType.toString(0));
		}
	}
	
	/**
	 * Writes the controls back into metaColumn. Each numeric field is written only while it is
	 * editable. Empty or null text stores 0, so "" gives 0 and "20" gives 20. Non-numeric text
	 * makes Integer.parseInt throw NumberFormatException before any later setter runs.
	 */
	public void updateColumnInfo() {
		if (lengthText.isEditable()) {
			if (lengthText.getText() != null && !lengthText.getText().isEmpty()) {
				metaColumn.setLength(Integer.parseInt(lengthText.getText()));
			} else {
				metaColumn.setLength(0);
			}
		}
		
		if (precisionText.isEditable()) {
			if (precisionText.getText() != null && !precisionText.getText().isEmpty()) {
				metaColumn.setPrecision(Integer.parseInt(precisionText.getText()));
			} else {
				metaColumn.setPrecision(0);
			}
		}
		
		if (scaleText.isEditable()) {
			if (scaleText.getText() != null && !scaleText.getText().isEmpty()) {
				metaColumn.setScale(Integer.parseInt(scaleText.getText()));
			} else {
				metaColumn.setScale(0);
			}
		}
		
		metaColumn.setDefaultValue(defaultValueText.getText());
		metaColumn.setDefaultFormulaValue(defaultFormulaValueText.getText());
		metaColumn.setDescription(descriptionText.getText());
		metaColumn.setItemKey(itemKeyText.getText());
		// These lines call getValue on the selected item directly, so each of these combos needs a
		// selection at this point; a null selection ends in a NullPointerException.
		metaColumn.setPersist(Boolean.parseBoolean(persistCmb.getSelectedItem().getValue()));
		metaColumn.setIgnoreSave(Boolean.parseBoolean(ignoreSaveCmb.getSelectedItem().getValue()));
		metaColumn.setLocalTimeZone(Boolean.parseBoolean(localTimeZone.getSelectedItem().getValue()));
		metaColumn.setIsPrimary(Boolean.parseBoolean(isPrimaryCmb.getSelectedItem().getValue()));
		metaColumn.setCache(Boolean.parseBoolean(cacheCmb.getSelectedItem().getValue()));
		metaColumn.setNeedRights(ColumnRightsType.parse(needRightsCmb.getSelectedItem().getValue()));
		metaColumn.setExpand(Boolean.parseBoolean(isExpandCmb.getSelectedItem().getValue()));
		metaColumn.setHidden(Boolean.parseBoolean(hiddenCmb.getSelectedItem().getValue()));
		metaColumn.setGroupType(DataGroupGranularity.parse(groupTypeCmb.getSelectedItem().getValue()));
		metaColumn.setSplitType(DataSplitType.parse(splitCmb.getSelectedItem().getValue()));
		// Period granularity is the only combo checked for no selection, which stores -1.
		if (periodGranularityCmb.getSelectedItem() == null) {
			metaColumn.setPeriodGranularity(-1);
		} else {
			metaColumn.setPeriodGranularity(DMPeriodGranularityType.parse(periodGranularityCmb.getSelectedItem().getValue()));
		}
		metaColumn.setAccessControl(Boolean.parseBoolean(accessControlCmb.getSelectedItem().getValue()));
		metaColumn.setSort(SortType.parse(sortCmb.getSelectedItem().getValue()));
		
		// An expand source is stored only when the text has non-whitespace content. A new
		// MetaBaseScript named "ExpandSource" then replaces any earlier one. Blank content clears
		// the expand source to null, whatever the type combos show.
		if (expandSourceContent.getText() != null && !expandSourceContent.getText().trim().isEmpty()) {
			MetaBaseScript expandSource = new MetaBaseScript("ExpandSource");
			// If no type or run type is selected, an empty string is passed to parse instead of
			// calling getValue on null.
			expandSource.setType(ScriptType.parse(typeCmb.getSelectedItem() == null ? "" : typeCmb.getSelectedItem().getValue()));
			expandSource.setRunType(ScriptRunType.parse(runTypeCmb.getSelectedItem() == null ? "" : runTypeCmb.getSelectedItem().getValue()));
			expandSource.setContent(expandSourceContent.getText());
			metaColumn.setExpandSource(expandSource);
		} else {
			metaColumn.setExpandSource(null);
		}
	}
	
	/**
	 * lookupButton returns the Node for the OK button, which is cast to Button so callers can
	 * attach handlers to it, for example to call updateColumnInfo on confirm.
	 */
	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
