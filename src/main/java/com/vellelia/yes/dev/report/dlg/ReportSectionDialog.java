/*
 * Dialog for editing one section of a report grid. It lays out six label and editor pairs: type,
 * key, caption, minimum fill row count, page-break policy and split row. setRowInfo fills them
 * from a section's meta object, and the getters read the user's entries back, falling back to
 * defaults when a field is empty or invalid.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import javafx.collections.FXCollections;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.tools.Utils;

public class ReportSectionDialog extends Dialog<ButtonType> {

	/**
	 * Labels and editors are created in initDialog, so they are null until the constructor has
	 * finished.
	 */
	private Label labelType = null;
	private ExComboBox cmbType = null;
	
	private Label labelKey = null;
	private TextField txtKey = null;
	
	private Label labelCaption = null;
	private TextField txtCaption = null;
	
	/**
	 * Free text; getMinFillRowCount turns it back into an int.
	 */
	private Label labelMinFillRowCount = null;
	private TextField txtMinFillRowCount = null;
	
	private Label labelPageBreakPolicy = null;
	private ExComboBox cmbPageBreakPolicy = null;
	
	private Label labelSplitRow = null;
	private ExComboBox cmbSplitRow = null;
	
	/**
	 * initDialog runs last, after the owner window and title are set, so every field exists once
	 * the constructor returns.
	 */
	public ReportSectionDialog(Object owner, String title) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);

		this.setResizable(false);	
		this.initDialog();
	}
	
	/**
	 * Builds a two-column grid and adds one row per field, in the same order as the fields. Each
	 * row is added with addRow before its label and editor are placed at column 0 and column 1 of
	 * that row index.
	 */
	@SuppressWarnings("unchecked")
	private void initDialog() {
		// OK and Cancel are the only buttons, and the dialog's result is a ButtonType.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		EnGridPane gridPane = new EnGridPane();
		gridPane.addColumn(new DefSize(0, 150));
		gridPane.addColumn(new DefSize(0, 250));
        gridPane.setHgap(5);
        gridPane.setVgap(5);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelType = new Label(StringTable.getString("Report", "SectionType"));
		gridPane.addNode(this.labelType, 0, 0, 1, 1);
		this.cmbType = new ExComboBox();
		// The item values 0 to 3 stand for page head, paragraph, table and page tail.
		// getSectionType turns the selected value back into that int.
		this.cmbType.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "SectionTypePageHead")),
				new ComboItem(1, StringTable.getString("Report", "SectionTypeParagraph")),
				new ComboItem(2, StringTable.getString("Report", "SectionTypeTable")),
				new ComboItem(3, StringTable.getString("Report", "SectionTypePageTail"))));
		gridPane.addNode(this.cmbType, 1, 0, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelKey = new Label(StringTable.getString("Report", "SectionKey"));
		gridPane.addNode(this.labelKey, 0, 1, 1, 1);
		this.txtKey = new TextField();
		gridPane.addNode(this.txtKey, 1, 1, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelCaption = new Label(StringTable.getString("Report", "SectionCaption"));
		gridPane.addNode(this.labelCaption, 0, 2, 1, 1);
		this.txtCaption = new TextField();
		gridPane.addNode(this.txtCaption, 1, 2, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelMinFillRowCount = new Label(StringTable.getString("Report", "SectionMinFillRowCount"));
		gridPane.addNode(this.labelMinFillRowCount, 0, 3, 1, 1);
		this.txtMinFillRowCount = new TextField();
		gridPane.addNode(this.txtMinFillRowCount, 1, 3, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPageBreakPolicy = new Label(StringTable.getString("Report", "SectionPageBreakPolicy"));
		gridPane.addNode(this.labelPageBreakPolicy, 0, 4, 1, 1);
		this.cmbPageBreakPolicy = new ExComboBox();
		// Policy values are the ints 0 and 1; getPageBreakPolicy casts the selected value back to
		// int.
		this.cmbPageBreakPolicy.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "SectionPageBreakPolicyNone")),
				new ComboItem(1, StringTable.getString("Report", "SectionPageBreakPolicyGroupHead"))));
		gridPane.addNode(this.cmbPageBreakPolicy, 1, 4, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelSplitRow = new Label(StringTable.getString("Report", "SectionSplitRow"));
		gridPane.addNode(this.labelSplitRow, 0, 5, 1, 1);
		this.cmbSplitRow = new ExComboBox();
		// The item values are booleans, not ints, so getSplitRow casts to boolean.
		this.cmbSplitRow.setItems(FXCollections.observableArrayList(
				new ComboItem(false, StringTable.getString("General", "False")),
				new ComboItem(true, StringTable.getString("General", "True"))));
		gridPane.addNode(this.cmbSplitRow, 1, 5, 1, 1);
		
		this.getDialogPane().setContent(gridPane);
	}
	
	/**
	 * Each editor is filled from the section's meta object. The minimum fill row count is written
	 * as decimal text so that getMinFillRowCount can parse it back.
	 */
	public void setRowInfo(DesignReportSection row) {
		MetaReportGridSection section = row.getMetaObject();
		this.txtKey.setText(section.getKey());
		this.txtCaption.setText(section.getCaption());
		this.cmbType.setValueEx(section.getType());
		this.txtMinFillRowCount.setText(Integer.toString(section.getMinFillRowCount()));
		this.cmbPageBreakPolicy.setValueEx(section.getPageBreakPolicy());
		this.cmbSplitRow.setValueEx(section.isSplitRow());
	}
	
	public String getSectionKey() {
		return this.txtKey.getText();
	}
	
	public String getSectionCaption() {
		return this.txtCaption.getText();
	}
	
	/**
	 * Returns -1 when no type is selected. Otherwise the selected value's string form is parsed,
	 * so a value of 2 gives 2.
	 */
	public int getSectionType() {
		Object value = this.cmbType.getValueEx();
		if(value == null) {
			return -1;
		}
		return Integer.parseInt(value.toString());
	}
	
	/**
	 * Text that is blank or not an integer, such as "" or "3a", gives 0 and does not throw; "12"
	 * gives 12.
	 */
	public int getMinFillRowCount() {
		String text = this.txtMinFillRowCount.getText();
		int v = 0;
		try {
			v = Integer.parseInt(text);
		}
		catch (Throwable e) {
			// not a number: keep 0
		}
		return v;
	}
	
	/**
	 * Returns 0 when nothing is selected. Otherwise the value is expected to be an Integer, as the
	 * ComboItem values built in initDialog are.
	 */
	public int getPageBreakPolicy() {
		Object value = this.cmbPageBreakPolicy.getValueEx();
		if(value == null) {
			return 0;
		}
		return (int)value;
	}
	
	/**
	 * Returns false when nothing is selected; otherwise the value is unboxed as a Boolean.
	 */
	public boolean getSplitRow() {
		Object value = this.cmbSplitRow.getValueEx();
		if(value == null) {
			return false;
		}
		return (boolean)value;
	}
	
}
