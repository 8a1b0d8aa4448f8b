/*
 * Drives the launcher window: it reads the saved server URL, tests the server, fetches the update
 * lists and starts BackgroundAppUpdate, then loads the downloaded jars and hands the stage to the
 * application class. load must run first; it calls init, builds the update pane and calls update
 * when a URL is known and the server answers. The background task calls bind when it is scheduled
 * and updateConfig when it succeeds. updateConfig creates the app, and startApp swaps the app's
 * region into the scene. Errors at each stage are shown in a message dialog instead of being
 * thrown.
 */
package com.vellelia.yes.launcher;

import com.vellelia.yes.launcher.i18n.ResReader;
import com.vellelia.yes.launcher.i18n.StringTable;
import com.vellelia.yes.launcher.i18n.StringTableReader;
import com.vellelia.yes.launcher.pane.MessageDialog;
import com.vellelia.yes.launcher.pane.UpdatePane2;
import com.vellelia.yes.start.IApp;
import com.vellelia.yes.start.IStarter;
import com.vellelia.yes.start.common.Settings;
import com.vellelia.yes.start.common.UpdateUtils;
import com.vellelia.yes.start.common.VersionInfo;
import com.vellelia.yes.start.data.UpdateData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Properties;

import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.commons.io.FileUtils;

public class Starter implements IStarter{
	private String URL;
	private Stage primaryStage;
	private IApp app;
	/**
	 * Prefixed straight onto file names such as launcher.properties, so a non-empty value must end
	 * with a separator; the empty default resolves those files against the working directory.
	 */
	private String launchPath = "";
	
	public void load(Stage primaryStage) throws Exception {
		this.primaryStage = primaryStage;
		
		this.primaryStage.setTitle(StringTable.getString("Starter", "Title"));
		this.primaryStage.setMaximized(true);
		
		primaryStage.getIcons().add(ResReader.getImage("appicon.png"));
		
		// Closing the window cleans up any app that was created and cancels a running update, but
		// only while the app has not yet started.
		primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				if( app!= null ){
					app.clean();
				}
				if(task != null && !SUCCESS){
					task.cancel();
				}
			}
		});
		
		init();
		
		StackPane root = new StackPane();
		pane= new UpdatePane2(this);
		root.getChildren().add(pane);
		primaryStage.setScene(new Scene(root));
		primaryStage.show();
		

		if(URL!=null){//if URL is null ,you must config URL first !
			pane.setURL(URL);		
			if(Utils.connect(URL)){//test URL ,if URL is not valid ,you must config URL !
				update();
			}
		}
	}

	private UpdatePane2 pane = null;
	private Task<Boolean> task = null;
	@Override
	public void bind(Task<Boolean> task) {
		this.task = task;
		pane.toggleToUpdate();
		pane.getMsg().textProperty().bind(task.messageProperty());
		pane.getProgressBar().progressProperty().bind(task.progressProperty());
	}
	
	public void setPath(String path){
		this.launchPath = path;
	}
	
	@Override
	public void setURL(String URL) {
		this.URL = URL;
	}
	
	/**
	 * Set only after startApp succeeds, and read by the close handler to decide whether to cancel
	 * the task.
	 */
	private boolean SUCCESS= false;
	public void startApp(){
		System.out.println("Yigo starting...");
		try{
			app.init();
			primaryStage.setMaximized(true);
			primaryStage.setResizable(true);
			// Replaces the update pane with the app's own region inside the existing scene.
			primaryStage.getScene().setRoot(app.toRegion());
			if(!primaryStage.isShowing()){
				primaryStage.show();
			}
			SUCCESS = true;
		}catch(Throwable e){
			showError(StringTable.getString("Starter", "AppStartError"));
			// A failed start also removes the local app and config MD5 records.
			Utils.deleteMD5();
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before the pane is built, because the Settings paths and theme locations depend on
	 * launchPath. A missing or unreadable launcher.properties leaves URL unchanged, so it can stay
	 * null.
	 */
	public void init() throws Exception {
		Settings.init(launchPath);
		ResReader.externalTheme = Settings.theme_path;
		StringTableReader.externalTheme = Settings.theme_path;
		Properties props = new Properties();
		File launcher = new File(launchPath + "launcher.properties");
		if(launcher.exists()){
			InputStream in = null;
			try {
				in = new FileInputStream(launcher);
				props.load(in);
				this.URL = props.getProperty("URL");
			} catch (Throwable e) {
				e.printStackTrace();
			}finally{
				if(in!=null)in.close();
			}
		}
	}
	
	@Override
	public void update(){		
		try{
			// Clears the temp directory before fresh MD5 data is fetched into it.
			FileUtils.deleteDirectory(new File(Settings.temp_path));
			double version = Utils.getSvrStarterVersion(URL);
			// The version stored here is read later through getSvrVer for the smartclient folder
			// name and for version.xml.
			VersionInfo.setSvrVer(version);
			System.out.println("got server version : "+version);
			String svrMD5Path = URL + "/" + "App.md5";
			UpdateData updateData = UpdateUtils.extractUpdate("App",svrMD5Path,Settings.temp_app_md5_path,Settings.app_md5_path);
			
			// Starter files are added to the update only when VersionInfo reports a change.
			if(VersionInfo.changed()){
				Utils.extractStarterFileInfo(URL,version,updateData);
			}
			
			BackgroundAppUpdate task = new BackgroundAppUpdate(this, updateData, URL);
			task.start();
		}catch(Throwable e){
			showError(StringTable.getString("Starter", "UpdateAppError"));
			e.printStackTrace();
		}
	}


	/**
	 * when app,smartclient,configuration all ready, you must call this method ,start to startApp
	 */
	@Override
	public void updateConfig(){
		try{
			// Must come before Class.forName below, which resolves the app class through the
			// context class loader that loadJar replaces on this thread.
			loadJar(Settings.bin_path);
			Properties props = new Properties();
			String launcherPath = launchPath + "launcher.properties";
			// Writes the URL that just worked so that init finds it on the next launch.
			OutputStream fos = new FileOutputStream(launcherPath);
			props.setProperty("URL",URL);
			props.store(fos,"store");
			fos.close();
			
			if(VersionInfo.changed()){
				// The new server version goes into version.xml only after every file has been
				// downloaded.
				Utils.setLocalStarterVer(launchPath, VersionInfo.getSvrVer());
			}
			
			Class<?> clazz = Class.forName("com.vellelia.yes.fxapp.main.App",true,Thread.currentThread().getContextClassLoader());
			app = (IApp) clazz.newInstance();
			app.setURL(URL);
			app.setStarter(this);
			app.setExtSkin(Settings.theme_path);
			// From here on app is non-null, so closing the window calls its clean method.
			app.update();
		}catch(Throwable e){
			showError(StringTable.getString("Starter", "UpdateConfigError"));
			e.printStackTrace();
		}
	}
	
	/**
	 * add jar file to classLoader
	 * @param libPath
	 * @throws Throwable
	 */
	private void loadJar(String libPath) throws Throwable {
		System.out.println("loading app jar.........");
		File file = new File(libPath); 
		// Only the top level of libPath is scanned for names ending in .jar; listFiles returns
		// null when the path is not a directory, and in that case the loader is left unchanged.
		File[] jarFiles = file.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		int count = 0;
		if (jarFiles != null) {
			ArrayList<URL> urlArray = new ArrayList<URL>();
			for (File jar : jarFiles) {
				URL url = jar.toURI().toURL();
				urlArray.add(url);
				count++;
			}
			URL[] vURL = urlArray.toArray(new URL[0]);
			// The new loader uses the current context loader as its parent and is installed on the
			// calling thread only, so each call stacks one more loader on top.
			URLClassLoader classLoader = new URLClassLoader(vURL,Thread.currentThread().getContextClassLoader());
			Thread.currentThread().setContextClassLoader(classLoader);
			System.out.println("loading app jar success !");
		}
		System.out.println("jar file count : "+count);
	}

	@Override
	public void showError(String msg) {
		String title = StringTable.getString("Starter", "Tip");
		MessageDialog dialog = new MessageDialog(title);
		dialog.show(msg);
	}
}
