/*
 * Scroll pane that puts a gray column of number labels (a VBox) beside a TextAreaEx that grows to
 * fill an HBox. The text area drives the column by calling addRowIndex and deleteRowIndex and
 * reads n through getCurrentCount, so n must stay equal to the number of labels. After each change
 * reSetNumber renumbers every label from 1, and clearContent goes back to a single label "1".
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class TextPane extends ScrollPane {

	private VBox left = null;
	private TextAreaEx right = null;
	
	private int n = 1;
	
	public TextPane() {
		this.left = new VBox();
		this.right = new TextAreaEx(this);	
		
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		HBox box = new HBox();
		box.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		
		right.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		HBox.setHgrow(right, Priority.ALWAYS);
		
		left.getChildren().clear();
		left.setPrefWidth(20);
		left.setStyle("-fx-background-color:#dbdbdb;");
		left.setPadding(new Insets(4, 0, 4, 0));
		left.getChildren().add(getLabel(n+""));
		
		box.getChildren().addAll(new Node[]{left, right});
		
		this.setHbarPolicy(ScrollBarPolicy.NEVER);
		
		this.setSnapToPixel(true);
		
		this.setContent(box);
	}
	
	public void setText(String text) {
		this.right.setText(text);
	}
	
	public String getText() {
		return this.right.getText();
	}
	
	
	public void addRowIndex() {
		n++;
		left.getChildren().add(getLabel(""));
		this.reSetNumber();
	}
	
	public void deleteRowIndex() {
		n--;
		// Removes the last label; on an empty column size()-1 is -1 and remove throws
		// IndexOutOfBoundsException.
		left.getChildren().remove(left.getChildren().size()-1);
		this.reSetNumber();
	}
	
	/**
	 * New labels are added with empty text, so their numbers come only from this pass, which gives
	 * label i the text i+1.
	 */
	private void reSetNumber() {
		for(int i=0;i<left.getChildren().size();i++) {
			Label label = (Label) left.getChildren().get(i);
			label.setText((i+1)+"");
		}
	}
	
	private Label getLabel(String text) {
		Label txt = new Label(text);
		txt.setPrefWidth(20);
		txt.setAlignment(Pos.CENTER);
		txt.setPadding(new Insets(2, 0, 2, 0));
		return txt;
	}
	
	
	public void clearContent() {
		this.left.getChildren().clear();
		this.right.setText(null);
		this.n=1;
		left.getChildren().add(getLabel(n+""));
	}

	public void setWidths(double cl, double cr) {
		// A negative cl leaves the number column's width as it is, while cr is always applied.
		if(cl > -1) this.left.setPrefWidth(cl);
		this.right.setPrefWidth(cr);
	}
	
	public void setHeights(double height) {
		this.left.setPrefHeight(height);
		this.right.setPrefHeight(height);
	}
	
	public int getCurrentCount() {
		return this.n;
	}
}
