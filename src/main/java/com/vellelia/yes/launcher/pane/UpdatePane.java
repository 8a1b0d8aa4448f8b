/*
 * Builds a browser-like launcher screen: a top bar of home and clear buttons, a URL field and a go
 * button, over a centered image, with a hidden message strip at the bottom. Pressing Enter in the
 * field and clicking go run the same check: a TestConnection request to the address plus
 * "/servlet". Only a Boolean true reply makes the code call the starter's setURL and then update.
 * toggleToUpdate switches once from the URL-setting state to the update state: it swaps the URL
 * field for the progress bar and reveals the message strip. Callers fill the strip through getMsg
 * and getProgressBar.
 */
package com.vellelia.yes.launcher.pane;

import com.vellelia.yes.launcher.Request;
import com.vellelia.yes.launcher.i18n.ResReader;
import com.vellelia.yes.launcher.i18n.StringTable;
import com.vellelia.yes.start.IStarter;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

public class UpdatePane extends BorderPane {
	private ToolBar left = null;
	private ToolBar right = null;
	
	private IStarter starter = null;
	
	private TextField URLField = null;
	private ProgressBar progressBar = null;
	private Label msg = null;
	private Label tip = null;
	private HBox msgBox = null;
	private HBox top = null;
	
	private static final int URLSETTING = 1;
	private static final int UPDATE = 2;
	
	/**
	 * Starts as URLSETTING and is only changed by toggleToUpdate, which sets it to UPDATE for
	 * good.
	 */
	private int STATE = URLSETTING;
	
	public UpdatePane(IStarter starter) {
		this.starter = starter;
		
		left = new ToolBar();
		Button clear = new Button();
		Image m = ResReader.getImage("clearURL.png");
		clear.setGraphic(new ImageView(m));	
		// The button handlers use the URLField field when clicked; it is assigned further down in
		// the constructor, before any click can happen.
		clear.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				URLField.clear();
			}
		});
		
		Button home = new Button();
		m = ResReader.getImage("home.png");
		home.setGraphic(new ImageView(m));
		home.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Fills in a fixed address; the user still has to press Enter or go to test it.
				URLField.setText("http://localhost:8089/yigo");
			}
		});
		
		left.getItems().addAll(home,clear);
		left.setMaxWidth(200.0);
		
		URLField = new TextField();
		URLField.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		URLField.setPromptText(StringTable.getString("Starter", "PromptURL"));
		URLField.getStyleClass().add("url-text-field");
		
		// Only the ENTER key triggers the check; all other keys fall through to normal text
		// editing.
		URLField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ENTER)
				{
					String serverURL = URLField.getText();
					String url = serverURL+"/servlet";		
					Request request = new Request(url);
					Object result;
					try {
						result = request.doRequest(new Object[][] { { "service", "TestConnection" } });
						if (result instanceof Boolean) {
							boolean b = (boolean) result;
							if(b)
							{
								// setURL is called before update, so the starter already has the
								// tested address when the update begins.
								UpdatePane.this.starter.setURL(serverURL);
								UpdatePane.this.starter.update();
							}
						}
					} catch (Throwable e) {
						// Any failure, including Errors from setURL or update, prints only a fixed
						// message and drops the exception details.
						System.out.println("connect failed... ");
					}
				}
			}
		});
		
		progressBar = new ProgressBar();	
		progressBar.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// Starts half full; the bar is not in the scene until toggleToUpdate inserts it.
		progressBar.setProgress(0.5);
		
		progressBar.getStyleClass().add("progress-bar");
		
		right = new ToolBar();
		Button go = new Button();
		m = ResReader.getImage("go.png");
		go.setGraphic(new ImageView(m));
		go.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				String serverURL = URLField.getText();
				String url = serverURL+"/servlet";		
				Request request = new Request(url);
				Object result;
				try {
					// Same check as the Enter handler: only a Boolean true reply stores the URL
					// and starts the update, and any other result does nothing.
					result = request.doRequest(new Object[][] { { "service", "TestConnection" } });
					if (result instanceof Boolean) {
						boolean b = (boolean) result;
						if(b)
						{
							UpdatePane.this.starter.setURL(serverURL);
							UpdatePane.this.starter.update();
						}
					}
				} catch (Throwable e) {
					System.out.println("connect failed... ");
				}
			}
		});
		
		right.getItems().add(go);
		right.setMaxWidth(200);
		
		top = new HBox();
		top.getChildren().addAll(left,URLField,right);
		HBox.setHgrow(URLField, Priority.ALWAYS);
		// The grow priority is set now, while the bar is not yet in top, so it takes effect once
		// toggleToUpdate puts the bar into the same HBox.
		HBox.setHgrow(progressBar, Priority.ALWAYS);
		
		Pane center = new Pane();		
		
		Image image = ResReader.getImage("center.png");
		
		// Both offsets are proportional: 0.5 centers the image horizontally and 0.0 pins it to the
		// top edge.
		BackgroundPosition position = new BackgroundPosition(Side.LEFT,0.5,true,Side.TOP,0.0,true);

		center.setBackground(new Background(new BackgroundImage(image,BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT, position,
                null)));				

		center.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		
		StackPane root = new StackPane();
		
		root.getStyleClass().add("root");
		
		root.getChildren().add(center);
		
		tip = new Label(StringTable.getString("Starter", "UpdateAppTip"));
		msgBox = new HBox();		
		msg = new Label();	
		msgBox.getChildren().addAll(tip,msg);
		msgBox.setMaxWidth(Double.MAX_VALUE);
		msgBox.setPrefHeight(35);
		msgBox.setSpacing(10);
		msgBox.getStyleClass().add("update-msg");
		HBox.setHgrow(msg, Priority.ALWAYS);
		
		// The labels stay invisible but still take their space in the strip until toggleToUpdate
		// shows them.
		tip.setVisible(false);
		msg.setVisible(false);
		
		setTop(top);
		setCenter(root);
		setBottom(msgBox);
		
		// skin.css is looked up next to the ResReader class. Its style classes (url-text-field,
		// progress-bar, root, update-msg) are assigned above.
		String css = ResReader.class.getResource("skin.css").toExternalForm();	
		getStylesheets().add(css);
	}
	
	public ProgressBar getProgressBar() {
		return this.progressBar;
	}
	
	public Label getMsg(){
		return this.msg;
	}
	
	public HBox getMsgBox(){
		return this.msgBox;
	}
	
	public void setURL(String URL){
		this.URLField.setText(URL);
	}
	
	/**
	 * Returns at once if already in UPDATE, so repeated calls cannot remove the progress bar that
	 * sits at index 1.
	 */
	public void toggleToUpdate(){
		if(STATE == UPDATE)
		{
			return;
		}
		else
		{
			// Replace the URL field in the top bar with the progress bar
			top.getChildren().remove(1);
			// Index 1 is the middle slot between the left and right toolbars, so the bar takes
			// over the URL field's place and grow priority.
			top.getChildren().add(1,progressBar);
			this.setTop(top);
			
			tip.setVisible(true);
			msg.setVisible(true);
			// No method sets the state back to URLSETTING, so the URL field cannot return once
			// replaced.
			STATE = UPDATE;
		}
	}	
}
