/*
 * Dialog asking for a size as an integer spinner value plus a unit from a combo box; the type
 * constant given at construction chooses the title, the label text, the spinner default and
 * whether the unit can be changed. The number and unit are joined into text such as "30px" and
 * parsed as a DefSize. The three-argument constructor also wires OK to a SizeDialogConfirmHandler.
 * confirmEventHandler sends the parsed size to the form listener as a new grid row or column, and
 * getSize returns the same parsed size to any caller.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.GridPane;
import javafx.scene.shape.Rectangle;

import org.controlsfx.tools.Utils;

/**
 * 设置表格面板新增行或列时行的大小和表格面板大小时列的宽度的对话框
 * 
 */
public class SizeDialog extends Dialog<ButtonType> {
	private ObservableList<String> options = 
	    FXCollections.observableArrayList(
	        "px",
	        "%"
	    );
	
	private Label label= new Label();
	/**
	 * 设置数值的spinner
	 */
	Spinner<Integer> spinner = new Spinner<Integer>();
	/**
	 * 选择单位的combobox
	 */
	private ComboBox<String> comBox = new ComboBox<String>(options);
	/**
	 * spinner的值工厂
	 */
	SpinnerValueFactory<Integer> svf = null;
	/**
	 * 调用该对话框的容器组件
	 */
	private BaseDesignComponent2 source = null;
	/**
	 * 需要的对象
	 */
	private Object context = null;
	
	/**
	 * Holds one of the four constants below. Both constructors set it before calling setInitData,
	 * which switches on it, as confirmEventHandler also does.
	 */
	private int type = 0;
	/**
	 * 新增一行
	 */
	public static final int NewRow = 0;
	/**
	 * 新增一列
	 */
	public static final int NewColumn = 1;
	/**
	 * 更改行高
	 */
	public static final int ChangeRowHeight = 2;
	/**
	 * 更改列宽
	 */
	public static final int ChangeColumnWidth = 3;
	
	/**
	 * 设置新增行或列时的spinner对话框，spinner的取值范围是0~Int型int最大值
	 * @param type 对话框类型，取值为SizeDialog的四个静态属性之一
	 */
	public SizeDialog(int type) {
		// The owner window comes from the ControlsFX Utils.getWindow helper.
		this.initOwner(Utils.getWindow(null));
		Dialog<ButtonType> dlg = this;
		this.type = type;
		GridPane pane = new GridPane();
		pane.setHgap(8);
		pane.setVgap(2);
		pane.setPadding(new Insets(10, 10, 20, 10));
		// Must run before setValueFactory, because svf is only created here.
		setInitData();
		spinner.setShape(new Rectangle(0.5, 0.5));
		spinner.setEditable(true);
		spinner.setValueFactory(svf);
		// Wrap-around stays off, so values stop at the range bounds.
		spinner.getValueFactory().setWrapAround(false);
		pane.add(label, 0, 0);
		pane.add(spinner,1,0);
		pane.add(comBox, 2, 0);
		dlg.getDialogPane().getButtonTypes().addAll(
		        ButtonType.OK,
		        ButtonType.CANCEL);
		dlg.getDialogPane().setContent(pane);
		dlg.getDialogPane().autosize();
		dlg.setResizable(false);
	}
	/**
	 * 设置表格面板新增行或列时行的大小和表格面板大小时列的宽度的对话框
	 * @param source 调用该对话框的容器组件
	 * @param context 需要的对象
	 * @param type 对话框类型，取值为SizeDialog的四个静态属性之一
	 */
	public SizeDialog(BaseDesignComponent2 source, Object context,int type){
		this.initOwner(Utils.getWindow(null));
		Dialog<ButtonType> dlg = this;
		this.source = source;
		this.context = context;
		this.type = type;
		GridPane pane = new GridPane();
		pane.setHgap(8);
		pane.setVgap(2);
		pane.setPadding(new Insets(10, 10, 20, 10));
		setInitData();
		spinner.setShape(new Rectangle(0.5, 0.5));
		spinner.setEditable(true);
		spinner.setValueFactory(svf);
		spinner.getValueFactory().setWrapAround(false);
		pane.add(label, 0, 0);
		pane.add(spinner,1,0);
		pane.add(comBox, 2, 0);
		dlg.getDialogPane().getButtonTypes().addAll(
		        ButtonType.OK,
		        ButtonType.CANCEL);
		dlg.getDialogPane().setContent(pane);
		dlg.getDialogPane().autosize();
		dlg.setResizable(false);
		// Only this constructor attaches a handler to OK; the one-argument form leaves OK without
		// one.
		Button ok = (Button)(dlg.getDialogPane().lookupButton(ButtonType.OK));
		ok.setOnAction(new SizeDialogConfirmHandler(this));
	}
	
	/**
	 * 初始化界面中的部件
	 */
	private void setInitData(){
		// For NewRow and NewColumn the combo is disabled with the prompt "px", so its value stays
		// unset and the prompt text becomes the unit.
		comBox.getItems().addAll("px","%","auto","pref","inherit","unit","dp");
		switch(type){
			case NewRow:
				this.setTitle(StringTable.getString("Form","SetNewRow"));
				label.setText(StringTable.getString("Form","RowInfo"));
				comBox.setPromptText("px");
				comBox.setDisable(true);
				svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0,Integer.MAX_VALUE,30);//default 30
				break;
			case NewColumn:
				this.setTitle(StringTable.getString("Form","SetNewColumn"));
				label.setText(StringTable.getString("Form","ColumnInfo"));
				comBox.setPromptText("px");
				comBox.setDisable(true);
				svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0,Integer.MAX_VALUE,80);//default 80
				break;
			case ChangeRowHeight:
				this.setTitle(StringTable.getString("Form","SetRowHeight"));
				label.setText(StringTable.getString("Form","RowInfo"));
				// With no initial value given, the factory starts at its minimum, 0.
				svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0,Integer.MAX_VALUE);
				break;
			case ChangeColumnWidth:
				this.setTitle(StringTable.getString("Form","SetColumnWidth"));
				label.setText(StringTable.getString("Form","ColumnInfo"));
				svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0,Integer.MAX_VALUE);
				break;
		}
		comBox.getSelectionModel().selectedItemProperty().addListener(new SizeUnitChangeListener(this));
	}
	/**
	 * 引发行或列大小更改的联动事件，由点击对话框的确定按钮引发
	 */
	final void confirmEventHandler() {
		// Example: editor text "30", no unit chosen and prompt "px" give "30px" for DefSize.parse.
		String unit = comBox.getPromptText();
		if (comBox.getValue() != null)
			unit = comBox.getValue().toString();
		// The editor text is read rather than the spinner value, so text that was typed but not
		// yet committed is what gets parsed.
		String defSize = spinner.getEditor().getText() + unit;
		DefSize size = DefSize.parse(defSize);
		// source is set only by the three-argument constructor, so this path needs that form.
		IDesignFormListener2 formListener = source.getSite().getListener();
		// ChangeRowHeight and ChangeColumnWidth match no case here, so for them confirming fires
		// nothing.
		switch(type){
			case NewRow:
				// context must be an Integer in both cases, or the cast throws ClassCastException.
				formListener.fireGridLayoutPanelNewRow(source,(Integer)context,size.getSize());
				break;
			case NewColumn:
				formListener.fireGridLayoutPanelNewColumn(source,(Integer)context,size.getSize());
				break;
		}
	}
	/**
	 * 得到数值
	 * @return 数值
	 */
	public int getSize(){
		// Uses the same unit choice and text join as confirmEventHandler.
		String unit = comBox.getPromptText();
		if (comBox.getValue() != null)
			unit = comBox.getValue().toString();
		String defSize = spinner.getEditor().getText() + unit;
		int size = DefSize.parse(defSize).getSize();
		return size;
	}
}
