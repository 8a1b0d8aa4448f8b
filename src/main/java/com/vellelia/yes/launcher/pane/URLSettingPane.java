/*
 * Lets the user enter a server address, test it, and then start the update. The Test button sends
 * a TestConnection request to the address plus "/servlet". Only a Boolean true reply stores the
 * address in the IStarter and enables Connect, and Connect then calls the starter's update. The
 * form sits in a GridPaneEx inside a StackPane in the center, with both buttons right-aligned in a
 * bottom bar over a background image.
 */
package com.vellelia.yes.launcher.pane;

import com.vellelia.yes.launcher.Request;
import com.vellelia.yes.launcher.fxext.GridPaneEx;
import com.vellelia.yes.launcher.i18n.ResReader;
import com.vellelia.yes.launcher.i18n.StringTable;
import com.vellelia.yes.start.IStarter;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class URLSettingPane extends BorderPane {
	private Label urlLabel = null;
	private TextField urlTextField = null;
	private Label successLabel = null;
	
	private Button connectButton = null;
	private Button testButton = null;
	
	private IStarter starter;
	
	private GridPaneEx gridPaneEx = null;
	
	private StackPane root = null;
	
	private HBox hBox = null;
	
	public URLSettingPane(IStarter starter){
		this.starter = starter;
		
		root = new StackPane();
		gridPaneEx = new GridPaneEx(
				new Object[][]{	{0,140},{0,30},{0,60},{0, 70}},
				new Object[][]{	{0,80},{0,60},{0, 210},{0,60},{0, 90}});
		
		gridPaneEx.setHgap(10.0);
		gridPaneEx.setVgap(10.0);
		gridPaneEx.setOpacity(1.0);
		
		// The background is set on this BorderPane, so it spans behind both the centered grid and
		// the bottom button bar.
		Image image = ResReader.getImage("urlbackground.png");
		setBackground(new Background(new BackgroundImage(image,BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT, BackgroundPosition.CENTER,
                BackgroundSize.DEFAULT)));
		root.getChildren().add(gridPaneEx);
		
		urlLabel = new Label(StringTable.getString("Starter", "URL"));
		urlLabel.setMaxHeight(Double.MAX_VALUE);
		urlLabel.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");
		gridPaneEx.addNode(urlLabel, 1, 1, 1, 1);
		
		urlTextField = new TextField();
		urlTextField.setMaxHeight(Double.MAX_VALUE);
		urlTextField.setStyle("-fx-font-size:14.5;");
		urlTextField.setText("http://localhost:8089/yes");
		gridPaneEx.addNode(urlTextField, 2, 1, 1, 1);
		
		successLabel = new Label("");
		successLabel.setMaxHeight(Double.MAX_VALUE);
		successLabel.setAlignment(Pos.CENTER);
		successLabel.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");
		gridPaneEx.addNode(successLabel, 3, 1, 1, 1);
		
		hBox = new HBox();
		hBox.setOpacity(1.0);
		testButton = new Button(StringTable.getString("Starter", "Test"));
		testButton.setMaxHeight(Double.MAX_VALUE);
		testButton.setMaxWidth(50.0);
		testButton.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");
		
		connectButton = new Button(StringTable.getString("Starter", "Connect"));
		connectButton.setMaxHeight(Double.MAX_VALUE);
		connectButton.setMaxWidth(50.0);
		connectButton.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");
		
		hBox.getChildren().addAll(testButton,connectButton);
		hBox.setPrefHeight(20.0);
		hBox.setMaxWidth(Double.MAX_VALUE);
		hBox.setSpacing(15.0);
		hBox.setAlignment(Pos.CENTER_RIGHT);
		// Insets run top, right, bottom, left: 50 keeps the buttons away from the right edge and
		// 30 lifts them off the bottom.
		hBox.setPadding(new Insets(10.0, 50.0, 30.0, 10.0));
		setBottom(hBox);
		
		this.setCenter(root);
		

		// Connect stays disabled until a connection test succeeds
		connectButton.setDisable(true);
		connectButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				try {
					// Any failure of update, including Errors, is only printed, and the pane stays
					// as it is.
					URLSettingPane.this.starter.update();	
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		testButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				String serverURL = urlTextField.getText();
				String url = serverURL+"/servlet";	
				Request request = new Request(url);
				boolean successed = false;
				try {
					// The request carries one name/value pair that selects the TestConnection
					// service.
					Object result = request.doRequest(new Object[][] { { "service", "TestConnection" } });
					// A non-Boolean reply, a false reply or any thrown error leaves successed
					// false.
					if (result instanceof Boolean) {
						boolean b = (boolean) result;
						successed = b;
						if (successed) {
							URLSettingPane.this.starter.setURL(serverURL);
							// Only a success sets this text, and nothing in this pane resets it.
							successLabel.setText("success !");
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Runs on every Test click. A failed test disables Connect again even after an
				// earlier success, while the starter keeps the URL stored by that earlier success.
				connectButton.setDisable(!successed);
			}
		});
	}
}
