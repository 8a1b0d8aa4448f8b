/*
 * Builds an application update progress screen. A background image fills the pane, and a bottom
 * strip stacks a row of two labels (a caption and a file name) above a progress bar. The
 * constructor builds the whole layout once. After that, callers change the text through setTitle
 * and setLabelFileName and move the bar through the object returned by getProcessBar.
 */
package com.vellelia.yes.launcher.pane;

import com.vellelia.yes.launcher.i18n.ResReader;
import com.vellelia.yes.launcher.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class AppUpdatePane extends BorderPane {	
	
	private Label labelTip = null;
	
	private Label labelFile = null;

	private ProgressBar progress = null;
	
	/**
	 * Empty center pane: it only takes the space left above the bottom strip, where the background
	 * image shows through.
	 */
	private Pane pane = null;
	
	public AppUpdatePane(){
		setPadding(new Insets(0.0));
		
		pane = new Pane();
		pane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		Image image = ResReader.getImage("updatebackground.png");
		// The image is set on this BorderPane rather than on the center pane, so it sits centered
		// behind both the empty area and the bottom strip. It is drawn at its own size and never
		// tiled.
		setBackground(new Background(new BackgroundImage(image,BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT, BackgroundPosition.CENTER,
                BackgroundSize.DEFAULT)));
		
		HBox hBox = new HBox();
		hBox.setPrefHeight(20.0);
		hBox.setSpacing(10.0);
		hBox.setPadding(new Insets(0.0,0.0,0.0,3.0));
		
		labelTip = new Label(StringTable.getString("Starter", "UpdateAppTip"));
		labelTip.setMinWidth(50.0);
		
		labelFile = new Label("C:\\Users\\Administrator\\Desktopopppppppppppgggggggggggggggg");
		
		labelTip.setStyle("-fx-font-family : 'Microsoft YaHei';-fx-text-fill: #000000;-fx-font-size : 12;");
		labelFile.setStyle("-fx-font-family : 'Microsoft YaHei';-fx-text-fill: #000000;-fx-font-size : 12;");
		// CLIP cuts an overlong name at the label's edge instead of replacing its end with an
		// ellipsis.
		labelFile.setTextOverrun(OverrunStyle.CLIP);
		
		labelTip.setMaxSize(Double.MAX_VALUE,Double.MAX_VALUE);
		
		hBox.getChildren().addAll(labelTip,labelFile);
		
		// The bar starts half full until a caller sets a value through getProcessBar.
		progress = new ProgressBar(0.5);
		progress.setPrefHeight(22);
		progress.setMaxWidth(Double.MAX_VALUE);
		
		VBox vBox = new VBox();
		vBox.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		vBox.setPrefHeight(50.0);
		vBox.setSpacing(5.0);
		vBox.getChildren().addAll(hBox,progress);
		
		setCenter(pane);
		setBottom(vBox);
	}
	
	/**
	 * autosize resizes the label to its preferred size for the new text at once, without waiting
	 * for the next layout pass.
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
	 * Replaces the localized "UpdateAppTip" caption set in the constructor.
	 */
	public void setTitle(String title){
		this.labelTip.setText(title);
	}
}
