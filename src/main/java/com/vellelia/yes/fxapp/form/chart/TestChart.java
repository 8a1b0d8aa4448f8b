/*
 * Stand-alone JavaFX application that opens a 500 by 400 window. It places a ChartImpl inside a
 * flex-flow panel so the layout can be seen on its own.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yes.fxapp.form.panel.FlexFlowLayoutPanelImpl;
import com.vellelia.yigo.common.def.DefSize;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class TestChart extends Application {

    @Override
    public void start(Stage primaryStage) throws Exception {
	primaryStage.setTitle("TestChart");
	primaryStage.setWidth(500);
	primaryStage.setHeight(400);

	StackPane root = new StackPane();
	Scene scene = new Scene(root, 500, 400);

	FlexFlowLayoutPanelImpl rootPane = new FlexFlowLayoutPanelImpl();
	// The ChartImpl gets no type or model, so it holds no chart node and only the empty pane is
	// laid out.
	rootPane.addRow(new ChartImpl(), new DefSize(1, 50));

	root.getChildren().add(rootPane);

	primaryStage.setScene(scene);
	primaryStage.show();
    }

    public static void main(String[] args) {
	Application.launch(args);
    }

}
