/*
 * Shows the same update progress view laid out in a GridPaneEx: a caption label, a file name label
 * and a progress bar. The grid is kept the size of this StackPane by layoutChildren. Callers
 * change the text through setTitle and setLabelFileName and the progress through getProcessBar.
 */
package com.vellelia.yes.launcher.pane;

import com.vellelia.yes.launcher.fxext.GridPaneEx;
import com.vellelia.yes.launcher.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;

public class AppUpdatePane2 extends StackPane {	
	private GridPaneEx gridPane = null;
	
	private Label labelTip = null;
	
	private Label labelFile = null;

	private ProgressBar progress = null;
	
	public AppUpdatePane2(){
		gridPane = new GridPaneEx(
				new Object[][]{	{0,130},{0,120},{0,300}},
				new Object[][]{	{0,100},{0,130},{0,270},{0, 250}});
		
		
		gridPane.setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
		gridPane.setHgap(5.0);
		gridPane.setVgap(5.0);

		getChildren().add(gridPane);
		
		labelTip = new Label(StringTable.getString("Starter", "UpdateAppTip"));
		gridPane.addNode(labelTip, 1, 1, 1, 1);
		
		labelFile = new Label();
		gridPane.addNode(labelFile, 2, 1, 2, 1);
		
		labelTip.setStyle("-fx-font-family : 'Microsoft YaHei';-fx-text-fill: #000000;-fx-font-size : 14;");
		labelFile.setStyle("-fx-font-family : 'Microsoft YaHei';-fx-text-fill: #000000;-fx-font-size : 14;");
		
		// Unlike AppUpdatePane, this bar starts empty at 0.0.
		progress = new ProgressBar(0.0);
		progress.setMaxWidth(Double.MAX_VALUE);
		progress.setPrefHeight(30.0);
		
		gridPane.addNode(progress, 1, 2, 3, 1);
	}
	
	/**
	 * autosize refits the label to the new text straight away.
	 */
	public void setLabelFileName(String fileName){
		this.labelFile.setText(fileName);
		this.labelFile.autosize();
	}
	
	public ProgressBar getProcessBar(){
		return this.progress;
	}
	
	public Label getLabelFile(){
		return this.labelFile;
	}
	
	/**
	 * Places the grid at the origin with exactly this pane's current width and height. This
	 * replaces StackPane's alignment-based layout, so on each layout pass the grid fills the pane.
	 */
	protected void layoutChildren(){
		double width = getWidth();
		double height = getHeight();
		
		gridPane.resizeRelocate(0, 0, width, height);
	}
	
	public void setTitle(String title){
		this.labelTip.setText(title);
	}
}
