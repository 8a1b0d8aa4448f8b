/*
 * Builds a two-column grid with the script-type label and combo in the first row and the
 * expression editor spanning both columns in the second row. Every shorter constructor delegates
 * to the five-argument one, passing true for showType and false for isTableInfo where it has no
 * such parameter. getFormulaString and setFormulaString turn the two combos and the editor into
 * one text and back. The single getters and setters reach each part directly.
 */
package com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.editor.DevExpEditor;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

/**
 * Script input of the formula dialogs: script type (Formula/JavaScript), run type
 * (Undefined/Server/Client) and the expression editor, whose key/caption hints come from the
 * form. As text the whole script reads "Type:Formula,RunType:Undefined,Content:\na+b".
 */
public class FormulaInputPane extends GridPane {
	// 公式输入脚本风格
	private ComboBoxEx<String> comType = new ComboBoxEx<String>();
	// 公式运行时、报表/表单风格 (filled and read, not laid out)
	private ComboBoxEx<String> comRunType = new ComboBoxEx<String>();
	// 输入内容控件
	private DevExpEditor txtContent = null;

	public FormulaInputPane(String formKey, boolean showDependence) {
		// The null form sends hint lookup down the formKey branch of the main constructor, so a
		// bare form key still gives hints.
		this((ILiteForm) null, formKey, showDependence, true, false);
	}

	public FormulaInputPane(ILiteForm liteForm, boolean showDependence) {
		this(liteForm, "", showDependence, true, false);
	}

	public FormulaInputPane(ILiteForm liteForm, boolean showDependence, boolean showType) {
		this(liteForm, "", showDependence, showType, false);
	}

	public FormulaInputPane(ILiteForm liteForm, boolean showDependence, boolean showType, boolean isTableInfo) {
		this(liteForm, "", showDependence, showType, isTableInfo);
	}

	public FormulaInputPane(ILiteForm liteForm, String formKey, boolean showDependence, boolean showType,
			boolean isTableInfo) {
		this.setHgap(10);
		this.setVgap(10);
		ColumnConstraints column1 = new ColumnConstraints();
		ColumnConstraints column2 = new ColumnConstraints();
		column1.setMinWidth(60);
		column1.setPrefWidth(100);
		this.getColumnConstraints().addAll(column1, column2);

		Label labType = new Label(StringTable.getString("General", "ScriptType"));
		comType.getItems().add(new BaseComboItem<String>("Formula", StringTable.getString("General", "ScriptTypeFormula")));
		comType.getItems().add(new BaseComboItem<String>("JavaScript", StringTable.getString("General", "ScriptTypeJavaScript")));
		comType.setMaxWidth(Double.MAX_VALUE);

		comRunType.getItems().add(new BaseComboItem<String>("Undefined", StringTable.getString("General", "ScriptRunTypeUndefined")));
		comRunType.getItems().add(new BaseComboItem<String>("Server", StringTable.getString("General", "ScriptRunTypeServer")));
		comRunType.getItems().add(new BaseComboItem<String>("Client", StringTable.getString("General", "ScriptRunTypeClient")));

		// The form object wins over formKey for the editor's hints; neither gives no hints.
		IKeyAndCaptionInfo info = null;
		if (liteForm != null) {
			// isTableInfo is only handed through to the hint lookup; this class does not use it
			// otherwise.
			info = ExpEditorUtil.getKeyAndCaptionInfos(liteForm.getFormKey(), isTableInfo);
		} else if (formKey != null && formKey.length() != 0) {
			info = ExpEditorUtil.getKeyAndCaptionInfos(formKey, isTableInfo);
		}
		txtContent = new DevExpEditor(info, showDependence);
		txtContent.setText("");

		this.add(labType, 0, 0);
		this.add(comType, 1, 0);
		// Column 0, row 1, two columns wide and one row high, so the editor sits under both the
		// label and the combo.
		this.add(txtContent, 0, 1, 2, 1);
		txtContent.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		// Hidden nodes keep their grid cells, so the layout does not shift.
		if (!showType) {
			labType.setVisible(false);
			comType.setVisible(false);
		}
	}

	public DevExpEditor getTextPane() {
		return this.txtContent;
	}

	public String getFormulaString() {
		// An unselected combo gives an empty part, so with nothing selected the text starts
		// "Type:,RunType:,Content:".
		String type = comType.getSelectedItem() == null ? "" : comType.getSelectedItem().getValue();
		String runType = comRunType.getSelectedItem() == null ? "" : comRunType.getSelectedItem().getValue();
		String content = txtContent.getText() == null ? "" : txtContent.getText();

		StringBuilder showText = new StringBuilder();
		showText.append("Type:").append(type).append(",RunType:").append(runType).append(",Content:");
		// Exactly one leading newline; setFormulaString strips it on reading.
		if (content.startsWith("\n")) {
			// Content "\nx" is written unchanged, and setFormulaString later reads it back as "x".
			showText.append(content);
		} else {
			showText.append("\n").append(content);
		}
		return showText.toString();
	}

	public void setFormulaString(String sFormula) {
		// Blank text starts a new Formula script that runs Undefined.
		if (StringUtil.isBlankOrNull(sFormula)) {
			this.comType.setShowValue("Formula");
			this.comRunType.setShowValue("Undefined");
			this.txtContent.setText("");
			return;
		}
		// Expects the layout that getFormulaString writes. For
		// "Type:Formula,RunType:Undefined,Content:\na+b" the first colon is at 4 and the first
		// comma at 12, giving "Formula".
		int typeStartIndex = sFormula.indexOf(":") + 1;
		int typeEndIndex = sFormula.indexOf(",");
		this.comType.setShowValue(sFormula.substring(typeStartIndex, typeEndIndex));

		// Searching from the previous comma finds colon 20 and comma 30, giving "Undefined". A
		// comma inside the content is never reached, because the content is taken later up to the
		// end of the text.
		int runTypeStartIndex = sFormula.indexOf(":", typeEndIndex) + 1;
		int runTypeEndIndex = sFormula.indexOf(",", runTypeStartIndex);
		this.comRunType.setShowValue(sFormula.substring(runTypeStartIndex, runTypeEndIndex));

		// The colon after "Content" is at 38, so the content from 39 is "\na+b".
		int contentStartIndex = sFormula.indexOf(":", runTypeEndIndex) + 1;
		String content = sFormula.substring(contentStartIndex);
		// Only one leading newline is removed, so "\n\nx" becomes "\nx".
		if (content.startsWith("\n")) {
			content = content.substring(1);
		}
		this.txtContent.setText(content);
	}

	public void setContentText(String sFormula) {
		this.txtContent.setText(sFormula);
	}

	public String getContentText() {
		return this.txtContent.getText();
	}

	public String getRunType() {
		// Unlike getFormulaString, there is no null check here, so a run type must already be
		// selected.
		return this.comRunType.getSelectedItem().getValue();
	}

	public void setRunType(String runType) {
		this.comRunType.setShowValue(runType);
	}

	public String getType() {
		// A type must already be selected, for example through setFormulaString or setType.
		return this.comType.getSelectedItem().getValue();
	}

	public void setType(String type) {
		this.comType.setShowValue(type);
	}
}
