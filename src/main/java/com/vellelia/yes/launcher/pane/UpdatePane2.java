/*
 * Builds the launcher's update screen: an address bar on top, a background image in the center,
 * and a hidden progress area at the bottom. Pressing Enter in the address field or clicking the go
 * button sends a TestConnection request to the typed address plus "/servlet". Only a Boolean true
 * reply stores the address in the starter and then calls its update. Any other reply does nothing,
 * and a thrown failure only prints a console line. toggleToUpdate reveals the progress bar and
 * labels once, and the getters let outside code drive them.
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
import javafx.scene.layout.VBox;

public class UpdatePane2 extends BorderPane{
	private ToolBar left = null;
	private ToolBar right = null;
	private IStarter starter = null;
	private TextField URLField = null;
	private ProgressBar progressBar = null;
	private Label msg = null;
	private Label tip = null;
	private HBox msgBox = null;
	private VBox bottom = null;
	private HBox top = null;
	
	// 状态1：输入服务器URL地址界面;状态2：正在更新界面;
    private static final int URLSETTING = 1;
    private static final int UPDATE = 2;
    /**
     * Starts in the URL-entry state; only toggleToUpdate changes it, and nothing here switches it
     * back.
     */
    private int STATE = URLSETTING;
    
	public UpdatePane2(IStarter starter) {
		this.starter = starter;
		//top
		left = new ToolBar();
		
		Button clear = new Button();
		Image icon = ResReader.getImage("clearURL.png");
		clear.setGraphic(new ImageView(icon));
		clear.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// URLField is assigned further down, but this handler only runs after construction
				// has finished, so the field exists by then.
				URLField.clear();
			}
		});
		
		Button home = new Button();
		icon = ResReader.getImage("home.png");
		home.setGraphic(new ImageView(icon));
		home.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Only fills in the default local address; the user still has to press Enter or go
				// to test it.
				URLField.setText("http://localhost:8089/yes");
			}
		});
		
		left.getItems().addAll(home,clear);
		left.setMaxWidth(200);

		URLField = new TextField();
		URLField.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		URLField.setPromptText(StringTable.getString("Starter", "PromptURL"));
		URLField.getStyleClass().add("url-text-field");
		URLField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ENTER){
					String serverURL = URLField.getText();
					String url = serverURL + "/servlet";
					Request request = new Request(url);
					Object result;
					try {
						result = request.doRequest(new Object[][]{{"service","TestConnection"}});
						// A non-Boolean reply or false is dropped silently. setURL runs before
						// update so the starter already holds the address when updating begins.
						if(result instanceof Boolean){
							if((Boolean)result == true) {
								starter.setURL(serverURL);
								starter.update();
							}
						}
					} catch (Throwable e) {
						// Catching Throwable means any failure stays on the console, and the pane
						// keeps showing the address for another try.
						System.out.println("connect failed... ");
					}
				}
			}
		});

		right = new ToolBar();
		Button go = new Button();
		icon = ResReader.getImage("go.png");
		go.setGraphic(new ImageView(icon));
		go.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				String serverURL = URLField.getText();
				String url = serverURL + "/servlet";
				Request request = new Request(url);
				Object result;
				try {
					result = request.doRequest(new Object[][]{{"service","TestConnection"}});
					if(result instanceof Boolean){
						if((Boolean)result == true) {
							starter.setURL(serverURL);
							starter.update();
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
		// Only the text field absorbs extra width; both toolbars are capped at 200.
		HBox.setHgrow(URLField, Priority.ALWAYS);
		
		Pane center = new Pane();
		Image image = ResReader.getImage("center.png");
		// Horizontal 0.5 as a proportion centers the image across the width, and vertical 0 pins
		// it to the top edge.
		BackgroundPosition position = new BackgroundPosition(Side.LEFT, 0.5, true, Side.TOP, 0, true);  
		center.setBackground(new Background(new BackgroundImage(image, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, position, null)));
		center.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		StackPane root = new StackPane();
		root.getStyleClass().add("root");
		root.getChildren().add(center);
		
		tip = new Label(StringTable.getString("Starter", "UpdateAppTip"));
		
		msg = new Label();
		bottom = new VBox();
		bottom.getStyleClass().add("bottom");
		bottom.setPrefHeight(80);
		bottom.setSpacing(10);
		
		progressBar = new ProgressBar();
		progressBar.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		progressBar.getStyleClass().add("progress-bar");
		// An invisible node still takes its layout space, so the bottom area keeps its height
		// before an update starts.
		progressBar.setVisible(false);
		
		msgBox = new HBox();
		msgBox.getChildren().addAll(tip,msg);
		msgBox.setMaxWidth(Double.MAX_VALUE);
		msgBox.setPrefHeight(35);
		msgBox.setSpacing(10);
		msgBox.getStyleClass().add("update-msg");
		HBox.setHgrow(msg, Priority.ALWAYS);
		
		tip.setVisible(false);
		msg.setVisible(false);
		
		bottom.getChildren().addAll(progressBar,msgBox);
		// The progress bar takes whatever height is left in the 80-pixel bottom box after the
		// 35-pixel message row and the spacing.
		VBox.setVgrow(progressBar, Priority.ALWAYS);	
		
		this.setTop(top);
		this.setCenter(root);
		this.setBottom(bottom);
		
        String css = ResReader.class.getResource("skin.css").toExternalForm();
        getStylesheets().add(css);
    	
	}
	
	/**
	 * These getters let the update process set progress and message text on the controls built
	 * here.
	 */
	public ProgressBar getProgressBar(){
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
	
	//切换到更新状态(状态2)
	public void toggleToUpdate(){
		//根据当前状态判断
		if(STATE == UPDATE) return;
		
		//切换操作
		this.progressBar.setVisible(true);
		this.tip.setVisible(true);
		this.msg.setVisible(true);
		
		this.STATE = UPDATE;
	}

}
