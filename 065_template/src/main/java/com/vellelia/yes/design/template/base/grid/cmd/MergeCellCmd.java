/*
 * Merges the selection rectangle captured at construction into one cell that keeps at most one
 * text value. doCmd first reads every cell row by row, gathering the non-empty texts and saving
 * each cell's merge flags and spans into oldCellInfoArray. If more than one text turns up, a modal
 * dialog is shown, and the merge goes ahead with the first text only if its button is pressed.
 * After a merge the grid row views are rebuilt. undoCmd walks the saved cells, resets each one's
 * merged base cell and redraws the grid.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MergeCellCmd implements ICmd {

	private BaseGrid grid = null;

	/**
	 * Inclusive bounds of the selection, read once in the constructor.
	 */
	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;
	
	/**
	 * Set to true by the dialog button and read after the dialog has closed.
	 */
	private boolean decide = false;
	
	/**
	 * One entry per cell of the rectangle in row-major order, rebuilt on every doCmd.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	public MergeCellCmd(BaseGrid grid) {
		this.grid = grid;

		BaseGridSelectionModel selectionModel = grid.getSelectionModel();

		this.left = selectionModel.getLeft();
		this.top = selectionModel.getTop();
		this.right = selectionModel.getRight();
		this.bottom = selectionModel.getBottom();

		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first keeps a repeated doCmd from appending a second snapshot to the first.
		oldCellInfoArray.clear();
		AbstractGridModel<?> model = grid.getModel();
		int curColumn = 0;
		int curRow = 0;
		ArrayList<String> listCellText = new ArrayList<String>();
		String text = null;
		// Both bounds are inclusive, so rows 0..1 by columns 0..2 visit 6 cells and store 6
		// history entries.
		for (curRow = top; curRow <= bottom; curRow++) {
			for (curColumn = left; curColumn <= right; curColumn++) {
				AbstractGridCellModel<?> cell = model.getCell(curRow, curColumn);
				text = cell.getText();
				// Null and empty texts are skipped, so only cells with content count toward the
				// single-value check.
				if (text != null && !text.isEmpty()) {
					listCellText.add(text);
				}
				
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellHistoryInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();
				cellHistoryInfo.setColumnIndex(curColumn);
				cellHistoryInfo.setRowIndex(curRow);
				
				ExcelTemplateCellMergeInfo cellInfo = new ExcelTemplateCellMergeInfo();
				cellInfo.setMergedColumnSpan(cell.getMergedColumnSpan());
				cellInfo.setMergedRowSpan(cell.getMergedRowSpan());
				
				cellInfo.setMerged(cell.isMerged());
				cellInfo.setMergedHead(cell.isMergedHead());
				
				cellHistoryInfo.setInfo(cellInfo);
				
				oldCellInfoArray.add(cellHistoryInfo);
			}
		}

		// Example: cells holding "A", "", "B" in row-major order give two texts, so the prompt is
		// shown; if it is confirmed the merged cell keeps "A".
		if (listCellText.size() > 1) {
			// 提示允许选区范围只能包含单个单元格值
			decide = false;
			// display returns only after the window closes, because it uses showAndWait, so decide
			// holds its final value at the check below.
			display(
					StringTable.getString("Grid", "Prompt"),
					StringTable.getString("Grid", "TheSelectedAreaContainsMultipleValue"),
					StringTable.getString("Grid", "Confirm")
			);
			
			// Closing the dialog without the button leaves decide false, so no merge is done and
			// false is returned.
			if (decide) {
				text = listCellText.get(0);
				grid.merge(left, top, right, bottom, text);
			} else {
				return false;
			}
		} else {
			// With no texts collected, text keeps the last cell's value from the loop, which is
			// null or empty.
			if (!listCellText.isEmpty()) {
				text = listCellText.get(0);
			}
			grid.merge(left, top, right, bottom, text);
		}

		// 重新绘制
		grid.createGridRowViews();
		return true;
	}

	/**
	 * Builds and shows an application-modal window with a message label and one button; pressing
	 * the button sets decide to true and closes the window.
	 */
	public void display(String title, String message, String btnTitle) {
		Stage window = new Stage();
		window.setTitle(title);
		// Application-modal blocks input to the application's other windows until this one closes.
		window.initModality(Modality.APPLICATION_MODAL);
		window.setMinWidth(300);
		window.setHeight(150);

		Button button = new Button(btnTitle);
		button.setOnAction(e -> {
			setDecide(true);
			window.close();
		});

		Label label = new Label(message);

		VBox layout = new VBox(10);
		layout.getChildren().addAll(label, button);
		layout.setAlignment(Pos.CENTER);

		Scene scene = new Scene(layout);
		window.setScene(scene);
		window.showAndWait();
	}

	@Override
	public void undoCmd() {
		AbstractGridModel<?> model = grid.getModel();
		for (ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo : oldCellInfoArray) {
			// Each recorded cell's merged base cell is set to null, and the snapshot is read only
			// for its row and column indices.
			model.getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex()).setMergedBaseCell(null);
		}
		
		grid.createGridRowViews();
		// The content is refreshed after the rows are rebuilt so that the unmerged cells are drawn
		// again.
		grid.getContent().refresh();
	}

	public Boolean getDecide() {
		return decide;
	}

	public void setDecide(Boolean decide) {
		this.decide = decide;
	}
}
