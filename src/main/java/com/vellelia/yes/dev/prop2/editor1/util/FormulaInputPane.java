/*
 * Editor pane for a script: a script-type combo above an expression editor whose key and caption
 * hints come from a form, plus a run-type combo. getFormulaString packs type, run type and body
 * into "Type:<type>,RunType:<runType>,Content:", then a newline and the body. setFormulaString
 * parses that string back into the controls. The other accessors read or write each part alone.
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.editor1.exp.ExpEditorUtil;
import com.vellelia.yes.dev.prop2.propitem.ScriptRunTypeItem;
import com.vellelia.yes.dev.prop2.propitem.ScriptTypeItem;

import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

/**
 * 公式输入控件
 */
public class FormulaInputPane extends GridPane {
	// 公式输入脚本风格
	private ComboBoxEx comType = new ComboBoxEx();
	// 公式运行时、报表/表单风格
	private ComboBoxEx comRunType = new ComboBoxEx();
	// 输入内容控件
	private DevExpEditor txtContent = null;
	private boolean showDependence = false;//是否显示依赖关系
	private boolean showType = true;

	/**
	 * Every constructor chains to the five-argument one; those given a form key pass no lite form.
	 */
	public FormulaInputPane(String formKey, boolean showDependence) {
		this((ILiteForm)null, formKey, showDependence, true, false);
	}

	public FormulaInputPane(String formKey, boolean showDependence, boolean showType) {
		this((ILiteForm)null, formKey, showDependence, showType, false);
	}

	public FormulaInputPane(String formKey, boolean showDependence, boolean showType, boolean isTableInfo) {
		this((ILiteForm)null, formKey, showDependence, showType, isTableInfo);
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
		// 设置间隙
		this.setHgap(10);
		this.setVgap(10);
		// 设置列宽
		ColumnConstraints column1 = new ColumnConstraints();
		ColumnConstraints column2 = new ColumnConstraints();
		column1.setMinWidth(60);
		column1.setPrefWidth(100);
		// Column one holds labels, 60 to 100 wide; column two takes the type combo and the rest of
		// the editor's span.
		this.getColumnConstraints().addAll(column1, column2);

		Label labType = new Label(StringTable.getString("General", "ScriptType"));
		// 公式脚本
		ScriptTypeItem typeItem = new ScriptTypeItem();
		comType.setItems(typeItem.getItemList(null));
		comType.setMaxWidth(Double.MAX_VALUE);

		Label labRunType = new Label(StringTable.getString("General", "ScriptRunType"));
		// 运行类型
		ScriptRunTypeItem runTypeItem = new ScriptRunTypeItem();
		comRunType.setItems(runTypeItem.getItemList(null));

		Label labContent = new Label(StringTable.getString("General", "ScriptContent"));
		// 初始化编辑内容文本
		IKeyAndCaptionInfo info = null;
		// A lite form wins over a form key; with neither, the editor gets null info.
		if (liteForm != null) {
			info = ExpEditorUtil.getKeyAndCaptionInfos(liteForm.getFormKey(), isTableInfo);
		} else if (formKey != null && formKey.length() != 0) {
			info = ExpEditorUtil.getKeyAndCaptionInfos(formKey, isTableInfo);
		}
		txtContent = new DevExpEditor(info, showDependence);
		txtContent.setText("");
		// 组合并添加控件
		this.add(labType, 0, 0);
		this.add(comType, 1, 0);
		// The editor spans both columns in row 1, below the type selector.
		this.add(txtContent, 0, 1, 2, 1);
		txtContent.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		// Hidden nodes stay in the grid, so row 0 still takes space.
		if (!showType) {
			labType.setVisible(false);
			comType.setVisible(false);
		}
	}

	public ComboBoxEx getTypeCombo() {
		return this.comType;
	}

	public ComboBoxEx getRunTypeCombo() {
		return this.comRunType;
	}

	public DevExpEditor getTextPane() {
		return this.txtContent;
	}

	/**
	 * Unselected combos and a null body become empty strings. Example: type Formula, run type
	 * Undefined and body a=1 give "Type:Formula,RunType:Undefined,Content:\na=1".
	 */
	public String getFormulaString() {
		// 公式类型、运行类型、编辑内容
		String type = comType.getSelectedItem() == null ? "" : comType.getSelectedItem().getKey();
		String runType = comRunType.getSelectedItem() == null ? "" : comRunType.getSelectedItem().getKey();
		String content = txtContent.getText() == null ? "" : txtContent.getText();

		StringBuilder showText = new StringBuilder();
		showText.append("Type:").append(type).append(",RunType:").append(runType).append(",Content:");
		// A body that already starts with a newline is not given another, so a newline always
		// follows "Content:".
		if (content.startsWith("\n")) {
			showText.append(content);
		} else {
			showText.append("\n").append(content);
		}
		return showText.toString();
	}

	public void setFormulaString(String sFormula) {
		// 如果输入控件为空、自动初始化公式脚本
		if (StringUtil.isBlankOrNull(sFormula)) {
			this.comType.setShowValue("Formula");
			this.comRunType.setShowValue("Undefined");
			this.txtContent.setText("");
			return;
		}
		// 公式类型脚本(Type)
		int typeStartIndex = sFormula.indexOf(":") + 1;
		int typeEndIndex = sFormula.indexOf(",");
		String type = sFormula.substring(typeStartIndex, typeEndIndex);
		// 设置公式类型脚本
		this.comType.setShowValue(type);

		// 运行类型脚本(RunType)
		int runTypeStartIndex = sFormula.indexOf(":", typeEndIndex) + 1;
		int runTypeEndIndex = sFormula.indexOf(",", runTypeStartIndex);
		String runType = sFormula.substring(runTypeStartIndex, runTypeEndIndex);
		// 设置运行类型脚本
		this.comRunType.setShowValue(runType);
		// 编辑内容(Content)
		int contentStartIndex = sFormula.indexOf(":", runTypeEndIndex) + 1;
		int contentEndIndex = sFormula.length();
		String content = sFormula.substring(contentStartIndex, contentEndIndex);
		// 删除首个换行符号
		if (null != content && content.startsWith("\n")) {
			content = content.substring(1);
		}
		// 设置编辑内容脚本
		this.txtContent.setText(content);
	}

	/**
	 * 设置表达式内容文本
	 * 
	 * @param sFormula
	 */
	public void setContentText(String sFormula) {
		// 设置编辑内容脚本
		this.txtContent.setText(sFormula);
	}

	/**
	 * 获取表达式内容文本
	 * 
	 * @return
	 */
	public String getContentText() {
		return this.txtContent.getText();
	}

	/**
	 * 获取选择的运行类型
	 * 
	 * @return
	 */
	public String getRunType() {
		// Throws NullPointerException when nothing is selected, unlike getFormulaString, which
		// falls back to an empty string.
		return this.comRunType.getSelectedItem().getKey();
	}

	/**
	 * 设置选择的运行类型
	 * 
	 * @param runType
	 */
	public void setRunType(String runType) {
		// An unknown key clears the selection and only shows the text.
		this.comRunType.setShowValue(runType);
	}
	
	/**
	 * 获取选择的脚本类型
	 * 
	 * @return
	 */
	public String getType() {
		// As with getRunType, no selection throws NullPointerException; setType with an unknown
		// key leaves nothing selected.
		return this.comType.getSelectedItem().getKey();
	}
	
	/**
	 * 设置选择的脚本类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.comType.setShowValue(type);
	}
}
