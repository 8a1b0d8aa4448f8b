/*
 * Builds the navigation pane for a workspace. The top of the pane is a search area holding an
 * app-switch drop-down and a search box, and the menu for the current app sits below it. The
 * constructor reads the solution's apps and maps each app key to a server URL taken from the
 * proxy's server list. It then points the proxy at the default app and calls loadEntry. loadEntry
 * rebuilds the menu node from the app's entry tree, hides items whose visible expression is false,
 * and refills rightsItems, a list the search box shares. switchApp clears workspace, cache and
 * rights state before reloading for another app.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.form.bar.TreeMenuItem;
import com.vellelia.yes.fxapp.form.bar.TreeMenuModel;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTreeItem;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.form.menu.GroupPaneEx;
import com.vellelia.yes.fxapp.form.menu.GroupTreeMenuEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.design.template.excel.test.workspace.EntryTreeBuilder;
import com.vellelia.yes.design.template.excel.test.workspace.EntryTreeMenuHandler;
import com.vellelia.yes.view.parser.AppParser;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.expr.AppEvalContext;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.RightsProviderFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassicMenuPane extends StackPane {

	private IVEHost veHost = null;

	private FormSite formSite = null;

	private GridPaneEx searchPane = null;

	private TextField searchTextField = null;

	private ClassicSearchBox searchBox = null;

	private Node menu = null;

	/**
	 * Entry style reported by the builder: 0 builds one tree and 2 builds a group of trees. Any
	 * other value leaves this.menu unchanged, so loadEntry removes the old node and adds it back.
	 */
	private int menuType = 2;

	private GridPaneEx menuPane = null;

	private AppParser parser = null;

	private EntryTreeMenuHandler handler = null;
	
	private MenuButton switchAppBtn = null;
	
	private String appKey = null;
	
	/**
	 * Stays null when the solution has no apps or reading the server list fails before the map is
	 * created; in both cases the proxy URL is never changed here.
	 */
	private HashMap<String, String> appHostMap = null;
	
	private IClassicWorkspace workspace = null;
	
    /**
     * The same list instance is handed to ClassicSearchBox, so loadEntry clears and refills it in
     * place rather than replacing it.
     */
    private List<MetaEntryItem> rightsItems = null;

	public ClassicMenuPane(IVEHost veHost, FormSite formSite, AppParser parser, IClassicWorkspace workspace) {
		super();
		this.veHost = veHost;
		this.formSite = formSite;
		this.parser = parser;
		this.workspace = workspace;
		rightsItems = new ArrayList<>();
		
		this.getStyleClass().add("classic-menu-pane");

		this.menuPane = new GridPaneEx(new Object[][] { { 2, 0 }, { 2, 0 }, { 1, 100 } },
				new Object[][] { { 1, 100 } }, false);
		this.menuPane.getStyleClass().add("menu-pane");

		// Row 1 holds the app-switch button, row 3 holds the search box, and the other rows are
		// spacers. In addNode the column comes first and the row second.
		this.searchPane = new GridPaneEx(new Object[][] { { 0, 10 }, { 0, 40 }, { 0, 5 }, { 0, 40 }, { 0, 5 } },
				new Object[][] { { 0, 10 }, { 1, 100 }, { 0, 10 } }, false);
		this.searchPane.getStyleClass().add("search-pane");
		
		Env env = this.veHost.getVE().getEnv();
		
		this.handler = new EntryTreeMenuHandler(this.veHost, this.formSite);
		
		IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
		MetaSolution solution = null;
		try {
			solution = metaFactory.getSolution();
		}
		catch (Throwable e1) {
			e1.printStackTrace();
		}
		
		this.switchAppBtn = new MenuButton(StringTable.getString(env, "", "SwitchApps"));
		this.switchAppBtn.setMaxWidth(Double.MAX_VALUE);
		this.switchAppBtn.setMaxHeight(Double.MAX_VALUE);
		this.switchAppBtn.getStyleClass().add("switch-apps");
		this.searchPane.addNode(this.switchAppBtn, 1, 1, 1, 1);
		
		MetaApps apps = solution.getApps();
		// With no apps, appKey stays null and loadEntry(null) builds the menu. The switch button's
		// row and the spacer row below it are hidden.
		if (apps != null && !apps.empty()) {
			this.appKey = apps.getDefaultApp();
			IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE());
			try {
				// Expects an object whose "servers" array holds {key, url} pairs. A failure
				// partway through keeps the pairs already put into the map.
				JSONObject serverList = (JSONObject)proxy.getServerList();
				
				this.appHostMap = new HashMap<>();
				JSONArray array = (JSONArray)serverList.get("servers");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String key = jsonObject.getString("key");
					String url = jsonObject.getString("url");
					
					appHostMap.put(key, url);
				}
			} 
			catch (Throwable e) {
				e.printStackTrace();
			}
			
			
			for (MetaApp app : apps) {
				String caption = app.getCaption();
				if (solution.isEnableMultiLang()) {
					try {
						// If the translation lookup throws, the app's own caption is kept.
						caption = ViewI18NUtil.getSolutionString(veHost.getVE(), "Apps", app.getKey(), caption);
					}
					catch (Throwable e) {
					}
				}
				CheckMenuItem item = new CheckMenuItem(caption);
				item.setUserData(app.getKey());
				if (app.getKey().equals(this.appKey)) {
					item.setSelected(true);
					this.switchAppBtn.setText(app.getCaption());
					
					// Without a server list the current URL is kept.
					if (appHostMap != null) {
						ProxySetting.setURL(appHostMap.get(this.appKey));
					}
				}
				// Each item stores its app key as user data, which switchApp later matches against
				// the requested key.
				item.setOnAction(new AppSwitchHandler(this));
				this.switchAppBtn.getItems().add(item);
			}
		}
		else {
			this.switchAppBtn.setVisible(false);
			this.searchPane.setRowVisible(1, false);
			this.searchPane.setRowVisible(2, false);
		}

		// Fills rightsItems before the search box is created, so the box starts with the current
		// app's visible leaf items.
		loadEntry(this.appKey);

		this.searchTextField = new TextField();
		this.searchBox = new ClassicSearchBox(this.rightsItems, this.searchTextField);
		this.searchTextField.setPromptText(StringTable.getString(env, "", "AppSearchBoxPromptText"));
		this.searchPane.addNode(this.searchBox, 1, 3, 1, 1);

		this.menuPane.addNode(this.searchPane, 0, 1, 1, 1);

		// The search box and the menu trees share one handler, so installContainer reaches both.
		this.searchBox.setHandler(handler);

		this.getChildren().add(this.menuPane);
	}

    /**
     * Does nothing when the requested key is already current. Otherwise it closes every workspace
     * tab and clears the dictionary cache and the rights provider. It empties the search field and
     * leaves only the matching app checked. It moves the proxy to that app's URL before loadEntry
     * rebuilds the menu, and only after that stores the new key.
     */
    final void switchApp(String appKey) {
    	if (!this.appKey.equals(appKey)) {
    		workspace.closeAll();
			veHost.getVE().getDictCache().clear();
			veHost.getVE().setDictCache(null);
			RightsProviderFactory.getInstance().newRightsProvider(veHost.getVE()).clearAll();
			
			searchTextField.clear();
			
			ObservableList<MenuItem> items = this.switchAppBtn.getItems();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				CheckMenuItem item = (CheckMenuItem)items.get(i);
				String itemAppKey = (String) item.getUserData();
				if (itemAppKey.equals(appKey)) {
					this.switchAppBtn.setText(item.getText());
					item.setSelected(true);
					if (appHostMap != null) {
						ProxySetting.setURL(appHostMap.get(appKey));
					}
				}
				else {
					item.setSelected(false);
				}
			}
			loadEntry(appKey);
			
			this.appKey = appKey;
		}
	}
	
	/**
	 * Any exception is printed and the addNode after the try still runs. A failed rebuild
	 * therefore adds back the previous menu node, because this.menu is assigned only at the end of
	 * each case.
	 */
	private void loadEntry(String appKey) {
		try {
			menuPane.removeNode(this.menu);

			EntryTreeBuilder builder = new EntryTreeBuilder(veHost.getVE());
			TreeMenuModel treeModel = builder.loadEntry(appKey);
			menuType = builder.getEntryStyle();
			this.rightsItems.clear();

			Env env = this.veHost.getVE().getEnv();
			
			MetaSolution solution = this.veHost.getVE().getMetaFactory().getSolution();
			
			boolean enableMultiLang = solution.isEnableMultiLang();
			String defaultLang = solution.getDefaultLang();
			
			// For example, language "en" and country "US" give "en-US". Captions are translated
			// only when multi-language is enabled and this locale differs from the solution
			// default.
			boolean isDefLang = (env.getLanguage() + "-" + env.getCountry()).equals(defaultLang);
			
			boolean translate = enableMultiLang && !isDefLang;
			
			switch (menuType) {
			case 0: {
				MenuTree menuTree = new MenuTree();
				menuTree.getStyleClass().add("menu-tree");
				menuTree.setHandler(handler);

				// The hidden "root" item only serves as a common parent, so each top-level entry
				// appears as a first-level node.
				MenuTreeItem rootItem = new MenuTreeItem("root", null, null);
				menuTree.setRoot(rootItem);

				int rootCount = treeModel.getRootCount();
				for (int i = 0; i < rootCount; i++) {
					TreeMenuItem treeItem = treeModel.getRoot(i);
					
					loadTree(translate, rootItem, treeItem);
				}
				rootItem.expandedProperty().setValue(true);

				this.menu = menuTree;
			}
				break;
			case 2: {
				// Each visible top-level entry becomes a collapsible group with its own tree. The
				// entry itself supplies the group caption and icon, and its children fill the
				// tree.
				GroupTreeMenuEx groupTreeMenu = new GroupTreeMenuEx();

				int rootCount = treeModel.getRootCount();
				int groupIndex = 0;
				for (int i = 0; i < rootCount; i++) {
					TreeMenuItem item = treeModel.getRoot(i);
					MetaEntry metaEntry = (MetaEntry) item.getMetaObject();
					String visible = metaEntry.getVisible();
					boolean show = true;
					if (!visible.isEmpty()) {
						show = calcBoolean((IEval) parser, metaEntry.getVisible());
					}
					if (show) {
						Node graphics = item.getGraphics();
						String caption = item.getText();
						if (translate) {
							caption = ViewI18NUtil.getProjectString(veHost.getVE(), metaEntry.getProject(),
									"Entry", metaEntry.getKey(), caption);
						}
						MenuTreeItem rootItem = new MenuTreeItem("root", null, null);

						MenuTree menuTree = new MenuTree();
						menuTree.getStyleClass().add("group-menu-tree");
						menuTree.setRoot(rootItem);

						loadExpandTree(translate, rootItem, item);

						menuTree.setHandler(handler);
						groupTreeMenu.add(new GroupPaneEx(groupTreeMenu, caption, graphics, menuTree));
						groupIndex++;
					}
				}

				// groupIndex counts only the groups actually added, so the first group is expanded
				// only when at least one entry was visible.
				if (groupIndex > 0) {
					groupTreeMenu.setGroupExpanded(0, true);
				}

				this.menu = groupTreeMenu;
			}
				break;
			default:
				break;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

		menuPane.addNode(this.menu, 0, 2, 1, 1);
	}
	
	/**
	 * Adds the children of item directly under rootItem, so the item itself gets no tree node.
	 */
	private void loadExpandTree(boolean translate, MenuTreeItem rootItem, TreeMenuItem item) throws Throwable {
		int childCount = item.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TreeMenuItem treeItem = item.getChild(i);
			loadTree(translate, rootItem, treeItem);
		}
	}

	private void loadTree(boolean translate, MenuTreeItem parent, TreeMenuItem treeItem) throws Throwable {
		// type 0 is a leaf entry item, anything else is an entry with children
		if (treeItem.getType() == 0) {
			MetaEntryItem item = (MetaEntryItem)treeItem.getMetaObject();
			String visible = item.getVisible();
			boolean show = true;
			if (!visible.isEmpty()) {
				show = calcBoolean((IEval) parser, visible);
			}
			if (show) {
				String caption = treeItem.getText();
				if (translate) {
					caption = ViewI18NUtil.getProjectString(veHost.getVE(), item.getProject(), "Entry",
							item.getKey(), caption);
				}
				MenuTreeItem child = new MenuTreeItem(caption, treeItem.getMetaObject(), treeItem.getGraphics());
				parent.getChildren().add(child);
				
				// Only visible leaf items are collected, so search offers exactly the leaves shown
				// in the menu.
				this.rightsItems.add(item);
			}
		}
		else {
			MetaEntry entry = (MetaEntry)treeItem.getMetaObject();
			String visible = entry.getVisible();
			boolean show = true;
			if (!visible.isEmpty()) {
				show = calcBoolean((IEval) parser, visible);
			}
			if (show) {
				String caption = treeItem.getText();
				if (translate) {
					caption = ViewI18NUtil.getProjectString(veHost.getVE(), entry.getProject(), "entry",
							entry.getKey(), caption);
				}
				MenuTreeItem child = new MenuTreeItem(caption, treeItem.getMetaObject(), treeItem.getGraphics());
				parent.getChildren().add(child);
				
				int childCount = treeItem.getChildCount();
				for (int i = 0; i < childCount; i++) {
					TreeMenuItem subItem = treeItem.getChild(i);
					loadTree(translate, child, subItem);
				}
			}
		}
	}
	
	/**
	 * A null or empty expression counts as true. Any other expression is evaluated with 0 as the
	 * first argument, and the result is converted with TypeConvertor.toBoolean.
	 */
	public static boolean calcBoolean(IEval<AppEvalContext> parser, String expr) throws Throwable {
		boolean result = true;
		
		if (expr != null && !expr.isEmpty()) {
			result = TypeConvertor.toBoolean(parser.eval(0, expr));
		}
		
		return result;
	}

	public void relayout() {
		this.requestLayout();
	}

	/**
	 * Sets the container on the handler that the menu trees and the search box share.
	 */
	public void installContainer(IContainer container) {
		this.handler.setContainer(container);
	}
	
	/**
	 * Rebuilds the menu and rightsItems for the current app key without switching apps.
	 */
	public void reloadEntry() {
		this.loadEntry(this.appKey);
	}

}
