/*
 * Edits the column-expand settings of grid cells: an on/off switch, an expand type, a source type
 * and a content formula. initDialog builds the controls and must run before initContent, which
 * loads settings only when exactly one cell is given. With several cells or none, the controls
 * keep their defaults (off, Empty, Empty, no text). A listener on the switch disables the other
 * three inputs while it is off and clears them when it is switched off. Callers read the outcome
 * through getColumnExpandInfo, which yields null when expansion is off.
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

public class FxColumnExpandDialog extends Dialog<ButtonType>{
	
	private EnGridPane baseAttrPane = null;
	
	private TextField txtDefine = null;
	private ExComboBox cmbIsExpand = null;
	private ExComboBox cmbExpandType = null;
	private ExComboBox cmbExpandSourceType = null;
	private TextArea expEditor = null;
	
	/**
	 * Cells being edited; used only when the list holds exactly one cell, and never written to by
	 * this dialog.
	 */
	private List<AbstractGridCellModel<?>> lstCells = null;
	
	public FxColumnExpandDialog(List<AbstractGridCellModel<?>> lstCells){
		super();
		this.lstCells = lstCells;
		setTitle(StringTable.getString("Grid", "ColumnExpand"));
		this.getDialogPane().autosize();
		this.setResizable(false);
		this.initDialog();
		this.initContent();
	}

	private void initContent(){
		if(this.lstCells.size() == 1){
			AbstractGridCellModel<?> cellModel = this.lstCells.get(0);
			boolean isColumnExpand = cellModel.isColumnExpand();
			// Disabling is done here directly because when the flag is false the switch already
			// sits on its first item, False, so setting it below may fire no change and the
			// listener would not run.
			this.cmbExpandType.setDisable(!isColumnExpand);
			this.cmbExpandSourceType.setDisable(!isColumnExpand);
			this.expEditor.setDisable(!isColumnExpand);
			
			this.txtDefine.setText(cellModel.getText());
			// The switch is set before the three values below because switching to False makes the
			// listener reset them to -1 and empty text; in the reverse order the loaded values
			// would be wiped.
			this.cmbIsExpand.setValueEx(isColumnExpand);
			this.cmbExpandType.setValueEx(cellModel.getColumnExpandType());
			this.cmbExpandSourceType.setValueEx(cellModel.getColumnExpandSourceType());
			this.expEditor.setText(cellModel.getColumnExpandContent());
		}
	}
	
	private void initDialog() {
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		baseAttrPane = new EnGridPane(true);
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		
		
		Label lblDefine = new Label(StringTable.getString("Grid", "Definition"));
		baseAttrPane.addNode(lblDefine, 0, 0);
		
		txtDefine = new TextField();
		txtDefine.setEditable(false);
		txtDefine.setBackground(Background.EMPTY);
		baseAttrPane.addNode(txtDefine, 1, 0);
		
		Label lblIsExpand = new Label(StringTable.getString("Grid", "ColumnExpand"));
		baseAttrPane.addNode(lblIsExpand, 0, 1);
		
		cmbIsExpand = new ExComboBox();
		ObservableList<ComboItem> itemTrueFalse = FXCollections.observableArrayList(); 
		// False comes first so that selectFirst leaves expansion off by default.
		itemTrueFalse.add(new ComboItem(false, StringTable.getString("Grid", "False")));
		itemTrueFalse.add(new ComboItem(true, StringTable.getString("Grid", "True")));
		cmbIsExpand.setItems(itemTrueFalse);
		cmbIsExpand.getSelectionModel().selectFirst();
		baseAttrPane.addNode(cmbIsExpand, 1, 1);
		
		// Registered after the initial selectFirst so that default selection does not trigger it;
		// it reaches the other controls through fields that are assigned later in this method,
		// before any user change can occur.
		cmbIsExpand.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			boolean v = TypeConvertor.toBoolean(newValue.getValue());
			if(!v){
				cmbExpandType.setValueEx(-1);
				cmbExpandSourceType.setValueEx(-1);
				expEditor.setText("");
			}
			cmbExpandType.setDisable(!v);
			cmbExpandSourceType.setDisable(!v);
			expEditor.setDisable(!v);
        });
		
		Label lblExpandType = new Label(StringTable.getString("Grid", "ColumnExpandType"));
		baseAttrPane.addNode(lblExpandType, 0, 2);
		
		cmbExpandType = new ExComboBox();
		ObservableList<ComboItem> itemExpandTypes = FXCollections.observableArrayList(); 
		// Item order differs from value order: Empty is -1, Data is 1 and Title is 0, so picking
		// the third entry makes getExpandType return 0.
		itemExpandTypes.add(new ComboItem(-1, StringTable.getString("Grid", "Empty")));
		itemExpandTypes.add(new ComboItem(1, StringTable.getString("Grid", "ColumnExpandTypeData")));
		itemExpandTypes.add(new ComboItem(0, StringTable.getString("Grid", "ColumnExpandTypeTitle")));
		cmbExpandType.setItems(itemExpandTypes);
		cmbExpandType.getSelectionModel().selectFirst();
		baseAttrPane.addNode(cmbExpandType, 1, 2);
		
		Label lblExpandSourceType = new Label(StringTable.getString("Grid", "ColumnSourceType"));
		baseAttrPane.addNode(lblExpandSourceType, 0, 3);
		
		cmbExpandSourceType = new ExComboBox();
		ObservableList<ComboItem> itemExpandSourceTypes = FXCollections.observableArrayList(); 
		// Here Data is 0 and Custom is 1, whereas in the expand type list above Data is 1.
		itemExpandSourceTypes.add(new ComboItem(-1, StringTable.getString("Grid", "Empty")));
		itemExpandSourceTypes.add(new ComboItem(0, StringTable.getString("Grid", "ColumnSourceTypeData")));
		itemExpandSourceTypes.add(new ComboItem(1, StringTable.getString("Grid", "ColumnSourceTypeCustom")));
		cmbExpandSourceType.setItems(itemExpandSourceTypes);
		cmbExpandSourceType.getSelectionModel().selectFirst();
		baseAttrPane.addNode(cmbExpandSourceType, 1, 3);
		
		Label lblContent = new Label(StringTable.getString("Grid", "PropContent"));
		baseAttrPane.addNode(lblContent, 0, 4);
		
		expEditor = new TextArea();
		Button btnShowInputDialog = new Button("...");
		btnShowInputDialog.setPrefSize(40, 40);
		btnShowInputDialog.setOnAction(event -> {
			String title = StringTable.getString("General", "Formula");
			// Opens the formula editor with an empty form key and no dependence view, seeded with
			// the current content; the text is copied back only when that dialog reports OK.
			ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
			
			String s = TypeConvertor.toString(expEditor.getText());
			dialog.setShowText(s);
			
			dialog.showAndWait();
			
			if (dialog.isOK()) {
				expEditor.setText(dialog.getShowText());
			}
		});
		HBox hbox = new HBox();
		hbox.getChildren().addAll(expEditor, btnShowInputDialog);
		baseAttrPane.addNode(hbox, 1, 4);
		
		getDialogPane().setContent(baseAttrPane);
	}

	public int getExpandType() {
		// Converts the value of the selected item, such as -1 for Empty, to an int.
		return TypeConvertor.toInteger(cmbExpandType.getValue().getValue());
	}
	
	
	public int getExpandSourceType() {
		return TypeConvertor.toInteger(cmbExpandSourceType.getValue().getValue());
	}
	
	public String getExpandContent() {
		return TypeConvertor.toString(expEditor.getText());
	}
	
	/**
	 * Returns null when the switch is False; otherwise packs the three current values, which may
	 * still be -1 if the user left them on Empty.
	 */
	public ExcelColumnExpandInfo getColumnExpandInfo(){
		if(TypeConvertor.toBoolean(cmbIsExpand.getValueEx())){
			return new ExcelColumnExpandInfo(getExpandType(), getExpandSourceType(), getExpandContent());
		}else{
			return null;
		}
	}
}
