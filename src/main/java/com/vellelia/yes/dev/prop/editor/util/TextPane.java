/*
 * Scroll pane that lays out an HBox with a column of row number labels on the left and a
 * TextAreaEx on the right, which takes all spare width. The text area's listener calls addRowIndex
 * and deleteRowIndex as its paragraph count changes. Each call moves rowCount by one, adds or
 * removes the last label, then renumbers every label. rowCount is meant to equal the number of
 * labels, and clearContent resets both to a single row labelled "1".
 */
package com.vellelia.yes.dev.prop.editor.util;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * A text area with a row number column on its left side.
 */
public class TextPane extends ScrollPane{
	
	/**
	 * Starts at 1 to match the single "1" label the constructor puts in the left column.
	 */
	private int rowCount = 1;
	private VBox left = new VBox();
	/**
	 * Field initializers run in order before the constructor body, so left already exists when
	 * this text area is built and registers its listener with this pane.
	 */
	private TextAreaEx right = new TextAreaEx(this);
	
	public TextPane() {
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		
		HBox box = new HBox();
		box.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		right.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		HBox.setHgrow(right, Priority.ALWAYS);
		
		
		left.getChildren().clear();
		left.setPrefWidth(20d);
		left.setStyle("-fx-background-color:#dbdbdb;");
		left.setPadding(new Insets(4,0,4,0));
		left.getChildren().add(this.getLabel(rowCount+""));
		
		box.getChildren().addAll(left,right);
		// The horizontal bar is never shown; with wrapping on in the text area, long lines break
		// instead of scrolling sideways.
		this.setHbarPolicy(ScrollBarPolicy.NEVER);
		this.setSnapToPixel(true);
		
		this.setContent(box);
	}
	public void setText(String value){
		this.right.setText(value);
	}
	public String getText(){
		return this.right.getText();
	}
	public void addRowIndex(){
		rowCount++;
		// The new label starts blank because reSetNumber, called next, writes the number into
		// every label.
		left.getChildren().add(this.getLabel(""));
		reSetNumber();
	}
	public void deleteRowIndex(){
		rowCount--;
		left.getChildren().remove(left.getChildren().size()-1);
		reSetNumber();
	}
	/**
	 * Numbers by position rather than from rowCount: with three labels the texts become "1", "2"
	 * and "3" after any add or remove.
	 */
	private void reSetNumber(){
		for(int i = 0;i<left.getChildren().size();i++){
			((Label)(left.getChildren().get(i))).setText((i + 1)+"");
		}
	}
	private Label getLabel(String text){
		Label lable = new Label(text);
		lable.setPrefWidth(20d);
		lable.setAlignment(Pos.CENTER);
		lable.setPadding(new Insets(2,0,2,0));
		return lable;
	}
	public void clearContent() {
		left.getChildren().clear();
		right.setText(null);
		rowCount = 1;
		left.getChildren().add(this.getLabel(rowCount+""));
	}
	public void setWidths(double leftSideWidth,double rightSideWidth) {
		// A negative left width such as -1 leaves the label column's width as it is, while the
		// right side's width is always set.
		if(leftSideWidth>-1){
			left.setPrefWidth(leftSideWidth);
		}
		right.setPrefWidth(rightSideWidth);
	}
	public void setHeights(double height) {
		left.setPrefHeight(height);
		right.setPrefHeight(height);
	}
	public int getCurrentCount() {
		return rowCount;
	}
}
