/*
 * Builds the main desktop workspace for the simple layout: a top bar (app switcher, title, option
 * menu, custom status labels, user name and user menu) above a split pane holding a menu pane and
 * a tabbed form container. The constructor runs initMultiApp before initWorkspace, because
 * initMultiApp sets appKey and the proxy URL that createWorkspace then uses to load menu entries.
 * The VE from veHost, the shared AppParser, appKey and appHostMap connect these steps. Switching
 * apps clears caches, rights, search and open tabs, repoints the proxy URL and reloads the menu. A
 * background thread checks license expiry and hands any warning to the JavaFX thread.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.body.classic.AboutDialog;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.fxapp.timer.WelcomeForm;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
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
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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

public class SimpleWorkspace extends BorderPane implements IContainerPane, IWorkspace, ISimpleWorkspace {

	private IWindow window = null;
	private IVEHost veHost = null;
	private FormSite formSite = null;
	private AppParser parser = null;

	/**
	 * Order matters: parser must exist before initWorkspace, since createTopPane evaluates status
	 * formulas with it and createWorkspace passes it to the menu pane.
	 */
	public SimpleWorkspace(IWindow window, IVEHost veHost, FormSite formSite) throws Throwable {
		this.window = window;
		this.veHost = veHost;
		this.formSite = formSite;
		parser = new AppParser(this.veHost.getVE());
		initMultiApp();
		initWorkspace();
		// As an event filter this runs in the capture phase, so every press anywhere in the
		// workspace fires "keep" on the window before any child control handles the press.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				window.fireEvent("keep", veHost.getVE());
			}
		});
		// The license check is a service call, so it runs off the JavaFX thread to keep the UI
		// responsive. Only the warning display goes back through Platform.runLater, because scene
		// nodes may only be touched on the FX thread. If the check throws, nothing is shown.
		Thread t = new Thread() {
			public void run() {
				VE ve = veHost.getVE();
				IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
				try {
					JSONObject jsonCheck = proxy.checkLicenseExpired();
					if (jsonCheck != null) {
						// optBoolean yields false when the key is absent, so a response without
						// "willExpired" shows no warning.
						Boolean willExpired = jsonCheck.optBoolean("willExpired");
						if (willExpired) {
							String warning = jsonCheck.optString("warning");
							LicenseWarningRunnable r = new LicenseWarningRunnable(warning);
							Platform.runLater(r);
						}
					}
				} catch (Throwable t) {

				}
			}
		};
		t.start();
	}

	private void initWorkspace() throws Throwable {
		this.getStyleClass().add("simple");
		createTopPane();
		createWorkspace();
	}

	private Button switchApp = null;

	private Button option = null;

	private SimpleUserProfile userProfile = null;

	private ImageView userImage = null;

	private Label userInfoTip = null;

	/**
	 * Maps each status item key to its label. It stays null when no status info is defined, and
	 * updateStatusInfo and refreshStatusInfo both check for that.
	 */
	private HashMap<String, Label> statusInfoMap = null;

	private void createTopPane() throws Throwable {
		// One row and twelve column entries. The nodes below go into slots 0, 1, 8, 9, 10 and 11
		// of this row, and slots 2 to 7 stay empty.
		GridPaneEx topPane = new GridPaneEx(new Object[][] { new Object[] { 0, 50 } },
				new Object[][] { new Object[] { 0, 50 }, new Object[] { 2, 210 },
						new Object[] { 0, 33 }, new Object[] { 1, 100 },
						new Object[] { 0, 35 }, new Object[] { 0, 2 },
						new Object[] { 0, 35 }, new Object[] { 0, 2 },
						new Object[] { 2, 35 }, new Object[] { 2, 100 },
						new Object[] { 0, 50 }, new Object[] { 0, 55 } },
				false);
		this.setTop(topPane);
		topPane.getStyleClass().add("top-pane");

		switchApp = new Button();
		switchApp.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		switchApp.getStyleClass().add("switch-app");
		topPane.addNode(switchApp, 0, 0, 1, 1);
		switchApp.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				handleSwitchApp(event);
			}
		});

		// 应用标题
		VE ve = this.veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();

		MetaSolution metaSolution = null;
		try {
			metaSolution = metaFactory.getSolution();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		String appCaption = metaSolution.getCaption();
		// A null or empty solution caption falls back to "Yigo". With multi-language enabled, that
		// caption is only the default passed to the lookup in the "Solution" group under the
		// solution key.
		if (appCaption == null || appCaption.isEmpty()) {
			appCaption = "Yigo";
		}
		if (metaSolution.isEnableMultiLang()) {
			appCaption = ViewI18NUtil.getSolutionString(ve, "Solution", metaSolution.getKey(), appCaption);
		}
		Label yigoTitle = new Label(appCaption);
		yigoTitle.setPrefHeight(Double.MAX_VALUE);
		yigoTitle.getStyleClass().add("app-title");
		topPane.addNode(yigoTitle, 1, 0, 1, 1);
		// The option menu holds only the About entry. handleOptionClick shows it under the option
		// button.
		optionMenu = new ContextMenu();
		MenuItem about = new MenuItem(StringTable.getString(env, "", "AppAbout"));
		about.getStyleClass().add("simple-option");
		about.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				about();
			}
		});
		optionMenu.getItems().add(about);
		option = new Button();
		option.getStyleClass().add("option");
		option.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		option.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				handleOptionClick(event);
			}
		});
		topPane.addNode(option, 10, 0, 1, 1);

		userImage = new ImageView();
		userImage.setFitWidth(50);
		userImage.setFitHeight(50);
		userImage.setPreserveRatio(false);
		userImage.getStyleClass().add("user");
		// The handler sits on the image, but handleUserClick anchors the menu to userProfile, the
		// node that wraps the image in the top bar.
		userImage.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				handleUserClick(event);
			}
		});
		// Each user menu item only fires a named event ("changePWD", "logout", "exit") on the
		// window with the VE. The window decides what to do with it.
		userMenu = new ContextMenu();
		MenuItem changePWD = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppChangePWD"));
		changePWD.getStyleClass().add("simple-user");
		changePWD.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("changePWD", ve);
			}
		});
		userMenu.getItems().add(changePWD);
		MenuItem logout = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppLogout"));
		logout.getStyleClass().add("simple-user");
		logout.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("logout", ve);
			}
		});
		userMenu.getItems().add(logout);
		MenuItem exit = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppExit"));
		exit.getStyleClass().add("simple-user");
		exit.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("exit", ve);
			}
		});
		userMenu.getItems().add(exit);
		userProfile = new SimpleUserProfile(userImage);
		userProfile.getStyleClass().add("user-profile");
		userProfile.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		topPane.addNode(userProfile, 11, 0, 1, 1);

		userInfoTip = new Label(env.getUserName());
		userInfoTip.getStyleClass().add("simple-user-info-tip");
		HBox userBox = new HBox();
		userBox.setMaxHeight(Double.MAX_VALUE);
		userBox.setAlignment(Pos.CENTER);
		userBox.getChildren().add(userInfoTip);
		topPane.addNode(userBox, 9, 0, 1, 1);

		HBox customToolbox = new HBox();
		// 自定义状态信息
		MetaClientAppDef clientAppDef = metaFactory.getClientAppDef();
		if (clientAppDef != null) {
			MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
			if (statusInfo != null && !statusInfo.empty()) {
				// The map exists only when at least one status item is defined. If two items share
				// a key, both labels appear, but the map keeps only the later one, so only that
				// label can be updated by key.
				statusInfoMap = new HashMap<>();
				Iterator<MetaClientAppStatusInfoItem> it = statusInfo.iterator();
				MetaClientAppStatusInfoItem statusInfoItem = null;
				while (it.hasNext()) {
					statusInfoItem = it.next();
					// The label starts with the static caption. A non-empty formula caption
					// replaces it with the evaluated text. If evaluation fails, the static caption
					// stays.
					Label l = new Label(statusInfoItem.getCaption());
					String formulaCaption = statusInfoItem.getFormulaCaption();
					if (formulaCaption != null && !formulaCaption.isEmpty()) {
						try {
							Object value = parser.eval(0, formulaCaption);
							String text = TypeConvertor.toString(value);
							l.setText(text);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					l.getStyleClass().add("simple-app-status-info");
					statusInfoMap.put(statusInfoItem.getKey(), l);
					customToolbox.getChildren().add(l);
				}
			}
		}
		customToolbox.setMaxHeight(Double.MAX_VALUE);
		customToolbox.setAlignment(Pos.CENTER);
		topPane.addNode(customToolbox, 8, 0, 1, 1);
	}

	/**
	 * appMenu stays null when the solution defines no apps, which turns the switch button into a
	 * no-op. appHostMap holds server URLs keyed by lower-cased app key.
	 */
	private ContextMenu appMenu = null;
	private HashMap<String, String> appHostMap = null;

	private void initMultiApp() throws Throwable {
		VE ve = veHost.getVE();

		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = null;
		try {
			metaSolution = metaFactory.getSolution();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		MetaApps metaApps = metaSolution.getApps();
		// On this early return appKey keeps its initial empty string, and createWorkspace loads
		// entries for that empty key.
		if (metaApps == null || metaApps.empty()) {
			return;
		}
		appMenu = new ContextMenu();
		appKey = metaApps.getDefaultApp();
		// 读取各应用的服务器地址
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE());
		try {
			// If the call or parsing fails partway, the entries read so far stay in appHostMap. If
			// it fails before the map is created, appHostMap stays null and switchApp leaves the
			// URL alone.
			JSONObject resultServerList = (JSONObject) proxy.getServerList();
			appHostMap = new HashMap<String, String>();
			JSONArray serverArray = (JSONArray) resultServerList.get("servers");
			int size = serverArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject serverInfo = serverArray.getJSONObject(i);
				String key = serverInfo.getString("key");
				String url = serverInfo.getString("url");
				// The match ignores case. For example, server key "Sales" with default app "sales"
				// sets the proxy URL now and is stored as "sales", so later requests go to that
				// server.
				if (key.equalsIgnoreCase(appKey)) {
					ProxySetting.setURL(url);
				}
				appHostMap.put(key.toLowerCase(), url);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		Iterator<MetaApp> it = metaApps.iterator();
		MetaApp metaApp = null;
		while (it.hasNext()) {
			metaApp = it.next();
			String caption = metaApp.getCaption();
			if (metaSolution.isEnableMultiLang()) {
				caption = ViewI18NUtil.getSolutionString(ve, "Apps", metaApp.getKey(), caption);
			}
			CheckMenuItem item = new CheckMenuItem(caption);
			item.getStyleClass().add("simple-app-menu-item");
			item.setUserData(metaApp.getKey());

			String tmpAppKey = metaApp.getKey();
			// This check is exact and case-sensitive, unlike the server key match above.
			if (tmpAppKey.equals(appKey)) {
				item.setSelected(true);
			}

			// The CheckMenuItem toggles itself before this handler runs. Clicking the already
			// checked app would uncheck it, and switchApp returns early for an unchanged key, so
			// the item is re-checked afterwards.
			item.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					CheckMenuItem menuItem = (CheckMenuItem) event.getSource();
					String userTag = (String) menuItem.getUserData();
					switchApp(userTag);
					menuItem.setSelected(true);
				}
			});
			appMenu.getItems().add(item);
		}
	}

	private void handleSwitchApp(ActionEvent event) {
		if (appMenu != null)
			appMenu.show(switchApp, Side.BOTTOM, 0, 0);
	}

	// 多应用切换

	private String appKey = "";

	/**
	 * Switching to the current key does nothing. Otherwise open forms are cleaned and removed, the
	 * dictionary cache is cleared and dropped, operator rights and menu search are cleared, and
	 * then the checks and URL are updated. Only after that does the menu load the new app, and
	 * appKey is recorded last.
	 */
	private void switchApp(String appKey) {
		if (!this.appKey.equals(appKey)) {
			this.container.clean();

			this.veHost.getVE().getDictCache().clear();
			this.veHost.getVE().setDictCache(null);

			IRightsProvider operatorRights = RightsProviderFactory.getInstance()
					.newRightsProvider(this.veHost.getVE());
			operatorRights.clearAll();

			this.menuPane.clearSearch();
			this.container.clear();

			ObservableList<MenuItem> items = appMenu.getItems();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				CheckMenuItem item = (CheckMenuItem) items.get(i);
				String tmpAppKey = (String) item.getUserData();
				// Exactly one item ends up checked. The proxy URL is repointed before
				// menuPane.switchApp so the new entries load from the selected app's server. If
				// the server list was never read, appHostMap is null and the current URL is kept.
				if (tmpAppKey.equals(appKey)) {
					item.setSelected(true);
					// 切换登录服务器app
					if (appHostMap != null) {
						ProxySetting.setURL(appHostMap.get(appKey.toLowerCase()));
					}
				} else {
					item.setSelected(false);
				}
			}
			this.menuPane.switchApp(appKey);
			this.appKey = appKey;
		}
	}

	private ExSplitPane split = null;
	private SimpleMenuPane menuPane = null;
	private SimpleContainer container = null;

	/**
	 * installContainer links the menu pane to the container before entries load, so menu entries
	 * open into it. Entries load for the appKey chosen in initMultiApp.
	 */
	private void createWorkspace() {
		split = new ExSplitPane();
		menuPane = new SimpleMenuPane(veHost, formSite, parser, this);
		split.addItem(menuPane, new DefSize(0, 210));
		container = new SimpleContainer(window);
		menuPane.installContainer(container);
		split.addItem(container, new DefSize(1, 100));
		this.setCenter(split);
		this.menuPane.loadEntry(this.appKey);
	}

	/**
	 * The workspace has no key, caption, popup size or margins of its own, so these container-pane
	 * accessors return null.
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
		// Delegates to the container's own clean, unlike closeAll, which clears the tab list
		// directly.
		this.container.clean();
	}

	public boolean needCheckSingle() {
		return false;
	}

	@Override
	public void updateStatusInfo(String key, String info) {
		if (statusInfoMap != null) {
			Label l = statusInfoMap.get(key);
			if (l != null) {
				l.setText(info);
			}
		}
	}

	@Override
	public void refreshStatusInfo(String key) {
		VE ve = this.veHost.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaClientAppDef clientAppDef = metaFactory.getClientAppDef();
		if (clientAppDef == null)
			return;
		MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
		if (statusInfo != null && !statusInfo.empty()) {
			if (statusInfoMap == null)
				return;
			MetaClientAppStatusInfoItem statusInfoItem = null;
			Iterator<MetaClientAppStatusInfoItem> it = statusInfo.iterator();
			while (it.hasNext()) {
				statusInfoItem = it.next();
				if (statusInfoItem.getKey().equals(key)) {
					Label l = statusInfoMap.get(key);
					if (l == null)
						return;
					String formulaCaption = statusInfoItem.getFormulaCaption();
					if (formulaCaption != null && !formulaCaption.isEmpty()) {
						try {
							Object value = parser.eval(0, formulaCaption);
							String text = TypeConvertor.toString(value);
							l.setText(text);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void reloadEntry() {
		this.menuPane.loadEntry(this.appKey);
	}

	private ContextMenu optionMenu = null;

	private void handleOptionClick(ActionEvent event) {
		optionMenu.show(option, Side.BOTTOM, 0, 0);
	}

	private ContextMenu userMenu = null;

	/**
	 * Only a single primary-button click opens the menu. Double clicks and other buttons are
	 * ignored.
	 */
	private void handleUserClick(MouseEvent event) {
		if (event.getButton() == MouseButton.PRIMARY) {
			if (event.getClickCount() == 1) {
				userMenu.show(userProfile, Side.BOTTOM, 0, 0);
			}
		}
	}

	private void about() {
		AboutDialog dialog = new AboutDialog(this, this.veHost.getVE());
		dialog.show();
	}

	// 启动系统首页
	private WelcomeForm timer = null;

	/**
	 * Must be called after construction, because container is created in createWorkspace and
	 * WelcomeForm receives it.
	 */
	public void startTimer(IVEHost veHost, FormSite formSite) throws Throwable {
		timer = new WelcomeForm(veHost, formSite, container);
		timer.start();
	}

	@Override
	public boolean canResizable() {
		return false;
	}

	@Override
	public IForm getCurForm() throws Throwable {
		// Returns the active tab's pane only when it is a form, otherwise null.
		if (container.getActivePane() instanceof IForm) {
			return (IForm) container.getActivePane();
		}
		return null;
	}

	@Override
	public void closeAll() {
		// Clears the tab list directly without calling container.clean, so per-form cleanup done
		// by clean is not run here.
		container.getTabs().clear();
	}
}
