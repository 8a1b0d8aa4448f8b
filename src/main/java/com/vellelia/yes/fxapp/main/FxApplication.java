/*
 * JavaFX entry point. main reads the app resource bundle for the solution path and an optional
 * skin, and runs ApplicationStart before launching. The launched application builds an
 * AppWorkspace as the scene root. A failed workspace load is shown in a dialog, but the window
 * still opens with the workspace as it stands. stop fires an exit event through the workspace.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.global.AppInfo;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.res.ResReader;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.i18n.StringTableReader;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class FxApplication extends Application {
	private AppWorkspace appWorkspace = null;

	@Override
	public void start(Stage primaryStage) throws Exception {
		primaryStage.setTitle(StringTable.getString(null, "", "AppTitle"));
		primaryStage.setMaximized(true);
		primaryStage.getIcons().add(ResReader.getImage("appicon.png"));
		primaryStage.setWidth(500);
		primaryStage.setHeight(400);

		appWorkspace = new AppWorkspace();
		try {
			appWorkspace.load();
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(primaryStage, e);
		}
		Scene scene = new Scene(appWorkspace, 500, 400);
		appWorkspace.addExternalTheme(ThemeReader.externalTheme);
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	@Override
	public void init() throws Exception {
		super.init();
		// JavaFX calls init before start, so both theme paths are set before the stage and
		// workspace are built.
		StringTableReader.externalTheme = AppSetting.getAppPath() + "/theme";
		ThemeReader.externalTheme = AppSetting.getAppPath() + "/theme";
	}

	@Override
	public void stop() throws Exception {
		appWorkspace.fireEvent("exit", appWorkspace.getVE());
	}

	public static void main(String[] args) {
		AppInfo.setAppPath(AppSetting.getAppPath());
		// The bundle "app" is resolved from the classpath and cast to PropertyResourceBundle; a
		// missing SolutionPath key throws MissingResourceException before anything starts.
		PropertyResourceBundle rb = (PropertyResourceBundle) ResourceBundle.getBundle("app");
		String solutionPath = rb.getString("SolutionPath");
		if (rb.containsKey("Skin")) {
			ThemeReader.defaultTheme = rb.getString("Skin");
		}

		ApplicationStart start = new ApplicationStart(solutionPath);
		try {
			start.init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		launch(args);
	}
}
