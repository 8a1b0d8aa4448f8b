/*
 * Edits a list of DefSize entries as rows of a two-column grid, one column holding the size number
 * as text and one holding a size-type code picked from a combo box. The constructor sets up the
 * dialog window first, then builds the grid through layoutContent and places it in a VBox. Callers
 * load a list with showContent, let the user edit it, and read a new list back with getContent,
 * which parses each row's two cells into a DefSize.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_FuildTableColumnDialog extends Dialog<ButtonType> {
	/*
	 * 主内容区域
	 */
	private VBox content = null;
	/*
	 * 表格数据
	 */
	private EnGridModel model = null;
	/*
	 * GRID控件
	 */
	private EnGridEx grid = null;

	/*
	 * 初始化构造
	 */
	public impl_FuildTableColumnDialog() {
		initDialog();

		content = new VBox();
		content.setSpacing(10);
		content.setPrefSize(400, 500);

		layoutContent();
		// Must come after layoutContent, which creates the grid; lets the grid take the extra
		// height when the resizable dialog is enlarged.
		VBox.setVgrow(grid, Priority.ALWAYS);
		content.getChildren().addAll(grid);

		getDialogPane().setContent(content);

		setResizable(true);
	}

	/*
	 * 创建内容并布局
	 */
	private void layoutContent() {
		// Columns are added to the model before EnGridEx is built on it, so cell indexes 0 and 1
		// used later mean size and type.
		if (grid == null) {
			model = new EnGridModel();
			addModelColumn();
			grid = new EnGridEx(model);
			grid.setListener(new FuildTableColumnGridListener(this));
		}
		grid.setButtonVisible(false);
	}

	/**
	 * 增加字段
	 */
	protected void addModelColumn() {
		EnGridColumn formSizeCol;
		String sizeLabel = StringTable.getString("Form", "Size");
		formSizeCol = new EnGridColumn(model, "size", sizeLabel);
		formSizeCol.setWidth(85);
		formSizeCol.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, formSizeCol);

		EnGridColumn formSizeTypeCol;
		String typeLabel = StringTable.getString("General", "Type");
		formSizeTypeCol = new EnGridColumn(model, "sizetype", typeLabel);
		formSizeTypeCol.setWidth(85);
		// Item keys are the numeric type codes as strings, listed in display order rather than
		// code order.
		ObservableList<ComboItem> formetypeItems = FXCollections.observableArrayList();
		formetypeItems.add(new ComboItem("0", "px"));
		formetypeItems.add(new ComboItem("1", "%"));
		formetypeItems.add(new ComboItem("3", "unit"));
		formetypeItems.add(new ComboItem("2", "pref"));
		formetypeItems.add(new ComboItem("6", "auto"));
		formetypeItems.add(new ComboItem("5", "dp"));
		formetypeItems.add(new ComboItem("4", "inherit"));
		ComboBoxCellFactory typeColFactory = new ComboBoxCellFactory(new ComboBoxItemsProvider(formetypeItems));
		formSizeTypeCol.setCellFactoryProvider(new StaticCellFactoryProvider(typeColFactory));
		model.addColumn(-1, formSizeTypeCol);
	}

	/**
	 * 初始化界面
	 */
	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		// A filter on the dialog's window receives key events before the controls inside it do,
		// and passes them to FuildTableColumnEscapeHandler with this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
				new FuildTableColumnEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * 按下Esc键事件
	 */
	protected boolean denyEscapeClose() {
		// Forwards Escape to the focused control when it implements IDevEscEventHandler, and
		// returns true in every case.
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			IDevEscEventHandler escHandler = (IDevEscEventHandler) node;
			escHandler.fireEscPressed();
		}
		return true;
	}

	/*
	 * 显示尺寸列表
	 */
	public void showContent(Object t) {
		// Rows are cleared first, so a null argument leaves an empty grid; a null list entry still
		// adds a row but sets none of its cells.
		grid.clearRow();
		if (t != null) {
			@SuppressWarnings("unchecked")
			ArrayList<DefSize> sizeList = (ArrayList<DefSize>) t;			
			for (int i = 0; i < sizeList.size(); i++){
				int index = model.addRow(-1, null);
				DefSize size;
				if ((size = sizeList.get(i)) != null) {
					model.setValue(index, 0, size.getSize(), false);
					// The type is written as a string so it matches the combo keys, which are
					// strings.
					model.setValue(index, 1, size.getSizeType() + "", false);
				}
			}
		}
	}

	/*
	 * 返回表格中的尺寸列表
	 */
	public ArrayList<DefSize> getContent() {
		ArrayList<DefSize> t = new ArrayList<DefSize>();
		int rowCnt = model.getRowCount();
		for (int i = 0; i < rowCnt; i++){
			Object sizeValue = model.getCell(i, 0).getValue();
			Object typeValue = model.getCell(i, 1).getValue();
			
			// Rows missing either cell are skipped: size "30" with type "1" becomes DefSize(1,
			// 30), while a row with only a size is dropped. A non-numeric size such as "abc" makes
			// Integer.parseInt throw NumberFormatException, so no list is returned.
			if (typeValue != null){
				int sizetype = Integer.parseInt(typeValue.toString());
				if (sizeValue != null) {
					int size = Integer.parseInt(sizeValue.toString());
					
					DefSize dict = new DefSize(sizetype, size);
					t.add(dict);
				}
			}	
		}		
		return t;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
	}
}
