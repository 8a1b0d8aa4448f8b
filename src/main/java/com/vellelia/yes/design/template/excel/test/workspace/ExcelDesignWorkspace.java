/*
 * Builds the main window body for a desktop client: a top bar with an app switcher, a title,
 * status labels, the user name, an options menu and a user menu, above a split pane that holds a
 * menu pane and a tabbed container. The constructor first reads the solution's apps and the server
 * list, which sets the current app key and the proxy URL. It then builds the top bar and the split
 * pane, and the menu pane loads its entries for that key. Choosing another app clears the open
 * tabs, the dictionary cache, the rights and the menu search, points the proxy at that app's
 * server URL and reloads the menu pane. Status labels are kept in a map by key so that later calls
 * can change their text.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.body.classic.AboutDialog;
import com.vellelia.yes.fxapp.body.simple.ISimpleWorkspace;
import com.vellelia.yes.fxapp.body.simple.SimpleContainer;
import com.vellelia.yes.fxapp.body.simple.SimpleUserProfile;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.fxapp.timer.WelcomeForm;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.common.def.DefSize;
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
import java.util.Map;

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

/**
 * Implements three interfaces. The key, caption, size and margin getters return null, and
 * canResizable and needCheckSingle return false, so callers get no pop-up sizing or identity from
 * this pane.
 */
public class ExcelDesignWorkspace extends BorderPane implements IContainerPane,IWorkspace,ISimpleWorkspace {
	private IWindow window = null;
	private IVEHost veHost = null;
	private FormSite formSite = null;
	public ExcelDesignWorkspace(IWindow window,IVEHost veHost,FormSite formSite) {
		super();
		this.window = window;
		this.veHost = veHost;
		this.formSite = formSite;
		
		// initMultiApp must run before initWorkspace: it sets appKey, which createWorkspace passes
		// to loadEntry, and it builds appMenu, which the switch button shows.
		initMultiApp();
		
		initWorkspace();
	}
	
	private void initWorkspace() {
		this.getStyleClass().add("simple");	
		
		createTopPane();
		createWorkspace();
	}
	
	private Button switchApp = null;
	private Button option = null;
	private SimpleUserProfile userProfile = null;
	private ImageView userImage = null;
	private Label userInfoTip = null;
	//状态信息组件map
	private HashMap<String, Label> statusInfoMap = null;
	/**
	 * Lays out the top bar on a one-row grid and builds every control in it, reading the solution
	 * caption and the client app definition from the meta factory.
	 */
	private void createTopPane() {
		// There are twelve column specs and one row spec, so the indices 0, 1, 8, 9, 10 and 11 in
		// the addNode calls below pick columns, and columns 2 to 7 stay empty.
		GridPaneEx topPane = new GridPaneEx(new Object[][]{ { 0, 50 } },
				new Object[][] { 
						{ 0, 50 }, 
						{ 0, 210 }, 
						{ 0, 33 }, { 1, 100 }, { 0, 35 }, { 0, 2 }, { 0, 35 }, {0,2}, {2,35}, {2,100}, {0, 50}, { 0, 55 }, }, 
						false);
		this.setTop(topPane);
		topPane.getStyleClass().add("top-pane");
		
		// 切换应用
		switchApp = new Button();
		switchApp.setMaxSize(Double.MAX_VALUE,Double.MAX_VALUE);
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
		// A null or empty solution caption falls back to a fixed default title.
		String appCaption = metaSolution.getCaption();
		if(appCaption == null || appCaption.isEmpty()) {
			appCaption = "Yigo";
		}
		Label yigoTitle = new Label(appCaption);
		yigoTitle.setPrefHeight(Double.MAX_VALUE);		
		yigoTitle.getStyleClass().add("app-title");
		topPane.addNode(yigoTitle, 1, 0, 1, 1);

		
		// 选项
		this.optionMenu = new ContextMenu();
		MenuItem about = new MenuItem(StringTable.getString(env, "", "AppAbout"));
		about.getStyleClass().add("simple-option");
		about.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				about();
			}
		});
		this.optionMenu.getItems().add(about);
		
		option = new Button();
		option.getStyleClass().add("option");
		option.setMaxSize(Double.MAX_VALUE,Double.MAX_VALUE);
		option.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				handleOptionClick(event);
			}
		});
		topPane.addNode(option, 10, 0, 1, 1);

		
		// 用户信息
		this.userImage = new ImageView();
		this.userImage.setFitWidth(50);
		this.userImage.setFitHeight(50);
		this.userImage.setPreserveRatio(false);		
		this.userImage.getStyleClass().add("user");
		// Clicks on the image go to handleUserClick, which anchors the menu at userProfile, the
		// control built below around this same image.
		this.userImage.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				handleUserClick(event);
			}
		});
		
		this.userMenu = new ContextMenu();
		// The login-operators item is added only when the current user ID equals 21; every other
		// user sees only change password, logout and exit.
		if(ve.getEnv().getUserID().longValue() == 21L) {
			MenuItem svrUsers = new MenuItem(StringTable.getString(ve.getEnv(), "", "LoginOperators"));
			svrUsers.getStyleClass().add("simple-user");
			svrUsers.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Each user menu item only fires a named event on the window, passing the VE,
					// and does nothing else itself.
					window.fireEvent("loginOperators", ve);
				}
			});
			this.userMenu.getItems().add(svrUsers);
		}
		
		MenuItem changePWD = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppChangePWD"));
		changePWD.getStyleClass().add("simple-user");
		changePWD.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("changePWD", ve);
			}
		});
		this.userMenu.getItems().add(changePWD);
		
		MenuItem logout = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppLogout"));
		logout.getStyleClass().add("simple-user");
		logout.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("logout", ve);
			}
		});
		this.userMenu.getItems().add(logout);
		
		MenuItem exit = new MenuItem(StringTable.getString(ve.getEnv(), "", "AppExit"));
		exit.getStyleClass().add("simple-user");
		exit.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				window.fireEvent("exit", ve);
			}
		});
		this.userMenu.getItems().add(exit);
		
		userProfile = new SimpleUserProfile(userImage);
		userProfile.getStyleClass().add("user-profile");
		userProfile.setMaxSize(Double.MAX_VALUE,Double.MAX_VALUE);
		topPane.addNode(userProfile, 11, 0, 1, 1);
		userInfoTip = new Label(env.getUserName());
		userInfoTip.getStyleClass().add("simple-user-info-tip");
		HBox userBox = new HBox();
		userBox.setMaxHeight(Double.MAX_VALUE);
		userBox.setAlignment(Pos.CENTER);
		userBox.getChildren().add(userInfoTip);
		topPane.addNode(userBox, 9, 0, 1, 1);
		
		//新增自定义状态信息组件
		HBox customToolbox = new HBox();
		// One label is created per status info item, captioned with the item's caption and stored
		// by item key. If two items share a key, the later label replaces the earlier one in the
		// map, but both labels stay in the toolbox.
		MetaClientAppDef clientAppDef = metaFactory.getClientAppDef();
		if (clientAppDef != null) {
			MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
			if (statusInfo != null && !statusInfo.empty()) {
				// The map is created only when status items exist. Otherwise it stays null, which
				// updateStatusInfo and refreshStatusInfo check before using it.
				this.statusInfoMap = new HashMap<>();
				Iterator<MetaClientAppStatusInfoItem> it = statusInfo.iterator();
				MetaClientAppStatusInfoItem statusInfoItem = null;
				
				while(it.hasNext()) {
					statusInfoItem = it.next();
					Label l = new Label(statusInfoItem.getCaption());
					String formulaCaption = statusInfoItem.getFormulaCaption();
					if (formulaCaption != null && !formulaCaption.isEmpty()) {
					}
					l.getStyleClass().add("simple-app-status-info");
					this.statusInfoMap.put(statusInfoItem.getKey(), l);
					
					customToolbox.getChildren().add(l);
				}
			}
			
		}
		// The toolbox is placed in the grid even when it has no labels.
		customToolbox.setMaxHeight(Double.MAX_VALUE);
		customToolbox.setAlignment(Pos.CENTER);
		topPane.addNode(customToolbox, 8, 0, 1, 1);
	}

	
	private ContextMenu appMenu = null;
	private HashMap<String, String> appHostMap = null;
	/**
	 * With no apps in the solution it returns before appMenu and appHostMap are created. appKey
	 * then stays empty, the switch button shows nothing, and the menu pane loads with an empty
	 * key.
	 */
	private void initMultiApp() {
		VE ve = veHost.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = null;
		try {
			metaSolution = metaFactory.getSolution();
		}catch(Throwable e) {
			e.printStackTrace();
		}
		MetaApps metaApps = metaSolution.getApps();
		if(metaApps == null || metaApps.empty()) return;
		this.appMenu = new ContextMenu();
		// The solution's default app becomes the current app.
		this.appKey = metaApps.getDefaultApp();
		
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE());
		this.appHostMap = new HashMap<String, String>();
		// The server list is read as a JSON object with a servers array of key/url pairs. Every
		// pair goes into appHostMap, and the pair matching the default app sets the proxy URL. Any
		// error is printed and ends the loop; pairs read before it stay in the map, and the app
		// menu below is still built.
		try {
			JSONObject resultServerList = (JSONObject)proxy.getServerList();
			JSONArray serverArray = (JSONArray)resultServerList.get("servers");
			int size = serverArray.length();
			
			for(int i = 0; i < size; i++){
				JSONObject serverInfo = serverArray.getJSONObject(i); 
				String key = serverInfo.getString("key");
				String url = serverInfo.getString("url");
				// Keys are compared here ignoring case, and switchApp looks the URL up the same way.
				if(key.equalsIgnoreCase(appKey)){
					ProxySetting.setURL(url);
				}
				this.appHostMap.put(key, url);
			}
		}catch(Throwable e) {
			e.printStackTrace();
		}
	
		// One check item is made per app, with the app key as user data. Only the default app
		// starts checked, and here the keys are compared case-sensitively.
		Iterator<MetaApp> it = metaApps.iterator();
		MetaApp metaApp = null;
		while(it.hasNext()) {
			metaApp = it.next(); 
			CheckMenuItem item = new CheckMenuItem(metaApp.getCaption());
			item.getStyleClass().add("simple-app-menu-item");
			item.setUserData(metaApp.getKey());
			String tmpAppKey = metaApp.getKey();
			if(tmpAppKey.equals(this.appKey)) {
				item.setSelected(true);
			}
			item.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// The key is read back from the item's user data, so the same handler code
					// serves every item.
					CheckMenuItem menuItem = (CheckMenuItem)event.getSource();
					String userTag = (String)menuItem.getUserData(); 
					switchApp(userTag);
				}
			});
			this.appMenu.getItems().add(item);
		}		
	}
	
	private void handleSwitchApp(ActionEvent event) {
		if(this.appMenu != null) {
			this.appMenu.show(this.switchApp,Side.BOTTOM,0,0);
		}
	}

	/**
	 * Key of the current app. Field initialisers run before the constructor body, so it is empty
	 * until initMultiApp sets the default.
	 */
	private String appKey = "";//页签Key
	private void switchApp(String appKey) {
		// Choosing the already current key does nothing, so open tabs and caches are kept.
		if(!this.appKey.equals(appKey)) {
	
			//关闭所有页签
			this.container.clean();
			//清除数据字典
			this.veHost.getVE().getDictCache().clear();
			// The dictionary cache is emptied and then detached from the VE.
			this.veHost.getVE().setDictCache(null);
			//重置权限缓存
			IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(this.veHost.getVE());
			// A rights provider is created for the VE only to call clearAll on it.
			operatorRights.clearAll();
			//清空菜单搜索条
			this.menuPane.clearSearch();
			this.container.clean();
			//切换应用页签
			ObservableList<MenuItem> items = this.appMenu.getItems();
			int size = items.size();
			// Every item is visited: the one whose key matches is checked and its server URL
			// applied, and all others are unchecked. The cast holds because initMultiApp adds only
			// check items.
			for(int i=0;i<size;i++) {
				CheckMenuItem item = (CheckMenuItem)items.get(i);
				String tmpAppKey = (String)item.getUserData();
				if(tmpAppKey.equals(appKey)) {
					item.setSelected(true);
					// The proxy URL is only changed for the matching key. If the server list had
					// no entry for this key, the current URL is kept.
					String hostUrl = findHostUrl(appKey);
					if(hostUrl != null) {
						ProxySetting.setURL(hostUrl);
					}
				}
				else {
					item.setSelected(false);
				}
			}
	
			this.menuPane.switchApp(appKey);
			// appKey is updated last, after the menu pane has switched to the new key.
			this.appKey = appKey;
		}
	}

	/**
	 * Tries an exact lookup first, then a case-insensitive scan. Example: the map holds "Sales";
	 * findHostUrl("sales") misses on get, the scan matches "Sales" and returns its URL; with no
	 * match it returns null. When several keys differ only by case, whichever the HashMap iterates
	 * first wins.
	 */
	private String findHostUrl(String key) {
		String url = this.appHostMap.get(key);
		if(url != null) return url;
		for(Map.Entry<String, String> e : this.appHostMap.entrySet()) {
			if(e.getKey().equalsIgnoreCase(key)) return e.getValue();
		}
		return null;
	}

	private ExSplitPane split = null;
	private SimpleMenuPane menuPane = null;
	private SimpleContainer container = null;
	/**
	 * The menu pane sits in the first split item and the container in the second. The container is
	 * installed into the menu pane before loadEntry runs with the key set by initMultiApp.
	 */
	private void createWorkspace() {
		this.split = new ExSplitPane();
		this.menuPane = new SimpleMenuPane(this.veHost,this.formSite,this);
		this.split.addItem(this.menuPane, new DefSize(0,210));
		
		this.container = new SimpleContainer(this.window);
		this.menuPane.installContainer(this.container);
		this.split.addItem(this.container, new DefSize(1,100));
		
		this.setCenter(this.split);
		this.menuPane.loadEntry(this.appKey);
	}

	/**
	 * The identity, size and margin getters below return null and the boolean checks return false.
	 */
	public String getKey() {
		return null;
	}

	public String getCaption() {
		return null;
	}

	public String getAbbrCaption() {
		return null;
	}

	@Override
	public Object toPane() {
		return this;
	}

	public boolean canResizable() {
		return false;
	}

	public DefSize getPopWidth() {
		return null;
	}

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

	public IForm getCurForm() throws Throwable {
		return null;
	}

	/**
	 * Delegates to the container's clean, the same call switchApp makes.
	 */
	@Override
	public void clean() {
		this.container.clean();
	}

	public boolean needCheckSingle() {
		return false;
	}

	@Override
	public void updateStatusInfo(String key, String info) {
		if(this.statusInfoMap != null) {
			Label l = this.statusInfoMap.get(key);
			if(l != null) {
				l.setText(info);
			}
		}
	}

	/**
	 * Finds the status item with the given key in the client app definition, returning early when
	 * there is no definition, no status map or no label for that key.
	 */
	@Override
	public void refreshStatusInfo(String key) {

		VE ve = this.veHost.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaClientAppDef clientAppDef = metaFactory.getClientAppDef();
		if(clientAppDef == null) return;
		MetaClientAppStatusInfo statusInfo = clientAppDef.getStatusInfo();
		if (statusInfo != null && !statusInfo.empty()) {
			if(this.statusInfoMap == null) return;
			
			MetaClientAppStatusInfoItem statusInfoItem = null;
			Iterator<MetaClientAppStatusInfoItem> it = statusInfo.iterator();
			
			while(it.hasNext()) {
				statusInfoItem = it.next();
				if(statusInfoItem.getKey().equals(key)) {
					Label l = this.statusInfoMap.get(key);
					if(l == null) return;					
					String formulaCaption = statusInfoItem.getFormulaCaption();
					if (formulaCaption != null && !formulaCaption.isEmpty()) {
					}
				}
			}
		}
	}
	/**
	 * Reloads the menu entries for the current app key without closing open tabs.
	 */
	@Override
	public void reloadEntry() {
		this.menuPane.loadEntry(this.appKey);
	}

	/**
	 * Clears the container's tab list directly, instead of calling the container's clean as
	 * clean() does.
	 */
	@Override
	public void closeAll() {
		this.container.getTabs().clear();
	}
	
	private ContextMenu optionMenu = null;
	private void handleOptionClick(ActionEvent event) {
		this.optionMenu.show(this.option,Side.BOTTOM,0,0);
	}
	
	private ContextMenu userMenu = null;
	/**
	 * Only a single primary-button click opens the menu; double clicks and other buttons are
	 * ignored.
	 */
	private void handleUserClick(MouseEvent event) {
		if(event.getButton() == MouseButton.PRIMARY
				&& event.getClickCount() == 1) {
			this.userMenu.show(this.userProfile,Side.BOTTOM,0,0);
		}
	}
	
	private void about() {
		// The dialog gets this pane and the VE.
		AboutDialog dialog = new AboutDialog(this,this.veHost.getVE());
		dialog.show();
	}

	private WelcomeForm timer = null;
	/**
	 * Starts a WelcomeForm over the container, so it must be called after construction. It uses
	 * the veHost and formSite passed in, not the fields.
	 */
	public void startTimer(IVEHost veHost,FormSite formSite)throws Throwable {
		this.timer = new WelcomeForm(veHost, formSite, this.container);
		this.timer.start();
	}
}
