/*
 * Merges the selected rectangle of cells into one through BaseGrid.merge, choosing the merged text
 * from the cells' contents. The bounds are frozen in the constructor. doCmd walks the rectangle
 * row by row, collecting non-empty texts and a snapshot of each cell's merge state. When more than
 * one cell has text, a modal prompt appears, and the merge proceeds only if its Confirm button set
 * decide. undoCmd visits the snapshots, clears each cell's merged base cell, then rebuilds the row
 * views and refreshes the content.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

//合并单元格功能：
//如果选择了多个单元格，并此多个单元格中只有一个单元格有内容，那么执行菜单命令后，多个单元格合并成一个单元格，合并后的单元格的内容为，原来有内容的单元格的内容；
//如果选择了多个单元格，并此多个单元格中有多个单元格有内容，那么执行菜单命令后，多个单元格合并成一个单元格，合并后的单元格的内容为，左上角单元格的内容；应该有一个提示对话框

public class MergeCellCmd implements ICmd {
	private BaseGrid grid = null;
	// 选择单元格的位置
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	// 用来提示框的确认
	private boolean decide = false;

	// 历史记录
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	public MergeCellCmd(BaseGrid grid) {
		this.grid = grid;

		BaseGridSelectionModel selectionModel = this.grid.getSelectionModel();

		this.left = selectionModel.getLeft();
		this.top = selectionModel.getTop();
		this.right = selectionModel.getRight();
		this.bottom = selectionModel.getBottom();

		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>>();
	}

	@Override
	public boolean doCmd() {
		// Cleared so the snapshots describe only the cells as they were before this run.
		this.oldCellInfoArray.clear();

		AbstractGridModel<?> model = this.grid.getModel();
		// 获取这几个单元的文字内容
		ArrayList<String> text = new ArrayList<>();
		String cellText = null;
		// Row-major order: for rows 0-1 and columns 0-1 the visit order is (0,0), (0,1), (1,0),
		// (1,1). So text.get(0) is the first non-empty cell in that order, topmost row first, then
		// leftmost column.
		for (int row = this.top; row <= this.bottom; ++row) {
			for (int col = this.left; col <= this.right; ++col) {

				AbstractGridCellModel<?> cell = model.getCell(row, col);
				// 将有内容的值存入集合
				cellText = cell.getText();
				// Both null and the empty string count as no content.
				if (cellText != null && !cellText.isEmpty()) {
					text.add(cellText);
				}

				// The merge state is saved before merge runs, so these records describe the cells
				// as they were beforehand.
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = new ExcelTemplateCellHistoryInfo<>();
				cellInfo.setColumnIndex(col);
				cellInfo.setRowIndex(row);

				ExcelTemplateCellMergeInfo mergeInfo = new ExcelTemplateCellMergeInfo();
				mergeInfo.setMergedColumnSpan(cell.getMergedColumnSpan());
				mergeInfo.setMergedRowSpan(cell.getMergedRowSpan());
				mergeInfo.setMerged(cell.isMerged());
				mergeInfo.setMergedHead(cell.isMergedHead());

				cellInfo.setInfo(mergeInfo);

				this.oldCellInfoArray.add(cellInfo);
			}
		}
		// 如果text集合长度大与1,就有多个内容,就提示内容第一个位置的内容为合并后的内容
		if (text.size() > 1) {
			String title = StringTable.getString("Grid", "Prompt");
			String content = StringTable.getString("Grid", "TheSelectedAreaContainsMultipleValue");
			String Confirm = StringTable.getString("Grid", "Confirm");
			// Reset before the dialog opens so a value left over from an earlier run cannot count
			// as confirmation. Only the Confirm button sets it to true; closing the window any
			// other way leaves it false.
			this.decide = false;
			// showAndWait blocks until the window closes, so decide is read only after the user
			// has answered.
			display(title, content, Confirm);
			if (this.decide) {
				String text1 = text.get(0);
				this.grid.merge(left, top, right, bottom, text1);
			} else {
				// Declined: no merge is made, although the snapshots have already been recorded.
				return false;
			}
		} else {
			// With one non-empty text, that text is used. With none, cellText holds the last
			// visited cell's text (the bottom-right cell), which here is null or empty, and stays
			// null if the rectangle has no cells.
			this.grid.merge(left, top, right, bottom, text.isEmpty() ? cellText : text.get(0));
		}
		// Row views are rebuilt after a merge; a declined merge returns false above.
		this.grid.createGridRowViews();
		return true;
	}

	/**
	 * 提示框
	 * 
	 * @param title
	 * @param content
	 */
	public void display(String title, String content, String Confirm) {
		// Application-modal, so other windows of the application take no input until this one
		// closes.
		Stage window = new Stage();
		window.setTitle(title);
		window.initModality(Modality.APPLICATION_MODAL);
		window.setMinWidth(300);
		window.setHeight(150);
		// 按钮
		javafx.scene.control.Button button = new Button(Confirm);
		// The Confirm button is the only path that sets decide to true.
		button.setOnAction(e -> {
			setDecide(true);
			window.close();
		});

		// 提示内容
		Label label = new Label(content);

		VBox layout = new VBox(10);
		// 内容加按钮放入布局之中
		layout.getChildren().addAll(label, button);
		layout.setAlignment(Pos.CENTER);

		// 添加到场景
		Scene scene = new Scene(layout);
		window.setScene(scene);
		window.showAndWait();
	}

	@Override
	public void undoCmd() {
		AbstractGridModel<?> model = this.grid.getModel();

		Iterator<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> it = this.oldCellInfoArray.iterator();
		ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = null;
		AbstractGridCellModel<?> cell = null;
		while (it.hasNext()) {
			cellInfo = it.next();

			cell = model.getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());

			// Each cell is reset by clearing its merged base cell; the saved row and column
			// indexes are used to locate the cells.
			cell.setMergedBaseCell(null);
		}

		// Views are rebuilt and the content refreshed so the separated cells are shown again.
		this.grid.createGridRowViews();
		this.grid.getContent().refresh();
	}

	public Boolean getDecide() {
		return decide;
	}

	/**
	 * Called from the dialog's Confirm handler; a null argument would fail when unboxed into the
	 * primitive field.
	 */
	public void setDecide(Boolean decide) {
		this.decide = decide;
	}

}
