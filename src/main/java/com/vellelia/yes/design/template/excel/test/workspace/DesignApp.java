/*
 * Launches the designer: main installs and initializes the global meta factory for a fixed
 * solution path before launching JavaFX, start then builds and loads an AppWorkspace as the scene
 * root, and stop sends it the exit event.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.meta.AppMetaFactory;
import com.vellelia.yes.fxapp.res.ResReader;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * 运行程序
 */
public class DesignApp extends Application {
	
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
			// A load failure is reported, but the window still opens, showing whatever the
			// workspace built before the failure.
			appWorkspace.load();
		} catch (Throwable e) {
			e.printStackTrace();
			// 显示错误
			ExceptionDialog.showException(primaryStage, e);
		}

		Scene scene = new Scene(this.appWorkspace, 500, 400);
		primaryStage.setScene(scene);
		primaryStage.show();
	}
	
	public void init() throws Exception {
		super.init();
	}
	
	/**
	 * The exit handler ends with System.exit, so this method does not return normally to the
	 * JavaFX runtime.
	 */
	public void stop() throws Exception {
		this.appWorkspace.fireEvent("exit", this.appWorkspace.getVE());
	}
	
	public static void main(String[] args) {
		String solutionPath = "E:/Code/excel/MapDemo";
		String skin = "blue";
		// 设置MetaFactory
		MetaFactory.setGlobalInstance(new AppMetaFactory(new DefaultMetaResolverFactory(solutionPath)));
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		try { // 初始化
			metaFactory.init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		Application.launch(args);
	}
	
}
