/*
 * Grid cell editor made of a text field with a small "..." button over its right edge. A click
 * notifies the optional text-button listener first and then the grid's listener with the stored
 * row and column. isAllowTextEditor decides whether the field accepts typing.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class gcTextButton extends Region {
	private EnGrid grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;
	private TextField textField = null;
	private Button btn = null;
	private ITextButtonListener listener = null;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param listener
	 * @param rowIndex
	 * @param isAllowTextEditor
	 */
	public gcTextButton(EnGrid grid, ITextButtonListener listener, int rowIndex, int columnIndex, boolean isAllowTextEditor) {
		super();
		
		this.grid = grid;
		this.listener = listener;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.textField = new TextField();
		this.textField.setEditable(isAllowTextEditor);
		
		this.btn = new Button("...");
		this.btn.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				clicked();
			}
		});
		btn.setBorder(null);
				
		// The button is added after the field so it is drawn on top where they overlap.
		this.getChildren().addAll(new Node[]{this.textField, this.btn});
	}
	
	/**
	 * Either listener may be null and is then skipped.
	 */
	private void clicked() {
		if (this.listener != null) {
			this.listener.fireClicked();
		}
		
		IEnGridListener gridListener = grid.getListener();
		if (gridListener != null) {
			gridListener.fireButtonClicked(rowIndex, columnIndex);
		}
	}
	
	/**
	 * Exposes the inner field so callers can read and set its text.
	 */
	public TextField getTextField() {
		return this.textField;
	}
	
	/**
	 * The field fills the whole inner area and the button takes the rightmost 18 pixels inside the
	 * right inset, overlapping the field. In a 100 by 24 region with zero insets, the field spans
	 * 0 to 100 and the button 82 to 100, both 24 high.
	 */
	@Override
	 public void layoutChildren() {
	       final double itemWidth = getWidth();
	       final double itemHeight = getHeight();

	       final Insets insets = getInsets();
	       double left = insets.getLeft();
	       double top = insets.getTop();
	       double right = insets.getRight();
	       double bottom = insets.getBottom();
	       final double insideWidth = itemWidth - left - right;
	       final double insideHeight = itemHeight - top - bottom;
	       textField.resizeRelocate(left, top, insideWidth, insideHeight);
	       btn.resizeRelocate(itemWidth - right - 18, top, 18, insideHeight);
	 }
}
