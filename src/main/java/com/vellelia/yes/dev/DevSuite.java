/*
 * Starts the designer as a JavaFX application: main runs SystemInit.init and then launch, which
 * calls start. start applies the default locale from i18n.properties under the app path. It then
 * titles the primary stage and sizes it to the primary screen's visible area, and builds a DevRoot
 * scene with two stylesheets. The close handler and the Delete shortcut are wired before the stage
 * is shown.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.theme.ThemeReader;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yigo.common.i18n.DefaultLocale;

import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javafx.application.Application;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class DevSuite extends Application {

	DevRoot root = null;

	@Override
	public void start(Stage primaryStage) throws Exception {

		String defaultlocale = "";

		File file = new File(GlobalSetting.getAppPath() + "i18n.properties");

		if (file.exists()) {
			PropertyResourceBundle prb = new PropertyResourceBundle(new FileInputStream(file));

			// Without the file or the DEFAULTLOCALE key, no default locale is set here and the
			// title lookup below runs regardless.
			if (prb.containsKey("DEFAULTLOCALE")) {
				defaultlocale = prb.getString("DEFAULTLOCALE");
			}

			// The value normally looks like "zh-CN"; a value without '-' is taken as a
			// language code alone, with an empty country.
			if (defaultlocale != null && !defaultlocale.isEmpty()) {
				int idx = defaultlocale.indexOf('-');
				String language = idx < 0 ? defaultlocale : defaultlocale.substring(0, idx);
				String country = idx < 0 ? "" : defaultlocale.substring(idx + 1);

				DefaultLocale.setDefaultLocale(new DefaultLocale(language, country));
			}
		}

		// 设置国际化
		primaryStage.setTitle(StringTable.getString("General", "AppTitle"));

		// Visual bounds leave out areas such as the taskbar or menu bar, so the stage fills the
		// usable part of the screen.
		Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
		primaryStage.setX(screenBounds.getMinX());
		primaryStage.setY(screenBounds.getMinY());
		primaryStage.setWidth(screenBounds.getWidth());
		primaryStage.setHeight(screenBounds.getHeight());

		root = new DevRoot();

		Scene scene = new Scene(root, screenBounds.getWidth(), screenBounds.getHeight());

		String css = ThemeReader.class.getResource("skin.css").toExternalForm();
		scene.getStylesheets().add(css);

		scene.getStylesheets().add(FxWidgets.getCss());

		primaryStage.setScene(scene);

		int osID;
		String osName = System.getProperty("os.name");

		// An OS name longer than three characters that starts with "Mac", in any case, counts as
		// Mac; only the other systems maximize the stage.
		if (osName.length() > 3 && "Mac".equalsIgnoreCase(osName.substring(0, 3))) {
			osID = 0;
		} else {
			osID = 1;
		}

		if (osID == 1) {
			primaryStage.setMaximized(true);
		}

		primaryStage.setOnCloseRequest(new CloseRequestHandler(this));

		initShortCuts(scene);

		primaryStage.show();

	}

	private void initShortCuts(Scene scene) {
		// Pressing Delete anywhere in the scene runs FireDeleteTask with this application.
		scene.getAccelerators().put(new KeyCodeCombination(KeyCode.DELETE), new FireDeleteTask(this));
	}

	public static void main(String[] args) {

		SystemInit.init();

		launch(args);
	}
}
