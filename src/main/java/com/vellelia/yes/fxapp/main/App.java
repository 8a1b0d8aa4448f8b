/*
 * Adapts the application to the IApp start interface, exposing an AppWorkspace as its JavaFX
 * region. init records the application path, runs ApplicationStart on the configured path and then
 * loads the workspace; update extracts a configuration update from the server URL and runs it in a
 * BackgroundConfigUpdate, so setURL and setStarter must come first. clean fires the workspace's
 * exit event, which ends the process.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.global.AppInfo;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.i18n.StringTableReader;
import com.vellelia.yes.start.IApp;
import com.vellelia.yes.start.IStarter;
import com.vellelia.yes.common.util.PathUtil;
import com.vellelia.yes.start.common.Settings;
import com.vellelia.yes.start.common.UpdateUtils;
import com.vellelia.yes.start.data.UpdateData;

import javafx.scene.layout.Region;

public class App implements IApp {
	private AppWorkspace workspace = new AppWorkspace();
	private String URL;
	private IStarter starter;
	
	@Override
	public Region toRegion() {
		return this.workspace;
	}

	@Override
	public void setURL(String URL) {
		this.URL = URL;
		// Also stored in ProxySetting for use outside this object.
		ProxySetting.setURL(URL);
	}

	@Override
	public void setStarter(IStarter starter) {
		this.starter = starter;
	}

	@Override
	public void setExtSkin(String skinPath) {
		// Applied both to the static theme and string-table readers and to the workspace's
		// stylesheets.
		StringTableReader.externalTheme = skinPath;
		ThemeReader.externalTheme = skinPath;
		this.workspace.addExternalTheme(skinPath);
	}

	@Override
	public void init() throws Throwable {
		AppInfo.setAppPath(PathUtil.getAppPath(App.class));
		ApplicationStart loader = new ApplicationStart(Settings.config_path);
		loader.init();
		this.workspace.load();
	}

	@Override
	public void update() throws Throwable {
		UpdateData updateData = UpdateUtils.extractUpdate("Config", URL + Settings.separator + "attach",
				Settings.temp_config_md5_path, Settings.config_md5_path);
		BackgroundConfigUpdate updater = new BackgroundConfigUpdate(starter, updateData, URL);
		updater.start();
	}

	@Override
	public void clean() {
		this.workspace.fireEvent("exit", this.workspace.getVE());
	}
}
