/*
 * Builds the classic side menu: an optional app switcher, a search box and an entry menu, stacked
 * in one grid. The constructor reads the solution's apps, fetches each app's server URL from the
 * service proxy, selects the default app, then calls loadEntry and wires the search box. loadEntry
 * rebuilds the menu from EntryTreeBuilder as either a single tree or a group menu, depending on
 * the entry style. While doing so it refills rightsItems, which the search box reads for its
 * matches. switchApp resets workspace, dictionary cache and rights before it repoints the proxy
 * URL and reloads the menu.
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
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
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
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经典菜单控件
 *
 */
public class ClassicMenuPane extends StackPane {

    /**
     * Host of the view engine, which supplies the environment, meta factory, dictionary cache and
     * service proxy used throughout.
     */
    private IVEHost veHost = null;

    /**
     * 表单的FormSite
     */
    private FormSite formSite = null;

    /**
     * 搜索区面板
     */
    private GridPaneEx searchPane = null;

    /**
     * 搜索框
     */
    private TextField searchTextField = null;

    /**
     * 搜索框
     */
    private ClassicSearchBox searchBox = null;

    /**
     * 菜单
     */
    private Node menu = null;

    /**
     * 菜单样式
     */
    private int menuType = 2;

    /**
     * 存放所有内容的主面板
     */
    private GridPaneEx menuPane = null;

    /**
     * Expression evaluator that calcBoolean uses for the Visible formulas of entries and entry
     * items.
     */
    private AppParser parser = null;

    /**
     * 菜单点击处理器
     */
    private EntryTreeMenuHandler handler = null;

    /**
     * 切换应用按钮
     */
    private MenuButton switchAppBtn = null;

    /**
     * 当前打开的应用
     */
    private String appKey = null;

    /**
     * 每个应用的服务器地址
     */
    private HashMap<String, String> appHostMap = null;

    /**
     * Receives closeAll when the user switches to another app.
     */
    private IClassicWorkspace workspace = null;

    // 后面用于快速搜索
    private List<MetaEntryItem> rightsItems = null;

    /**
     * 构造方法
     *
     * @param veHost   VEHost对象
     * @param formSite 表单的FormSite
     */
    public ClassicMenuPane(IVEHost veHost, FormSite formSite, AppParser parser, IClassicWorkspace workspace) {
        this.veHost = veHost;
        this.formSite = formSite;
        this.parser = parser;
        this.workspace = workspace;
        this.rightsItems = new ArrayList<MetaEntryItem>();

        // 添加样式类
        this.getStyleClass().add("classic-menu-pane");

        // 初始化各个面板
        this.menuPane = new GridPaneEx(new Object[][] { { 2, 0 }, { 2, 0 }, { 1, 100 } }, new Object[][] { { 1, 100 } }, false);
        this.menuPane.getStyleClass().add("menu-pane");

        this.searchPane = new GridPaneEx(new Object[][] { { 0, 10 }, { 0, 40 }, { 0, 5 }, { 0, 40 }, { 0, 5 } }, new Object[][] { { 0, 10 }, { 1, 100 }, { 0, 10 } }, false);
        this.searchPane.getStyleClass().add("search-pane");

        // Environment used for the localized strings of the switch button and the search prompt.
        Env env = this.veHost.getVE().getEnv();

        // One handler is shared by every menu tree and by the search box; installContainer later
        // gives it the container that opened forms go into.
        this.handler = new EntryTreeMenuHandler(this.veHost, this.formSite);

        IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
        MetaSolution metaSolution = null;
        try {
            metaSolution = metaFactory.getSolution();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 切换应用按钮
        this.switchAppBtn = new MenuButton(StringTable.getString(env, "", "SwitchApps"));
        this.switchAppBtn.setMaxWidth(Double.MAX_VALUE);
        this.switchAppBtn.setMaxHeight(Double.MAX_VALUE);
        this.switchAppBtn.getStyleClass().add("switch-apps");
        this.searchPane.addNode(this.switchAppBtn, 1, 1, 1, 1);

        // 如果多应用启用 , 则显示应用切换
        MetaApps metaApps = metaSolution.getApps();
        if (metaApps != null && !metaApps.empty()) {
            this.appKey = metaApps.getDefaultApp();

            // 请求服务端的服务器地址, 放在map里面
            IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.veHost.getVE());
            // If the server list request fails, appHostMap stays null and the current URL is kept.
            try {
                // Expected reply is an object whose "servers" array holds objects with "key" and
                // "url". Each pair maps an app key to that app's server address.
                JSONObject resultServerList = (JSONObject) proxy.getServerList();
                this.appHostMap = new HashMap<String, String>();
                JSONArray serverArray = (JSONArray) resultServerList.get("servers");
                int size = serverArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject serverInfo = serverArray.getJSONObject(i);
                    String key = serverInfo.getString("key");
                    String url = serverInfo.getString("url");
                    this.appHostMap.put(key, url);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // 布局应用
            Iterator<MetaApp> it = metaApps.iterator();
            MetaApp metaApp = null;
            while (it.hasNext()) {
                metaApp = it.next();

                // 如果开启多语言
                String caption = metaApp.getCaption();
                // Only the enable flag is checked here, unlike loadEntry, which also skips
                // translation when the environment language matches the default.
                if (metaSolution.isEnableMultiLang()) {
                    try {
                        caption = ViewI18NUtil.getSolutionString(veHost.getVE(), "Apps", metaApp.getKey(), caption);
                    } catch (Throwable e) {

                    }
                }

                CheckMenuItem item = new CheckMenuItem(caption);
                item.setUserData(metaApp.getKey());
                String tmpAppKey = metaApp.getKey();
                // The default app's item starts checked, and the proxy is pointed at its server
                // before loadEntry issues its first requests.
                if (tmpAppKey.equals(this.appKey)) {
                    item.setSelected(true);
                    this.switchAppBtn.setText(metaApp.getCaption());
                    if (this.appHostMap != null) {
                        ProxySetting.setURL(this.appHostMap.get(this.appKey));
                    }
                }
                // The app key travels in the item's user data, so the handler needs no captured
                // loop variable.
                item.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        CheckMenuItem menuItem = (CheckMenuItem) event.getSource();
                        String userTag = (String) menuItem.getUserData();
                        switchApp(userTag);
                    }

                });
                this.switchAppBtn.getItems().add(item);
            }

        } else {
            // 隐藏应用切换
            this.switchAppBtn.setVisible(false);

            // 隐藏应用切换所在的行
            this.searchPane.setRowVisible(1, false);
            // Both rows are hidden so the search box moves up without an empty gap where the
            // switcher was.
            this.searchPane.setRowVisible(2, false);
        }

        // 载入菜单
        this.loadEntry(this.appKey);

        // 搜索框
        this.searchTextField = new TextField();
        // Created after loadEntry, so rightsItems already holds the visible form items of the
        // current app.
        this.searchBox = new ClassicSearchBox(rightsItems, searchTextField);
        this.searchTextField.setPromptText(StringTable.getString(env, "", "AppSearchBoxPromptText"));
        this.searchPane.addNode(searchBox, 1, 3, 1, 1);

        // The search area sits above the menu, which loadEntry places at the next grid position.
        this.menuPane.addNode(searchPane, 0, 1, 1, 1);

        // 设置搜索框的处理器
        searchBox.setHandler(handler);

        // 添加到层上
        this.getChildren().add(menuPane);
    }

    /**
     * Does nothing when the key is already current. Otherwise cached dictionaries and operator
     * rights are dropped first, so nothing loaded for the previous app is reused after the proxy
     * URL changes.
     */
    void switchApp(String appKey) {
        if (!this.appKey.equals(appKey)) {
            // 关闭所有面板
            this.workspace.closeAll();

            // 清除字典的缓存
            this.veHost.getVE().getDictCache().clear();
            this.veHost.getVE().setDictCache(null);

            // 清空操作员的权限
            IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(this.veHost.getVE());
            operatorRights.clearAll();

            // 清空搜索框
            this.searchTextField.clear();

            // 修改按钮显示文字和设置状态
            ObservableList<MenuItem> items = this.switchAppBtn.getItems();
            // Only the item whose key matches is checked and the others are unchecked, so exactly
            // one app appears selected.
            int size = items.size();
            for (int i = 0; i < size; i++) {
                CheckMenuItem item = (CheckMenuItem) items.get(i);
                String tmpAppKey = (String) item.getUserData();
                if (tmpAppKey.equals(appKey)) {
                    this.switchAppBtn.setText(item.getText());
                    item.setSelected(true);
                    // 同时也需要切换服务器地址
                    if (this.appHostMap != null) {
                        ProxySetting.setURL(this.appHostMap.get(appKey));
                    }
                } else {
                    item.setSelected(false);
                }
            }

            //重新加载菜单
            this.loadEntry(appKey);
            // Updated only after loadEntry, which works from its parameter, so reloadEntry
            // afterwards reloads the new app.
            this.appKey = appKey;
        }
    }

    /**
     * Rebuilds the menu for appKey. Any Throwable is printed, and whatever this.menu then holds is
     * still put back into the grid.
     */
    private void loadEntry(String appKey) {
        try {
            // On the first call menu is still null; later calls detach the previous menu before a
            // new one is built.
            this.menuPane.removeNode(menu);
            // 搜索项随菜单重新收集
            this.rightsItems.clear();
            EntryTreeBuilder entryBuilder = new EntryTreeBuilder(this.veHost.getVE());
            TreeMenuModel treeModel = entryBuilder.loadEntry(appKey);

            // Style 0 builds one tree and style 2 a group menu. For any other value menu keeps its
            // old node, and the final addNode puts it back.
            this.menuType = entryBuilder.getEntryStyle();

            // 如果支持多语言
            Env env = this.veHost.getVE().getEnv();
            IMetaFactory metaFactory = this.veHost.getVE().getMetaFactory();
            MetaSolution metaSolution = metaFactory.getSolution();
            boolean enableMultiLang = metaSolution.isEnableMultiLang();
            String defaultLang = metaSolution.getDefaultLang();

            // Combines the environment's language and country with a hyphen, for example "en" and
            // "US" give "en-US". This is compared with the solution's default language.
            String lang = env.getLanguage() + "-" + env.getCountry();
            boolean isDefaultLang = false;
            if (lang.equals(defaultLang)) {
                isDefaultLang = true;
            } else {
                isDefaultLang = false;
            }

            // Captions are looked up in the project strings only when multi-language is enabled
            // and the current language differs from the default; otherwise the model text is kept.
            boolean multiLang = (enableMultiLang && !isDefaultLang);

            switch (this.menuType) {
                case 0:
                    MenuTree tree = new MenuTree();
                    tree.getStyleClass().add("menu-tree");
                    tree.setHandler(handler);

                    // Each top-level model item is added under this one root, and the root is
                    // expanded so its children show at once.
                    MenuTreeItem root = new MenuTreeItem("root", null, null);
                    tree.setRoot(root);
                    int rootCount = treeModel.getRootCount();
                    TreeMenuItem modelItem = null;
                    for (int i = 0; i < rootCount; i++) {
                        modelItem = treeModel.getRoot(i);
                        loadTree(multiLang, root, modelItem);
                    }

                    root.expandedProperty().setValue(true);

                    this.menu = tree;
                    break;

                case 2:
                    GroupTreeMenuEx groupMenu = new GroupTreeMenuEx();

                    rootCount = treeModel.getRootCount();
                    modelItem = null;
                    int count = 0;
                    for (int i = 0; i < rootCount; i++) {
                        modelItem = treeModel.getRoot(i);

                        // 跳过不可见的菜单
                        MetaEntry metaEntry = (MetaEntry) modelItem.getMetaObject();
                        // An empty Visible formula means visible. Otherwise the formula is
                        // evaluated, and a false result drops the whole group with its children.
                        boolean visible = metaEntry.getVisible().isEmpty() ? true : calcBoolean((IEval) this.parser, metaEntry.getVisible());
                        if (visible) {
                            Node image = modelItem.getGraphics();
                            String caption = modelItem.getText();

                            if (multiLang) {
                                caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), metaEntry.getProject(), "Entry", metaEntry.getKey(), caption);
                            }

                            // Each visible top-level entry gets its own tree. loadExpandTree puts
                            // the entry's children directly under the root, because the group
                            // header already shows the entry's caption and image.
                            root = new MenuTreeItem("root", null, null);
                            tree = new MenuTree();
                            tree.getStyleClass().add("group-menu-tree");
                            tree.setRoot(root);
                            loadExpandTree(multiLang, root, modelItem);
                            tree.setHandler(handler);

                            GroupPaneEx group = new GroupPaneEx(groupMenu, caption, image, tree);
                            groupMenu.add(group);
                            count++;
                        }


                    }

                    // The count check keeps setGroupExpanded from being called with index 0 when
                    // every group was hidden.
                    if (count > 0) {
                        groupMenu.setGroupExpanded(0, true);
                    }

                    this.menu = groupMenu;
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.menuPane.addNode(this.menu, 0, 2, 1, 1);
    }

    /**
     * form在根节点下，用于组菜单布局
     */
    private void loadExpandTree(boolean multiLang, MenuTreeItem parent, TreeMenuItem modelItem) throws Throwable {
        // Iterates only the children, so modelItem itself never becomes a tree node.
        int count = modelItem.getChildCount();
        TreeMenuItem childModelItem = null;
        for (int i = 0; i < count; i++) {
            childModelItem = modelItem.getChild(i);
            loadTree(multiLang, parent, childModelItem);
        }
    }

    /**
     * Type 0 is a form leaf. It is added only when visible, and it is also recorded in rightsItems
     * for search. Any other type is a folder that is added and then filled recursively, so a
     * hidden folder hides its whole subtree.
     */
    private void loadTree(boolean multiLang, MenuTreeItem parent, TreeMenuItem modelItem) throws Throwable {
        // 如果是form
        if (modelItem.getType() == 0) {
            MetaEntryItem entryItem = (MetaEntryItem) modelItem.getMetaObject();
            boolean isVisible = entryItem.getVisible().isEmpty() ? true : calcBoolean((IEval) this.parser, entryItem.getVisible());
            if (isVisible) {
                String caption = modelItem.getText();

                if (multiLang) {
                    caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), entryItem.getProject(), "Entry", entryItem.getKey(), caption);
                }

                MenuTreeItem childItem = new MenuTreeItem(caption, modelItem.getMetaObject(), modelItem.getGraphics());
                parent.getChildren().add(childItem);
                this.rightsItems.add(entryItem);
            }

        } else {
            MetaEntry metaEntry = (MetaEntry) modelItem.getMetaObject();
            boolean isVisible = metaEntry.getVisible().isEmpty() ? true : calcBoolean((IEval) this.parser, metaEntry.getVisible());
            if (isVisible) {
                String caption = modelItem.getText();

                if (multiLang) {
                    caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), metaEntry.getProject(), "entry", metaEntry.getKey(), caption);
                }

                MenuTreeItem childItem = new MenuTreeItem(caption, modelItem.getMetaObject(), modelItem.getGraphics());
                parent.getChildren().add(childItem);

                int count = modelItem.getChildCount();
                TreeMenuItem childModelItem = null;
                for (int i = 0; i < count; i++) {
                    childModelItem = modelItem.getChild(i);
                    loadTree(multiLang, childItem, childModelItem);
                }
            }
        }


    }

    /**
     * Returns true for a null or empty expression. Otherwise it evaluates the expression with eval
     * and converts the result with TypeConvertor.toBoolean. Errors from evaluation propagate to
     * the caller.
     */
    public static boolean calcBoolean(IEval<AppEvalContext> eval, String s) throws Throwable {
        boolean result = true;
        if (s != null && !s.isEmpty()) {
            result = TypeConvertor.toBoolean(eval.eval(0, s));
        }
        return result;
    }

    public void relayout() {
        this.requestLayout();
    }

    /**
     * 安装容器
     */
    public void installContainer(IContainer container) {
        this.handler.setContainer(container);

    }

    /**
     * Rebuilds the menu for the current app, which also refreshes the search box's entries through
     * the shared rightsItems list.
     */
    public void reloadEntry() {
        this.loadEntry(this.appKey);
    }
}
