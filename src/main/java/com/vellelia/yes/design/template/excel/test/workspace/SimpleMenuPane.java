/*
 * Shows an application's entry menu: a search box sits in the first grid row and a menu node sits
 * in the third row. loadEntry builds a TreeMenuModel for an app key with EntryTreeBuilder and
 * takes the display style from that builder. It translates captions when multi-language is enabled
 * and the environment language is not the solution default. Style 0 builds one expanded MenuTree,
 * and style 2 builds a grouped menu of per-root trees inside a ScrollPane. Every leaf entry put
 * into a tree is also appended to rightsItems, the list the search box was given. One handler
 * receives actions from the search box and all trees, and installContainer passes a container to
 * it.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.fxapp.body.simple.ISimpleWorkspace;
import com.vellelia.yes.fxapp.body.simple.SimpleSearchBox;
import com.vellelia.yes.fxapp.form.bar.TreeMenuItem;
import com.vellelia.yes.fxapp.form.bar.TreeMenuModel;
import com.vellelia.yes.fxapp.form.entry.EntryGroupMenu;
import com.vellelia.yes.fxapp.form.entry.EntryGroupPane;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTreeItem;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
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

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

public class SimpleMenuPane extends StackPane {

    private GridPaneEx menuPane = null;

    private IVEHost veHost = null;

    private FormSite formSite = null;

    private SimpleSearchBox searchBox = null;

    /**
     * The node currently placed in grid row 2; loadEntry removes it before building a replacement.
     */
    private Node menu = null;

    // 0: expanded tree menu, 2: grouped menu
    private int menuType = 2;

    /**
     * Shared by the search box and every MenuTree built later, so a container set through
     * installContainer reaches all of them.
     */
    private EntryTreeMenuHandler handler = null;

    /**
     * Entry items collected while tree menus are built; the search box gets this same list object,
     * so items added later become searchable. The list is cleared before each new menu is built.
     */
    private List<MetaEntryItem> rightsItems = null;

    /**
     * rightsItems must exist before the search box is built, because the box keeps that list; the
     * handler is created afterwards and then attached to the box.
     */
    public SimpleMenuPane(IVEHost veHost, FormSite formSite, ISimpleWorkspace workspace) {
        this.veHost = veHost;
        this.formSite = formSite;

        this.rightsItems = new ArrayList<MetaEntryItem>();

        this.getStyleClass().add("simple-menu-pane");

        this.menuPane = new GridPaneEx(new Object[][] { { 0, 40 }, { 2, 0 }, { 1, 100 } }, new Object[][] { { 1, 100 } }, false);
        this.menuPane.getStyleClass().add("menu-pane");

        Env env = this.veHost.getVE().getEnv();

        TextField searchCriteriaField = new TextField();
        searchCriteriaField.setPromptText(StringTable.getString(env, "", "AppSearchBoxPromptText"));

        this.searchBox = new SimpleSearchBox(this.rightsItems, searchCriteriaField);

        this.menuPane.addNode(this.searchBox, 0, 0, 1, 1);

        this.getChildren().add(menuPane);

        this.handler = new EntryTreeMenuHandler(this.veHost, this.formSite);
        this.searchBox.setHandler(this.handler);
    }

    public void loadEntry(String appKey) {
        try {
            // Removes the menu from the previous load so that only one menu occupies row 2.
            this.menuPane.removeNode(this.menu);

            EntryTreeBuilder entryBuilder = new EntryTreeBuilder(this.veHost.getVE());
            TreeMenuModel treeModel = entryBuilder.loadEntry(appKey);
            // The entry style chosen by the builder selects the menu layout in the switch below.
            this.menuType = entryBuilder.getEntryStyle();

            Env env = this.veHost.getVE().getEnv();
            IMetaFactory metaFactory = this.veHost.getVE().getMetaFactory();
            MetaSolution metaSolution = metaFactory.getSolution();
            boolean enableMultiLang = metaSolution.isEnableMultiLang();
            String defaultLang = metaSolution.getDefaultLang();
            // Builds a tag such as "zh-CN" from the environment, which is compared with the
            // solution's default language; on a match, captions are left untranslated.
            String lang = env.getLanguage() + "-" + env.getCountry();
            boolean isDefaultLang = false;
            if (lang.equals(defaultLang)) {
                isDefaultLang = true;
            }
            else {
                isDefaultLang = false;
            }

            boolean multiLang = enableMultiLang && !isDefaultLang;

            switch (this.menuType) {
                case 0:
                    // Cleared before rebuilding so that search covers only the entries of the app
                    // being loaded.
                    this.rightsItems.clear();
                    this.menu = this.processExpandLevel4Menu(multiLang, treeModel);
                    break;
                case 2:
                    this.rightsItems.clear();
                    this.menu = this.processSingleLevel3Menu(multiLang, treeModel);
                    break;
                default:
                    break;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        this.menuPane.addNode(this.menu, 0, 2, 1, 1);
    }

    /**
     * Builds one tree: each model root and its descendants are added under a single "root" item
     * through loadTree, and that item is expanded so the first level is visible.
     */
    private Node processExpandLevel4Menu(boolean multiLang, TreeMenuModel treeModel) throws Throwable {
        MenuTree tree = new MenuTree();
        tree.getStyleClass().add("simple-menu-tree");
        tree.setHandler(this.handler);

        MenuTreeItem root = new MenuTreeItem("root", null, null);
        tree.setRoot(root);

        int rootCount = treeModel.getRootCount();
        TreeMenuItem modelItem = null;

        for (int i = 0; i < rootCount; i++) {
            modelItem = treeModel.getRoot(i);
            this.loadTree(multiLang, root, modelItem);
        }

        root.expandedProperty().setValue(true);

        return tree;
    }

    /**
     * Builds one EntryGroupPane per model root. The group header takes the root's caption and
     * image, and the group's tree holds only the root's children, because loadExpandTree skips the
     * root item itself.
     */
    private Node processSingleLevel3Menu(boolean multiLang, TreeMenuModel treeModel) throws Throwable {
        EntryGroupMenu groupMenu = new EntryGroupMenu();

        int rootCount = treeModel.getRootCount();
        TreeMenuItem modelItem = null;

        int childCount = 0;

        for (int i = 0; i < rootCount; i++) {
            modelItem = treeModel.getRoot(i);
            MetaEntry metaEntry = (MetaEntry) modelItem.getMetaObject();

            boolean visible = true;
            if (!visible) {
                continue;
            }

            Node image = modelItem.getGraphics();
            String caption = modelItem.getText();

            if (multiLang) {
                caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), metaEntry.getProject(), "entry", metaEntry.getKey(), caption);
            }

            MenuTreeItem root = new MenuTreeItem("root", null, null);
            MenuTree tree = new MenuTree(false);
            tree.setFixedCellSize(30);
            tree.getStyleClass().add("simple-group-menu-tree");
            tree.setRoot(root);

            this.loadExpandTree(multiLang, root, modelItem);

            tree.setHandler(this.handler);

            EntryGroupPane group = new EntryGroupPane(groupMenu, caption, image, tree);

            groupMenu.add(group);

            childCount++;
        }

        // Expands the first group only when at least one group was added, so index 0 exists.
        if (childCount > 0) {
            groupMenu.setGroupExpanded(0, true);
        }

        // fitToWidth makes the groups follow the scroll pane's width instead of their own
        // preferred width.
        ScrollPane scroll = new ScrollPane(groupMenu);
        scroll.setFitToWidth(true);

        return scroll;
    }

    /**
     * Attaches the model item's children directly under parent, without a node for the model item,
     * whose caption is already shown as the group header.
     */
    private void loadExpandTree(boolean multiLang, MenuTreeItem parent, TreeMenuItem modelItem) throws Throwable {
        int count = modelItem.getChildCount();
        TreeMenuItem childModelItem = null;

        for (int i = 0; i < count; i++) {
            childModelItem = modelItem.getChild(i);
            this.loadTree(multiLang, parent, childModelItem);
        }
    }

    public void clearSearch() {
        this.searchBox.clearAll();
    }

    public void switchApp(String appKey) {
        this.loadEntry(appKey);
    }

    /**
     * Recursively mirrors the model into MenuTreeItems. Leaves keep their MetaEntryItem as the
     * item's object and are recorded in rightsItems for search; groups keep their MetaEntry and
     * recurse into their children. Translated captions are looked up by the entry's project, the
     * "entry" category and its key, with the model text passed as the last argument.
     */
    private void loadTree(boolean multiLang, MenuTreeItem parent, TreeMenuItem modelItem) throws Throwable {
        // type 0 is a leaf entry item, anything else is an entry group
        if (modelItem.getType() == 0) {
            MetaEntryItem entryItem = (MetaEntryItem) modelItem.getMetaObject();

            boolean isVisible = true;
            if (isVisible) {
                String caption = modelItem.getText();

                if (multiLang) {
                    caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), entryItem.getProject(), "entry", entryItem.getKey(), caption);
                }

                MenuTreeItem childItem = new MenuTreeItem(caption, modelItem.getMetaObject(), modelItem.getGraphics());
                parent.getChildren().add(childItem);

                this.rightsItems.add(entryItem);
            }
        }
        else {
            MetaEntry metaEntry = (MetaEntry) modelItem.getMetaObject();

            boolean isVisible = true;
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
                    this.loadTree(multiLang, childItem, childModelItem);
                }
            }
        }
    }

    /**
     * A null or empty expression yields true without evaluation; otherwise the expression is
     * evaluated with eval.eval(0, s) and the result is converted by TypeConvertor.toBoolean.
     */
    public static boolean calcBoolean(IEval<AppEvalContext> eval, String s) throws Throwable {
        boolean result = true;
        if ((s == null) || (s.isEmpty())) {
            return result;
        }

        result = TypeConvertor.toBoolean(eval.eval(0, s));
        return result;
    }

    /**
     * Because the handler is shared, the container becomes visible to the search box and every
     * menu tree.
     */
    public void installContainer(IContainer container) {
        this.handler.setContainer(container);
    }
}
