/*
 * Row operation strip for a grid cell, holding four small buttons styled as add, delete, up and
 * down and laid out side by side across the region's inner height. All four start hidden.
 * updateOptFlag shows them only when its argument equals the stored row, so the caller must pass
 * the grid's focus row and keep the row current through updateRowIndex.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.layout.Region;

public class gcOptRegion extends Region {
	
	private EnGrid grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;

	private Button addBtn = null;
	private Button deleteBtn = null;
	private Button upBtn = null;
	private Button downBtn = null;
	
	/**
	 * Width in pixels given to each button; together the four take 80 pixels from the left inset.
	 */
	private static final int BTN_WIDTH = 20;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param rowIndex
	 */
	public gcOptRegion(EnGrid grid, int rowIndex, int columnIndex) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		// GRAPHIC_ONLY hides the button text and the background is cleared, leaving the look to
		// the style class.
		this.addBtn = new Button("+");
		this.addBtn.getStyleClass().add("engrid-add");
		this.addBtn.setBackground(null);
		this.addBtn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		this.addBtn.setVisible(false);
		
		this.deleteBtn = new Button("-");
		this.deleteBtn.getStyleClass().add("engrid-delete");
		this.deleteBtn.setBackground(null);
		this.deleteBtn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		this.deleteBtn.setVisible(false);
		
		this.upBtn = new Button("->");
		this.upBtn.getStyleClass().add("engrid-up");
		this.upBtn.setBackground(null);
		this.upBtn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		this.upBtn.setVisible(false);
		
		this.downBtn = new Button("<-");
		this.downBtn.getStyleClass().add("engrid-down");
		this.downBtn.setBackground(null);
		this.downBtn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		this.downBtn.setVisible(false);
		
		// Child order matches the left-to-right order used in layoutChildren.
		this.getChildren().addAll(new Node[]{this.addBtn, this.deleteBtn, this.upBtn, this.downBtn});
	}
	
	public void updateRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	@Override
	public void layoutChildren() {
		super.layoutChildren();
		
		EnGridSelectionModel selectionModel = grid.getSelectionModel();
		int focusRow = selectionModel.getFocusRow();
		
		double itemWidth = this.getWidth();
		double itemHeight = this.getHeight();
		Insets insets = this.getInsets();
		double optRegionHeight = itemHeight - insets.getTop() - insets.getBottom();
    	
    	double hPos = 0.0;
    	double vPos = 0.0;

    	vPos = insets.getTop();
    	
    	hPos = insets.getLeft();
    	this.addBtn.resizeRelocate(hPos, vPos, BTN_WIDTH, optRegionHeight);
    	hPos += BTN_WIDTH;
    	
		this.deleteBtn.resizeRelocate(hPos, vPos, BTN_WIDTH, optRegionHeight);
		hPos += BTN_WIDTH;
		
		this.upBtn.resizeRelocate(hPos, vPos, BTN_WIDTH, optRegionHeight);
		hPos += BTN_WIDTH;
		
		this.downBtn.resizeRelocate(hPos, vPos, BTN_WIDTH, optRegionHeight);
	}
	
	/**
	 * Toggles all four buttons together, so they are either all visible or all hidden.
	 */
	public void updateOptFlag(int focusRow) {
		//只在焦点行显示操作按钮
		if (focusRow == this.rowIndex) {
			this.addBtn.setVisible(true);
			this.deleteBtn.setVisible(true);
			this.upBtn.setVisible(true);
			this.downBtn.setVisible(true);
		} else {
			this.addBtn.setVisible(false);
			this.deleteBtn.setVisible(false);
			this.upBtn.setVisible(false);
			this.downBtn.setVisible(false);
		}
	}
}
