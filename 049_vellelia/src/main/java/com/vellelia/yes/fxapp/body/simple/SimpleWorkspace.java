/*
 * Builds the main body of the window as a BorderPane: a top bar with an app switcher, the solution
 * title, status labels, the user name, an option button and a user profile, above a split pane
 * with the entry menu on the left and the tabbed form container on the right. The construction
 * order matters, because initMultiApp fills appKey, the app menu and the app-to-server URL map
 * before createWorkspace loads the menu's entries for that key. Switching apps empties the open
 * forms, caches, rights and menu search, points the proxy at the chosen app's server and reloads
 * the menu. Status labels are kept by key so they can be rewritten later.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.body.classic.AboutDialog;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.fxapp.timer.WelcomeForm;
import com.vellelia.yes.view.parser.AppParser;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfo;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfoItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.RightsProviderFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.HashMap;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleWorkspace extends BorderPane implements IWorkspace, ISimpleWorkspace, IContainerPane {

	IWindow window = null;
	IVEHost veHost = null;
	private FormSite formSite = null;

	private AppParser parser = null;

	private Button switchApp = null;
	private Button option = null;
	private SimpleUserProfile userProfile = null;
	private ImageView userImage = null;
	private Label userInfoTip = null;
	/**
	 * Status labels keyed by item key. It stays null when the client app definition has no status
	 * items, and updateStatusInfo and refreshStatusInfo check for that.
	 */
	private HashMap<String, Label> statusInfoMap = null;
	/**
	 * Stays null when the solution defines no apps, and handleSwitchApp then does nothing.
	 */
	private ContextMenu appMenu = null;
	/**
	 * Maps each app key to its server URL, filled from the proxy's server list in initMultiApp. It
	 * is created only after that request returns.
	 */
	private HashMap<String, String> appHostMap = null;
	/**
	 * Key of the current app. It starts empty and stays empty when the solution has no apps, so
	 * createWorkspace then loads entries for an empty key.
	 */
	private String appKey = "";

	private ExSplitPane split = null;
	private SimpleMenuPane menuPane = null;
	private SimpleContainer container = null;
	private ContextMenu optionMenu = null;
	private ContextMenu userMenu = null;
	private WelcomeForm timer = null;

	/**
	 * The order is required: the parser must exist before the top pane evaluates status formulas,
	 * and initMultiApp must set appKey before initWorkspace asks the menu pane to load entries.
	 */
	public SimpleWorkspace(IWindow window, IVEHost veHost, FormSite formSite) throws Throwable {
		this.window = window;
		this.veHost = veHost;
		this.formSite = formSite;

		this.parser = new AppParser(this.veHost.getVE());
		this.initMultiApp();
		this.initWorkspace();

		// A filter runs in the capturing phase, so it sees every mouse press inside the workspace
		// even if a child control consumes the press later.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new KeepEventHandler(this, window, veHost));
		new WorkspaceStartupTask(this).start();
	}

	private void initWorkspace() throws Throwable {
		this.getStyleClass().add("simple");
		this.createTopPane();
		this.createWorkspace();
	}

	private void createTopPane() throws Throwable {
		// One row and twelve columns. Nodes below are placed at columns 0, 1, 8, 9, 10 and 11, and
		// the other columns stay empty.
		GridPaneEx topPane = new GridPaneEx(new Object[][] { { 0, 50 } }, new Object[][] { { 0, 50 }, { 2, 210 }, { 0, 33 },
				{ 1, 100 }, { 0, 35 }, { 0, 2 }, { 0, 35 }, { 0, 2 }, { 2, 35 }, { 2, 100 }, { 0, 50 }, { 0, 55 } }, false);
		this.setTop(topPane);
		topPane.getStyleClass().add("top-pane");

		VE ve = this.veHost.getVE();

		this.switchApp = new Button();
		this.switchApp.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.switchApp.getStyleClass().add("switch-app");
		topPane.addNode(switchApp, 0, 0, 1, 1);
		this.switchApp.setOnAction(new SwitchAppHandler(this));

		Env env = ve.getEnv();

		IMetaFactory factory = ve.getMetaFactory();
		MetaSolution solution = null;
		try {
			solution = factory.getSolution();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		String title = solution.getCaption();
		// A missing or empty caption falls back to a fixed title. With multi-language on, the
		// chosen title is the default for the lookup under the Solution group.
		if (title == null || title.isEmpty()) {
			title = "Yigo";
		}
		if (solution.isEnableMultiLang()) {
			title = ViewI18NUtil.getSolutionString(ve, "Solution", solution.getKey(), title);
		}

		Label appTitle = new Label(title);
		appTitle.setPrefHeight(Double.MAX_VALUE);
		appTitle.getStyleClass().add("app-title");
		topPane.addNode(appTitle, 1, 0, 1, 1);

		// The option menu holds only the About item, which AboutHandler routes to about().
		this.optionMenu = new ContextMenu();
		MenuItem item = new MenuItem(StringTable.getString(env, "", "AppAbout"));
		item.getStyleClass().add("simple-option");
		item.setOnAction(new AboutHandler(this));
		this.optionMenu.getItems().add(item);

		this.option = new Button();
		this.option.getStyleClass().add("option");
		this.option.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.option.setOnAction(new OptionClickHandler(this));
		topPane.addNode(this.option, 10, 0, 1, 1);

		// The 50x50 image is stretched without keeping its ratio. It lives inside userProfile, so
		// a click on it opens userMenu anchored to the profile.
		this.userImage = new ImageView();
		this.userImage.setFitWidth(50);
		this.userImage.setFitHeight(50);
		this.userImage.setPreserveRatio(false);
		this.userImage.getStyleClass().add("user");
		this.userImage.setOnMouseClicked(new UserClickHandler(this));

		this.userMenu = new ContextMenu();

		item = new MenuItem(StringTable.getString(veHost.getVE().getEnv(), "", "AppChangePWD"));
		item.getStyleClass().add("simple-user");
		item.setOnAction(new ChangePasswordHandler(this, ve));
		this.userMenu.getItems().add(item);

		item = new MenuItem(StringTable.getString(veHost.getVE().getEnv(), "", "AppLogout"));
		item.getStyleClass().add("simple-user");
		item.setOnAction(new LogoutHandler(this, ve));
		this.userMenu.getItems().add(item);

		item = new MenuItem(StringTable.getString(veHost.getVE().getEnv(), "", "AppExit"));
		item.getStyleClass().add("simple-user");
		item.setOnAction(new ExitHandler(this, ve));
		this.userMenu.getItems().add(item);

		this.userProfile = new SimpleUserProfile(this.userImage);
		this.userProfile.getStyleClass().add("user-profile");
		this.userProfile.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		topPane.addNode(this.userProfile, 11, 0, 1, 1);

		this.userInfoTip = new Label(env.getUserName());
		this.userInfoTip.getStyleClass().add("simple-user-info-tip");
		HBox tipHBox = new HBox();
		tipHBox.setMaxHeight(Double.MAX_VALUE);
		tipHBox.setAlignment(Pos.CENTER);
		tipHBox.getChildren().add(this.userInfoTip);
		topPane.addNode(tipHBox, 9, 0, 1, 1);

		HBox statusBox = new HBox();
		MetaClientAppDef clientAppDef = factory.getClientAppDef();

		// Labels are built only when the client app definition has status items. Each starts with
		// its static caption, and a non-empty formula caption replaces that with the evaluated
		// result.
		if (clientAppDef != null) {
			MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
			if (statusInfo != null && !statusInfo.empty()) {
				this.statusInfoMap = new HashMap<String, Label>();
				for (MetaClientAppStatusInfoItem statusItem : statusInfo) {
					Label statusLabel = new Label(statusItem.getCaption());

					String caption = statusItem.getFormulaCaption();
					if (caption != null && !caption.isEmpty()) {
						try {
							Object captionObj = this.parser.eval(0, caption);
							statusLabel.setText(TypeConvertor.toString(captionObj));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					statusLabel.getStyleClass().add("simple-app-status-info");
					// With a duplicate key, both labels stay in the box but the later one replaces
					// the earlier in the map, so only the later one can be updated.
					this.statusInfoMap.put(statusItem.getKey(), statusLabel);

					statusBox.getChildren().add(statusLabel);
				}
			}
		}

		statusBox.setMaxHeight(Double.MAX_VALUE);
		statusBox.setAlignment(Pos.CENTER);

		topPane.addNode(statusBox, 8, 0, 1, 1);
	}

	private void initMultiApp() throws Throwable {
		VE ve = this.veHost.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MetaSolution solution = null;
		try {
			solution = factory.getSolution();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		MetaApps apps = solution.getApps();
		// With no apps this returns before appMenu is created, so the switcher button has nothing
		// to show.
		if (apps == null || apps.empty()) {
			return;
		}

		this.appMenu = new ContextMenu();
		this.appKey = apps.getDefaultApp();

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE());
		try {
			// The response must be an object whose "servers" array holds objects with "key" and
			// "url". Any failure here is printed and the app menu is still built.
			JSONObject ret = (JSONObject) proxy.getServerList();

			this.appHostMap = new HashMap<String, String>();
			JSONArray servers = (JSONArray) ret.get("servers");
			for (int i = 0, n = servers.length(); i < n; i++) {
				JSONObject serverItem = servers.getJSONObject(i);
				String key = serverItem.getString("key");
				String url = serverItem.getString("url");

				// The default app's server is matched ignoring case and set as the proxy URL at
				// once. Example: default "Fin" and server key "fin" match here, but switchApp
				// looks up the map by the exact key.
				if (key.equalsIgnoreCase(this.appKey)) {
					ProxySetting.setURL(url);
				}

				this.appHostMap.put(key, url);
			}

		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		// One check item per app, tagged with its key as user data. Only the item equal to appKey
		// starts checked.
		for (MetaApp app : apps) {
			String title = app.getCaption();
			if (solution.isEnableMultiLang()) {
				title = ViewI18NUtil.getSolutionString(ve, "Apps", app.getKey(), title);
			}

			CheckMenuItem appItem = new CheckMenuItem(title);
			appItem.getStyleClass().add("simple-app-menu-item");
			appItem.setUserData(app.getKey());
			if (app.getKey().equals(this.appKey)) {
				appItem.setSelected(true);
			}
			appItem.setOnAction(new AppMenuItemHandler(this));
			this.appMenu.getItems().add(appItem);
		}
	}

	/**
	 * Opens the app menu below the switcher button, or does nothing when the solution has no apps.
	 */
	final void handleSwitchApp(ActionEvent e) {
		if (this.appMenu == null) {
			return;
		}

		this.appMenu.show(this.switchApp, Side.BOTTOM, 0, 0);
	}

	final void switchApp(String appKey2) {
		// Picking the current app again does nothing, so nothing is cleared.
		if (this.appKey.equals(appKey2)) {
			return;
		}

		// Open forms and cached lookups, rights and the search text belong to the old app, so they
		// are dropped before the menu loads the new one.
		this.container.clean();
		this.veHost.getVE().getDictCache().clear();
		this.veHost.getVE().setDictCache(null); // 清空下拉框
		RightsProviderFactory.getInstance().newRightsProvider(this.veHost.getVE()).clearAll();
		this.menuPane.clearSearch();
		this.container.clear();

		ObservableList<MenuItem> appMenuItems = this.appMenu.getItems();
		for (int i = 0, n = appMenuItems.size(); i < n; i++) {
			// The cast holds because initMultiApp adds only CheckMenuItems tagged with String keys
			// to this menu.
			CheckMenuItem appMenuItem = (CheckMenuItem) appMenuItems.get(i);
			String appKey3 = (String) appMenuItem.getUserData();
			if (appKey3.equals(appKey2)) {
				appMenuItem.setSelected(true);
				// A key absent from the map passes null as the URL.
				ProxySetting.setURL(this.appHostMap.get(appKey2));
			} else {
				appMenuItem.setSelected(false);
			}
		}

		this.menuPane.switchApp(appKey2);
		// appKey is updated last, so it names the old app until the menu pane has switched.
		this.appKey = appKey2;
	}

	/**
	 * The menu pane receives the container so the entries it opens appear as tabs there. Entries
	 * are loaded only after both panes exist.
	 */
	private void createWorkspace() {
		this.split = new ExSplitPane();
		this.menuPane = new SimpleMenuPane(this.veHost, this.formSite, this.parser, this);
		split.addItem(this.menuPane, new DefSize(0, 210));

		this.container = new SimpleContainer(window);
		this.menuPane.installContainer(this.container);
		split.addItem(this.container, new DefSize(1, 100));

		this.setCenter(this.split);

		this.menuPane.loadEntry(this.appKey);
	}

	/**
	 * This and the sizing and caption getters below return null, because the workspace supplies
	 * none of these container-pane values.
	 */
	public String getKey() {
		return null;
	}

	public String getCaption() {
		return null;
	}

	@Override
	public String getAbbrCaption() {
		return null;
	}

	@Override
	public Object toPane() {
		return this;
	}

	@Override
	public DefSize getPopWidth() {
		return null;
	}

	@Override
	public DefSize getPopHeight() {
		return null;
	}

	public DefSize getTopMargin() {
		return null;
	}

	public DefSize getBottomMargin() {
		return null;
	}

	public DefSize getLeftMargin() {
		return null;
	}

	public DefSize getRightMargin() {
		return null;
	}

	@Override
	public void clean() {
		this.container.clean();
	}

	public boolean needCheckSingle() {
		return false;
	}

	@Override
	public void updateStatusInfo(String statusKey, String content) {
		// Ignores the call when no status labels exist or the key is unknown.
		if (this.statusInfoMap == null) {
			return;
		}

		Label statusLabel = this.statusInfoMap.get(statusKey);
		if (statusLabel == null) {
			return;
		}

		statusLabel.setText(content);
	}

	/**
	 * Re-evaluates the formula caption of the status item with this key and writes the result to
	 * its label. Items without a formula keep their current text, and a failing formula prints the
	 * error and keeps the old text.
	 */
	@Override
	public void refreshStatusInfo(String statusKey) {
		IMetaFactory factory = this.veHost.getVE().getMetaFactory();
		MetaClientAppDef clientAppDef = factory.getClientAppDef();
		if (clientAppDef == null) {
			return;
		}

		MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
		if (statusInfo == null || statusInfo.empty()) {
			return;
		}

		if (this.statusInfoMap == null) {
			return;
		}

		String caption;
		for (MetaClientAppStatusInfoItem statusItem : statusInfo) {
			// The loop does not stop at a match, so each item with this key is evaluated into the
			// same label and the last one wins.
			if (statusItem.getKey().equals(statusKey)) {
				Label statusLabel = this.statusInfoMap.get(statusKey);
				if (statusLabel == null) {
					return;
				}

				caption = statusItem.getFormulaCaption();
				if (caption != null && !caption.isEmpty()) {
					try {
						Object captionObj = this.parser.eval(0, caption);
						statusLabel.setText(TypeConvertor.toString(captionObj));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void reloadEntry() {
		this.menuPane.loadEntry(this.appKey);
	}

	final void handleOptionClick(ActionEvent event) {
		this.optionMenu.show(this.option, Side.BOTTOM, 0, 0);
	}

	/**
	 * Only a primary click with a count of 1 opens the menu. A double click still opens it,
	 * because its first click arrives with a count of 1.
	 */
	final void handleUserClick(MouseEvent event) {
		if (event.getButton() != MouseButton.PRIMARY) {
			return;
		}

		if (event.getClickCount() != 1) {
			return;
		}

		this.userMenu.show(this.userProfile, Side.BOTTOM, 0, 0);
	}

	final void about() {
		new AboutDialog(this, this.veHost.getVE()).show();
	}

	/**
	 * The WelcomeForm is given the tab container and kept in timer once started.
	 */
	public void startTimer(IVEHost veHost, FormSite site) throws Throwable {
		this.timer = new WelcomeForm(veHost, site, this.container);
		this.timer.start();
	}

	@Override
	public boolean canResizable() {
		return false;
	}

	@Override
	public IForm getCurForm() throws Throwable {
		// Returns the active pane only when it is an IForm, otherwise null.
		if (this.container.getActivePane() instanceof IForm) {
			return ((IForm) this.container.getActivePane());
		}
		return null;
	}

	@Override
	public boolean isClose() {
		return true;
	}

	@Override
	public void closeAll() {
		// Removes every tab directly, with no confirmation and no closable check, unlike
		// CloseAllCallback.
		this.container.getTabs().clear();
	}

}
