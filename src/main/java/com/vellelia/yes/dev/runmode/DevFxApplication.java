/*
 * JavaFX entry point that shows the run workspace held by RunningPile in a maximized window. On
 * exit it cleans the workspace and clears the running state.
 */
package com.vellelia.yes.dev.runmode;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class DevFxApplication extends Application {

    private Scene scene = null;
    private DevFxAppWorkSpace appWorkspace = null;

    @Override
    public void start(Stage primaryStage) throws Exception {

        primaryStage.setTitle("");

        primaryStage.setMaximized(true);
        primaryStage.setWidth(500);
        primaryStage.setHeight(400);

        RunningPile.getInstance().setCurrentStage(primaryStage);

        this.appWorkspace = RunningPile.getInstance().getAppWorkSpace();
        this.scene = new Scene(this.appWorkspace, 500, 400);
        primaryStage.setScene(this.scene);

        primaryStage.show();
    }

    public void stop() throws Exception {
        this.appWorkspace.clean();
        // Replacing the root frees the workspace from this scene, because a JavaFX node can be the
        // root of only one scene at a time.
        this.scene.setRoot(new Pane());

        RunningEnv.getInstance().setHasStarted(false);

        RunningPile.getInstance().setCurrentStage(null);
    }
}
