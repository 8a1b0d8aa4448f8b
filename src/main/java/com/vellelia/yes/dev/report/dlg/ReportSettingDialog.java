/*
 * Dialog that shows a report's settings. It has fifteen label and editor rows: key, caption, form
 * key, group, page and paper size, four margins, the default flag, and page and paper orientation.
 * The constructor builds the controls, and setReportInfo then copies every value from a MetaReport
 * into them as text or as a combo selection. Key, caption and form key are shown read-only; the
 * other fields can be edited.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PlotOrientation;
import com.vellelia.yigo.meta.report.MetaReport;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.tools.Utils;

public class ReportSettingDialog extends Dialog<ButtonType> {

	/**
	 * Every label and editor starts as null and is set in initDialog.
	 */
	private Label labelKey = null;
	private TextField txtKey = null;
	
	private Label labelCaption = null;
	private TextField txtCaption = null;
	
	private Label labelFormKey = null;
	private TextField txtFormKey = null;
	
	private Label labelGroup = null;
	private TextField txtGroup = null;
	
	/**
	 * Page and paper dimensions and the margins are plain text fields holding the numbers that
	 * setReportInfo writes in.
	 */
	private Label labelPageWidth = null;
	private TextField txtPageWidth = null;
	
	private Label labelPageHeight = null;
	private TextField txtPageHeight = null;
	
	private Label labelPaperWidth = null;
	private TextField txtPaperWidth = null;
	
	private Label labelPaperHeight = null;
	private TextField txtPaperHeight = null;
	
	private Label labelLeftMargin = null;
	private TextField txtLeftMargin = null;
	
	private Label labelTopMargin = null;
	private TextField txtTopMargin = null;
	
	private Label labelRightMargin = null;
	private TextField txtRightMargin = null;
	
	private Label labelBottomMargin = null;
	private TextField txtBottomMargin = null;
	
	/**
	 * Holds true or false as its item values.
	 */
	private Label labelIsDefault = null;
	private ExComboBox cmbIsDefault = null;
	
	/**
	 * Both orientation combos use the strings "Portrait" and "Landscape" as their item values.
	 */
	private Label labelPageOrientation = null;
	private ExComboBox cmbPageOrientation = null;
	
	private Label labelPaperOrientation = null;
	private ExComboBox cmbPaperOrientation = null;
	
	/**
	 * initDialog is called after the owner window and title are set. Calling setReportInfo before
	 * the constructor returns would find the fields still null.
	 */
	public ReportSettingDialog(Object owner, String title) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);

		this.setResizable(false);	
		this.initDialog();
	}
	
	/**
	 * Builds the grid one row at a time. Each row is added with addRow before its label goes in
	 * column 0 and its editor in column 1, at a row index from 0 to 14.
	 */
	@SuppressWarnings("unchecked")
	private void initDialog() {
		// OK and Cancel are the only buttons; the caller reads the ButtonType result.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		EnGridPane gridPane = new EnGridPane();
		// The first column holds the labels and the second holds the editors.
		gridPane.addColumn(new DefSize(0, 150));
		gridPane.addColumn(new DefSize(0, 250));
        gridPane.setHgap(5);
        gridPane.setVgap(5);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelKey = new Label(StringTable.getString("General", "Key"));
		gridPane.addNode(this.labelKey, 0, 0, 1, 1);
		this.txtKey = new TextField();
		// Key, caption and form key are made read-only, so setReportInfo can show them but the
		// user cannot change them here.
		this.txtKey.setEditable(false);
		gridPane.addNode(this.txtKey, 1, 0, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelCaption = new Label(StringTable.getString("General", "Caption"));
		gridPane.addNode(this.labelCaption, 0, 1, 1, 1);
		this.txtCaption = new TextField();
		this.txtCaption.setEditable(false);
		gridPane.addNode(this.txtCaption, 1, 1, 1, 1);

		gridPane.addRow(new DefSize(0, 30));
		this.labelFormKey = new Label(StringTable.getString("Report", "FormKey"));
		gridPane.addNode(this.labelFormKey, 0, 2, 1, 1);
		this.txtFormKey = new TextField();
		this.txtFormKey.setEditable(false);
		gridPane.addNode(this.txtFormKey, 1, 2, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelGroup = new Label(StringTable.getString("Report", "Group"));
		gridPane.addNode(this.labelGroup, 0, 3, 1, 1);
		// From the group row on, the text fields are left editable.
		this.txtGroup = new TextField();
		gridPane.addNode(this.txtGroup, 1, 3, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPageWidth = new Label(StringTable.getString("Report", "PageWidth"));
		gridPane.addNode(this.labelPageWidth, 0, 4, 1, 1);
		this.txtPageWidth = new TextField();
		gridPane.addNode(this.txtPageWidth, 1, 4, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPageHeight = new Label(StringTable.getString("Report", "PageHeight"));
		gridPane.addNode(this.labelPageHeight, 0, 5, 1, 1);
		this.txtPageHeight = new TextField();
		gridPane.addNode(this.txtPageHeight, 1, 5, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPaperWidth = new Label(StringTable.getString("Report", "PaperWidth"));
		gridPane.addNode(this.labelPaperWidth, 0, 6, 1, 1);
		this.txtPaperWidth = new TextField();
		gridPane.addNode(this.txtPaperWidth, 1, 6, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPaperHeight = new Label(StringTable.getString("Report", "PaperHeight"));
		gridPane.addNode(this.labelPaperHeight, 0, 7, 1, 1);
		this.txtPaperHeight = new TextField();
		gridPane.addNode(this.txtPaperHeight, 1, 7, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelLeftMargin = new Label(StringTable.getString("Report", "LeftMargin"));
		gridPane.addNode(this.labelLeftMargin, 0, 8, 1, 1);
		this.txtLeftMargin = new TextField();
		gridPane.addNode(this.txtLeftMargin, 1, 8, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelTopMargin = new Label(StringTable.getString("Report", "TopMargin"));
		gridPane.addNode(this.labelTopMargin, 0, 9, 1, 1);
		this.txtTopMargin = new TextField();
		gridPane.addNode(this.txtTopMargin, 1, 9, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelRightMargin = new Label(StringTable.getString("Report", "RightMargin"));
		gridPane.addNode(this.labelRightMargin, 0, 10, 1, 1);
		this.txtRightMargin = new TextField();
		gridPane.addNode(this.txtRightMargin, 1, 10, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelBottomMargin = new Label(StringTable.getString("Report", "BottomMargin"));
		gridPane.addNode(this.labelBottomMargin, 0, 11, 1, 1);
		this.txtBottomMargin = new TextField();
		gridPane.addNode(this.txtBottomMargin, 1, 11, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelIsDefault = new Label(StringTable.getString("Report", "IsDefault"));
		gridPane.addNode(this.labelIsDefault, 0, 12, 1, 1);
		this.cmbIsDefault = new ExComboBox();
		// Each inner pair is an item value followed by its shown text. setReportInfo selects an
		// item by the value, which is the boolean from isDefault.
		this.cmbIsDefault.addItems(new Object[][] {{true, StringTable.getString("General", "True")}, {false, StringTable.getString("General", "False")}});
		gridPane.addNode(this.cmbIsDefault, 1, 12, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPageOrientation = new Label(StringTable.getString("Report", "PageOrientation"));
		gridPane.addNode(this.labelPageOrientation, 0, 13, 1, 1);
		this.cmbPageOrientation = new ExComboBox();
		// The item values must equal the strings PlotOrientation.toString gives in setReportInfo,
		// otherwise no item would be selected.
		this.cmbPageOrientation.addItems(new Object[][] {{"Portrait", StringTable.getString("Report", "Portrait")}, {"Landscape", StringTable.getString("Report", "Landscape")}});
		gridPane.addNode(this.cmbPageOrientation, 1, 13, 1, 1);
		
		gridPane.addRow(new DefSize(0, 30));
		this.labelPaperOrientation = new Label(StringTable.getString("Report", "PaperOrientation"));
		gridPane.addNode(this.labelPaperOrientation, 0, 14, 1, 1);
		this.cmbPaperOrientation = new ExComboBox();
		// Built with the same value and text pairs as the page orientation combo, so the same
		// selection rule applies.
		this.cmbPaperOrientation.addItems(new Object[][] {{"Portrait", StringTable.getString("Report", "Portrait")}, {"Landscape", StringTable.getString("Report", "Landscape")}});
		gridPane.addNode(this.cmbPaperOrientation, 1, 14, 1, 1);
		
		// The grid becomes the dialog pane's only content once all fifteen rows are added.
		this.getDialogPane().setContent(gridPane);
	}
	
	/**
	 * Fills every control from the report. Numbers are written as text, and the combos are chosen
	 * by their item values.
	 */
	public void setReportInfo(MetaReport report) {
		this.txtKey.setText(report.getKey());
		this.txtCaption.setText(report.getCaption());
		this.txtFormKey.setText(report.getFormKey());
		this.txtGroup.setText(report.getGroup());
		// Concatenating with "" turns the value into its string form; a value of 210 shows as
		// "210".
		this.txtPageWidth.setText(report.getPageWidth() + "");
		this.txtPageHeight.setText(report.getPageHeight() + "");
		this.txtPaperWidth.setText(report.getPaperWidth() + "");
		this.txtPaperHeight.setText(report.getPaperHeight() + "");
		this.txtLeftMargin.setText(report.getLeftMargin() + "");
		this.txtTopMargin.setText(report.getTopMargin() + "");
		this.txtRightMargin.setText(report.getRightMargin() + "");
		this.txtBottomMargin.setText(report.getBottomMargin() + "");
		// The boolean selects the matching true or false item added in initDialog.
		this.cmbIsDefault.setValueEx(report.isDefault());
		// The orientation is turned into a string so that it can match the "Portrait" or
		// "Landscape" item values.
		this.cmbPageOrientation.setValueEx(PlotOrientation.toString(report.getPageOrientation()));
		this.cmbPaperOrientation.setValueEx(PlotOrientation.toString(report.getPaperOrientation()));
	}

}
