/*
 * Asks for a row height and a column width for the selected grid cells in a fixed-size dialog with
 * OK and Close buttons. The constructor keeps the grid model, the cells and two flags saying
 * whether all cells share one row or one column. It then builds the fields in initDialog before
 * initContent prefills them from the model, an order needed because initContent writes into those
 * fields. After the dialog closes, the caller reads getRowHeight and getColumnWidth, which convert
 * the current field text.
 */
package com.vellelia.yes.design.template.base.fx;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.fxwd.control.IntegerField;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

public class FxRowAndColumnSizeDialog extends Dialog<ButtonType> {
	// 基本属性
	private EnGridPane baseAttrPane = null;
	// 行高
	private IntegerField numRowHeight = null;
	// 列宽
	private IntegerField numColumnWidth = null;

	private List<AbstractGridCellModel<?>> lstCells = null;

	private AbstractGridModel<?> gridModel;
	// 选中单元格是否只在同一行、同一列
	private boolean isOnlySingleRow = true;
	private boolean isOnlySingleColumn = true;


	/**
	 * 功能：构造方法
	 */
	public FxRowAndColumnSizeDialog(AbstractGridModel<?> gridModel, final List<AbstractGridCellModel<?>> lstCells, boolean isOnlySingleRow, boolean isOnlySingleColumn) {
		super();
		this.lstCells = lstCells;
		this.gridModel = gridModel;
		this.isOnlySingleRow = isOnlySingleRow;
		this.isOnlySingleColumn = isOnlySingleColumn;
		setTitle(StringTable.getString("Grid", "ColumnExpand"));
		getDialogPane().autosize();
		setResizable(false);
		initDialog();
		initContent();
	}

	/**
	 * 功能：加载当前行高和列宽
	 */
	private void initContent() {
		// This uses getColumnIndex for the column lookup.
		if (lstCells.size()==1) {
			AbstractGridCellModel<?> cellModel = lstCells.get(0);
			int rowHeight = this.gridModel.getRowAt(cellModel.getRowIndex()).getHeight();
			this.numRowHeight.setText(""+rowHeight);
			int colWidth = this.gridModel.getColumnAt(cellModel.getColumnIndex()).getWidth();
			this.numColumnWidth.setText(""+colWidth);
		}else if(lstCells.size()>1){
			// With several cells only the first one is read. A shared row prefills the height;
			// otherwise a shared column prefills the width. When both flags are true only the
			// height is filled, and a mixed selection or an empty list leaves both fields blank.
			AbstractGridCellModel<?> cellModel = lstCells.get(0);
			if (this.isOnlySingleRow) {
				int rowHeight = this.gridModel.getRowAt(cellModel.getRowIndex()).getHeight();
				this.numRowHeight.setText(""+rowHeight);
			}else if(this.isOnlySingleColumn) {
				int colWidth = this.gridModel.getColumnAt(cellModel.getColumnIndex()).getWidth();
				this.numColumnWidth.setText(""+colWidth);
			}
		}
	}

	private void initDialog() {
		// 按钮
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		// 基本属性选项卡
		baseAttrPane = new EnGridPane(true);
		// Two columns hold the labels and the inputs. Six 30-size rows are added, though only the
		// first two rows receive nodes.
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		
		//行高
		Label lblRowHeight = new Label(StringTable.getString("Grid", "RowHeight"));
		baseAttrPane.addNode(lblRowHeight, 0, 0);
		numRowHeight = new IntegerField(Integer.MAX_VALUE);
		baseAttrPane.addNode(numRowHeight, 1, 0);
		
		//列宽
		Label lblColumnWidth = new Label(StringTable.getString("Grid", "ColumnWidth"));
		baseAttrPane.addNode(lblColumnWidth, 0, 1);
		numColumnWidth = new IntegerField(Integer.MAX_VALUE);
		baseAttrPane.addNode(numColumnWidth, 1, 1);
		
		this.getDialogPane().setContent(baseAttrPane);
	}

	public int getRowHeight(){
		// Reads the field when called, so the result reflects any edit the user made, not only the
		// prefilled value.
		return TypeConvertor.toInteger(this.numRowHeight.getText());
	}

	public int getColumnWidth(){
		return TypeConvertor.toInteger(this.numColumnWidth.getText());
	}

}
