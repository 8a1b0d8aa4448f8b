/*
 * Dialog for a cell's column expansion settings: an on/off combo, an expand type, a source type,
 * and a content text area whose button opens ExpEditorDialog. The controls are built first and
 * then filled from the cell model only when exactly one cell is passed; otherwise the defaults
 * stay (off, both types -1, empty content). Turning expansion off resets the other three controls
 * and disables them. After the dialog closes, getColumnExpandInfo returns the chosen settings, or
 * null when expansion is off.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.struct.ExcelColumnExpandInfo;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Background;
import javafx.scene.layout.HBox;

/**
 * excel列扩展设置
 */
public class FxColumnExpandDialog extends Dialog<ButtonType> {

	private EnGridPane baseAttrPane = null;  			// 基本属性面板

	private TextField txtDefine = null;					// 定义
	private ExComboBox cmbIsExpand = null;				// 是否启动列扩展
	private ExComboBox cmbExpandType = null;			// 扩展类型
	private ExComboBox cmbExpandSourceType = null;		// 扩展来源类型
	private TextArea expEditor = null;					// 内容编辑器
	
	/**
	 * The cells the settings apply to; only a list of exactly one is read back into the controls.
	 */
	private List<AbstractGridCellModel<?>> lstCells = null;
	
	/** 构造器	 */
	public FxColumnExpandDialog(List<AbstractGridCellModel<?>> lstCells) {
		this.lstCells = lstCells;
		
		setTitle(StringTable.getString("Grid", "ColumnExpand"));
		getDialogPane().autosize();
		setResizable(false);
		
		initDialog();
		initContent();
	}
	
	private void initContent() {
		// With zero or several cells nothing is loaded, so the controls keep the defaults chosen
		// in initDialog.
		if (lstCells.size() == 1) {
			AbstractGridCellModel<?> model = lstCells.get(0);
			boolean columnExpand = model.isColumnExpand();
			// The dependent controls follow the cell's own flag, the same way the listener on
			// cmbIsExpand sets them when the selection changes.
			cmbExpandType.setDisable(!columnExpand);
			cmbExpandSourceType.setDisable(!columnExpand);
			expEditor.setDisable(!columnExpand);
			
			txtDefine.setText(model.getText());
			cmbIsExpand.setValueEx(columnExpand);
			cmbExpandType.setValueEx(model.getColumnExpandType());
			cmbExpandSourceType.setValueEx(model.getColumnExpandSourceType());
			expEditor.setText(model.getColumnExpandContent());
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initDialog() {
		// The result is the pressed ButtonType, OK or CLOSE; nothing is written to the cells here.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		baseAttrPane = new EnGridPane(true);
		// Two columns and six rows, but nodes go only into rows 0 to 4.
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		
		// 定义
		Label lblDefine = new Label(StringTable.getString("Grid", "Definition"));
		baseAttrPane.addNode(lblDefine, 0, 0);
		txtDefine = new TextField();
		txtDefine.setEditable(false);
		txtDefine.setBackground(Background.EMPTY);
		baseAttrPane.addNode(txtDefine, 1, 0);
		
		// columnExpand
		Label lblIsExpand = new Label(StringTable.getString("Grid", "ColumnExpand"));
		baseAttrPane.addNode(lblIsExpand, 0, 1);
		cmbIsExpand = new ExComboBox();
		ObservableList isExpands = FXCollections.observableArrayList();
		isExpands.add(new ComboItem(false, StringTable.getString("Grid", "False")));
		isExpands.add(new ComboItem(true, StringTable.getString("Grid", "True")));
		cmbIsExpand.setItems(isExpands);
		// Selecting false before the listener is added keeps it from running during construction,
		// while cmbExpandType, cmbExpandSourceType and expEditor are still null.
		cmbIsExpand.getSelectionModel().selectFirst();
		baseAttrPane.addNode(cmbIsExpand, 1, 1);
		cmbIsExpand.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			boolean isExpand = TypeConvertor.toBoolean(newValue.getValue());
			// Switching off puts both type combos back on their -1 item and empties the content,
			// so no stale settings are kept.
			if (!isExpand) {
				cmbExpandType.setValueEx(-1);
				cmbExpandSourceType.setValueEx(-1);
				expEditor.setText("");
			}
			cmbExpandType.setDisable(!isExpand);
			cmbExpandSourceType.setDisable(!isExpand);
			expEditor.setDisable(!isExpand);
		});
		
		// 列扩展方式
	    Label lblExpandType = new Label(StringTable.getString("Grid", "ColumnExpandType"));
	    baseAttrPane.addNode(lblExpandType, 0, 2);
	    cmbExpandType = new ExComboBox();
	    ObservableList expandTypes = FXCollections.observableArrayList();
	    // -1 is the empty choice; here data is 1 and title is 0.
	    expandTypes.add(new ComboItem(-1, StringTable.getString("Grid", "Empty")));
	    expandTypes.add(new ComboItem(1, StringTable.getString("Grid", "ColumnExpandTypeData")));
	    expandTypes.add(new ComboItem(0, StringTable.getString("Grid", "ColumnExpandTypeTitle")));
	    cmbExpandType.setItems(expandTypes);
	    cmbExpandType.getSelectionModel().selectFirst();
	    baseAttrPane.addNode(cmbExpandType, 1, 2);
	    	    
	    // 列标题来源
	    Label lblExpandSourceType = new Label(StringTable.getString("Grid", "ColumnSourceType"));
		baseAttrPane.addNode(lblExpandSourceType, 0, 3);
		cmbExpandSourceType = new ExComboBox();
		ObservableList expandSourceTypes = FXCollections.observableArrayList();
		expandSourceTypes.add(new ComboItem(-1, StringTable.getString("Grid", "Empty")));
		// For the source type, data is 0 and custom is 1, the reverse of the numbering for the
		// expand type.
		expandSourceTypes.add(new ComboItem(0, StringTable.getString("Grid", "ColumnSourceTypeData")));
		expandSourceTypes.add(new ComboItem(1, StringTable.getString("Grid", "ColumnSourceTypeCustom")));
		cmbExpandSourceType.setItems(expandSourceTypes);
		cmbExpandSourceType.getSelectionModel().selectFirst();
		baseAttrPane.addNode(cmbExpandSourceType, 1, 3);
		
		// 公式编辑器
		Label lblExpEditor = new Label(StringTable.getString("Grid", "PropContent"));
		baseAttrPane.addNode(lblExpEditor, 0, 4);
		expEditor = new TextArea();
		Button btnEdit = new Button("...");
		btnEdit.setPrefSize(40, 40);
		btnEdit.setOnAction(event -> {
			String formula = StringTable.getString("General", "Formula");
			// Empty form key and no dependence display; the current text is copied in and is
			// copied back only if OK was pressed.
			ExpEditorDialog expDialog = new ExpEditorDialog(formula, "", false);
			expDialog.setShowText(TypeConvertor.toString(expEditor.getText()));
			expDialog.showAndWait();
			// This is the flag set by the expression dialog's OK button, not its dialog result.
			if (expDialog.isOK()) {
				expEditor.setText(expDialog.getShowText());
			}
		});
		HBox editorLayout = new HBox();
		editorLayout.getChildren().addAll(expEditor, btnEdit);
		baseAttrPane.addNode(editorLayout, 1, 4);
				
				
		getDialogPane().setContent(baseAttrPane);
	}
	
	/**
	 * 返回扩展类型
	 */
	public int getExpandType() {
		// The selected ComboItem's stored integer is returned, which is -1 for the empty choice.
		return TypeConvertor.toInteger(cmbExpandType.getValue().getValue());
	}
	
	/**
	 * 返回扩展来源类型
	 */
	public int getExpandSourceType() {
		return TypeConvertor.toInteger(cmbExpandSourceType.getValue().getValue());
	}
	
	/*  编辑器内容 */
	public String getExpandContent( ) {
		return TypeConvertor.toString(expEditor.getText());
	}
	
	/**
	 * 返回列扩展信息
	 */
	public ExcelColumnExpandInfo getColumnExpandInfo() {
		// Off yields null, so callers treat null as no expansion; on bundles type, source type and
		// content into one info object.
		boolean isColumnExpand = TypeConvertor.toBoolean(cmbIsExpand.getValueEx());
		if (isColumnExpand) 
			return new ExcelColumnExpandInfo(getExpandType(), getExpandSourceType(), getExpandContent());
		
		return null;
	}
	
}
