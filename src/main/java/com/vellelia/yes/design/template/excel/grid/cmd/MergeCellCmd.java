/*
 * Merges an inclusive rectangle of the design grid's cells as an undoable command. doCmd first
 * saves each cell's merge flags and spans and gathers the non-empty cell definitions. When more
 * than one value is found, a modal dialog must be confirmed before grid.merge runs; otherwise the
 * merge runs at once. undoCmd writes the saved merge state back cell by cell, and both methods
 * rebuild the grid's row views afterwards.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.i18n.StringTable;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MergeCellCmd implements ICmd {

	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	
	/**
	 * Set to true only by the dialog's button; doCmd reads it after display returns.
	 */
	private boolean decide = false;

	/**
	 * Holds one snapshot per cell of the range, in row-major order; doCmd clears it first so a
	 * repeated doCmd saves the current state, not stale entries.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	private boolean start = false;
	
	public MergeCellCmd(IInDesignGridListener listener, int left, int top, int right, int bottom) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		
		oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>>();
	}

	@Override
	public boolean doCmd() {
		oldCellInfoArray.clear();
		
		ArrayList<String> text = new ArrayList<String>();

		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = null;
		ExcelTemplateCellMergeInfo mergeInfo = null;

		InDesignGridCell cell = null;
		
		String cellText = null;

		// The range is inclusive at both ends and every cell in it is recorded, so undo can
		// restore the merge flags and spans of each one.
		for (int rowIndex = top; rowIndex <= bottom; rowIndex++) {
			for (int columnIndex = left; columnIndex <= right; columnIndex++) {
				
				cell = model.getCell(rowIndex, columnIndex);
				
				// The definition is the cell's value as far as this command is concerned; it
				// decides both the prompt and the text passed to merge.
				cellText = cell.getMetaObject().getDefinition();
				
				// Only cells with a non-empty definition count as holding a value, so empty cells
				// never trigger the prompt.
				if (cellText != null && !cellText.isEmpty()) {
					text.add(cellText);
				}

				cellInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();
				cellInfo.setColumnIndex(columnIndex);
				cellInfo.setRowIndex(rowIndex);

				mergeInfo = new ExcelTemplateCellMergeInfo();
				mergeInfo.setMergedColumnSpan(cell.getMergedColumnSpan());
				mergeInfo.setMergedRowSpan(cell.getMergedRowSpan());
				mergeInfo.setMerged(cell.isMerged());
				mergeInfo.setMergedHead(cell.isMergedHead());

				cellInfo.setInfo(mergeInfo);

				oldCellInfoArray.add(cellInfo);
			}
		}
		
		// 选择进行合并
		if(text.size()>1) {
			// Title, message and button caption all come from the "Grid" group of the string
			// table.
			String title = StringTable.getString("Grid", "Prompt");
			String content = StringTable.getString("Grid", "TheSelectedAreaContainsMultipleValue");
			String Confirm = StringTable.getString("Grid", "Confirm");
			display(title, content, Confirm);
			
			// Closing the dialog without pressing the button leaves decide false, so no merge
			// happens, yet the saved state is still kept for undo.
			if(decide) {
				String text1 = text.get(0);
				// The first value in row-major order wins; for rows 0..1 and columns 0..1 with
				// values at (0,1) and (1,0), the value at (0,1) is kept.
				grid.merge(left, top, right, bottom, text1);
			}
		}
		else {
			// Use the single non-empty value if there is one; otherwise cellText is whatever the
			// last cell in the range held, possibly null or empty.
			grid.merge(left, top, right, bottom, text.size() == 1 ? text.get(0) : cellText);
		}
		
		// Runs whether or not a merge happened, so the views always match the model.
		grid.createGridRowViews();
		return true;
	}

	// 获取选择结果
	public void display(String title, String content, String Confirm) {
		// The window is modal to the whole application and showAndWait blocks, so doCmd only
		// checks decide after the user closes or confirms it.
		Stage window = new Stage();
		window.setTitle(title);
		window.initModality(Modality.APPLICATION_MODAL);
		window.setMinWidth(300);
		window.setHeight(150);
		
		Button button = new Button(Confirm);
		
		// button点击之后，对布尔变量进行更改，然后退出窗口。
		button.setOnAction(e->{setDecide(true);window.close();});
		
		Label label = new Label(content);

		VBox layout = new VBox(10);
		layout.getChildren().addAll(label, button);
		layout.setAlignment(Pos.CENTER);
		
		Scene scene = new Scene(layout);
		window.setScene(scene);
		window.showAndWait();
	}
	
	@Override
	public void undoCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		InDesignGridCell cell = null;
		ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = null;
		ExcelTemplateCellMergeInfo mergeInfo = null;

		// Only the four merge fields saved by doCmd are written back; nothing else on the cell is
		// changed here.
		Iterator<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> it = oldCellInfoArray.iterator();
		while (it.hasNext()) {
			cellInfo = it.next();

			cell = model.getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());

			mergeInfo = cellInfo.getInfo();
			cell.setMerged(mergeInfo.isMerged());
			cell.setMergedHead(mergeInfo.isMergedHead());
			cell.setMergedRowSpan(mergeInfo.getMergedRowSpan());
			cell.setMergedColumnSpan(mergeInfo.getMergedColumnSpan());
		}
		
		// Row views are rebuilt from the restored model before the content is refreshed.
		grid.createGridRowViews();
		grid.getContent().refresh();
	}
	
	public Boolean getDecide() {
		return decide;
	}

	public void setDecide(Boolean decide) {
		this.decide = decide;
	}

}
