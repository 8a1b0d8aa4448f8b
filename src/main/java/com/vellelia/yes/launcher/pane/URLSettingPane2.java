/*
 * Gives the same server-address form as URLSettingPane: URL label, text field, result label, and
 * Connect and Test buttons, all in one GridPaneEx. Test sends a TestConnection request to the
 * typed address plus "/servlet". Only a Boolean true reply stores the address in the IStarter and
 * enables Connect, and Connect calls the starter's update. layoutChildren keeps the grid the size
 * of this StackPane. setStarter can change which starter the buttons act on.
 */
package com.vellelia.yes.launcher.pane;

import com.vellelia.yes.launcher.Request;
import com.vellelia.yes.launcher.fxext.GridPaneEx;
import com.vellelia.yes.launcher.i18n.StringTable;
import com.vellelia.yes.start.IStarter;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

public class URLSettingPane2 extends StackPane {
	private GridPaneEx gridPane = null;

	private Label urlLabel = null;
	private TextField urlTextField = null;
	private Label successLabel = null;

	private Button connectButton = null;
	private Button testButton = null;

	private IStarter starter;

	public URLSettingPane2(IStarter starter) {
		this.starter = starter;

		gridPane = new GridPaneEx(
				new Object[][] { { 0, 160 }, { 0, 40 }, { 0, 30 } },
				new Object[][] { { 0, 200 }, { 0, 80 }, { 0, 270 }, { 0, 200 } });

		gridPane.setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
		gridPane.setHgap(5.0);
		gridPane.setVgap(5.0);
		gridPane.setStyle("-fx-font-family : 'Microsoft YaHei';-fx-font-size : 14;");

		getChildren().add(gridPane);

		urlLabel = new Label(StringTable.getString("Starter", "URL"));
		urlLabel.setMaxHeight(Double.MAX_VALUE);
		urlLabel.setStyle("-fx-font-size:16;-fx-font-family :'Microsoft YaHei';");
		urlLabel.setAlignment(Pos.CENTER);
		gridPane.addNode(urlLabel, 1, 1, 1, 1);

		urlTextField = new TextField();
		gridPane.addNode(urlTextField, 2, 1, 1, 1);
		urlTextField.setMaxHeight(Double.MAX_VALUE);
		urlTextField.setStyle("-fx-font-size:16;");
		urlTextField.setText("http://localhost:8089/yes");

		successLabel = new Label();
		gridPane.addNode(successLabel, 3, 1, 1, 1);
		successLabel.setMaxHeight(Double.MAX_VALUE);
		successLabel.setAlignment(Pos.CENTER);
		successLabel.setStyle("-fx-font-size:16;-fx-font-family :'Microsoft YaHei';");

		connectButton = new Button(StringTable.getString("Starter", "Connect"));
		gridPane.addNode(connectButton, 1, 2, 1, 1);
		connectButton.setMaxHeight(Double.MAX_VALUE);
		connectButton.setMaxWidth(50.0);
		connectButton.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");

		testButton = new Button(StringTable.getString("Starter", "Test"));
		gridPane.addNode(testButton, 2, 2, 1, 1);
		testButton.setMaxHeight(Double.MAX_VALUE);
		testButton.setMaxWidth(50.0);
		testButton.setStyle("-fx-font-size:14;-fx-font-family :'Microsoft YaHei';");

		// Connect stays disabled until a connection test succeeds
		connectButton.setDisable(true);
		// Exceptions and Errors from update are printed only; nothing is shown to the user.
		connectButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				try {
					URLSettingPane2.this.starter.update();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		testButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				String serverURL = urlTextField.getText();
				String url = serverURL + "/servlet";
				Request request = new Request(url);
				boolean successed = false;
				try {
					Object result = request.doRequest(new Object[][] { { "service", "TestConnection" } });
					// Anything other than a Boolean reply, a false reply, or a thrown error leaves
					// successed false.
					if (result instanceof Boolean) {
						boolean b = (boolean) result;
						successed = b;
						if (successed) {
							URLSettingPane2.this.starter.setURL(serverURL);
							// Only success writes this label, and no path here clears it.
							successLabel.setText("连接成功!");
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Each test decides Connect's state afresh, so a failed test disables it again
				// after an earlier success.
				connectButton.setDisable(!successed);
			}
		});

		// setStyle replaces the whole inline style, so the font family and size set on the grid
		// earlier no longer apply there. Only the background color remains.
		gridPane.setStyle("-fx-background-color:#86c6fe");
	}

	/**
	 * The handlers read the starter field at click time, so a starter set here is used from the
	 * next click on.
	 */
	public void setStarter(IStarter starter) {
		this.starter = starter;
	}

	public GridPaneEx getGridPane() {
		return gridPane;
	}

	/**
	 * Places the grid at the origin with this pane's full current width and height, instead of
	 * StackPane's alignment-based layout.
	 */
	protected void layoutChildren() {
		double width = getWidth();
		double height = getHeight();

		gridPane.resizeRelocate(0, 0, width, height);
	}
}
