/*
 * Builds a side menu with a search box above an entry menu, both placed in one grid. Each
 * loadEntry call discards the current menu and rebuilds it from the entry tree of the given app
 * key. For entry style 0 it builds one tree, and for style 2 it builds one collapsible group per
 * visible root, each holding its own tree. While building, every visible leaf is added to
 * rightsItems, the list the search box reads. One handler serves the search box and every tree, so
 * installContainer reaches all of them.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.form.bar.TreeMenuItem;
import com.vellelia.yes.fxapp.form.bar.TreeMenuModel;
import com.vellelia.yes.fxapp.form.entry.EntryGroupMenu;
import com.vellelia.yes.fxapp.form.entry.EntryGroupPane;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTreeItem;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.design.template.excel.test.workspace.EntryTreeBuilder;
import com.vellelia.yes.design.template.excel.test.workspace.EntryTreeMenuHandler;
import com.vellelia.yes.view.parser.AppParser;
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
	
	private AppParser parser = null;
	
	private ISimpleWorkspace workspace = null;
	
	private SimpleSearchBox searchBox = null;
	
	/**
	 * The node now in the grid; loadEntry removes it and puts the new one in its place.
	 */
	private Node menu = null;
	
	/**
	 * Entry style read from the builder; only 0 and 2 build a menu.
	 */
	private int menuType = 2;
	
	private EntryTreeMenuHandler handler = null;
	
	/**
	 * Passed by reference to the search box, so it always filters the entries of the latest load.
	 */
	private List<MetaEntryItem> rightsItems = null;
	
	public SimpleMenuPane(IVEHost veHost, FormSite formSite, AppParser parser, ISimpleWorkspace workspace) {
		this.veHost = veHost;
		this.formSite = formSite;
		this.parser = parser;
		this.workspace = workspace;
		
		this.rightsItems = new ArrayList<MetaEntryItem>();
		
		getStyleClass().add("simple-menu-pane");
		
		this.menuPane = new GridPaneEx(
				new Object[][] { { 0, 40 }, { 2, 0 }, { 1, 100 } },
				new Object[][] { { 1, 100 } }, false);
		this.menuPane.getStyleClass().add("menu-pane");
		
		Env env = this.veHost.getVE().getEnv();
		
		TextField searchCriteriaField = new TextField();
		searchCriteriaField.setPromptText(StringTable.getString(env, "", "AppSearchBoxPromptText"));
		
		this.searchBox = new SimpleSearchBox(this.rightsItems, searchCriteriaField);
		
		this.menuPane.addNode(this.searchBox, 0, 0, 1, 1);	
		
		this.getChildren().add(this.menuPane);
		
		// Created once and shared by the search box and every tree built later.
		this.handler = new EntryTreeMenuHandler(this.veHost, this.formSite);
		
		this.searchBox.setHandler(this.handler);
	}
	
	public void loadEntry(String appKey) {
		try {
			// On the first call menu is still null, so there is nothing to remove yet.
			this.menuPane.removeNode(menu);
			
			this.rightsItems.clear();
			
			EntryTreeBuilder entryBuilder = new EntryTreeBuilder(veHost.getVE());
			
			TreeMenuModel treeModel = entryBuilder.loadEntry(appKey);
			
			// For any style other than 0 or 2 nothing new is built, and the old menu is added back
			// at the end.
			this.menuType = entryBuilder.getEntryStyle();
			
			IMetaFactory metaFactory = this.veHost.getVE().getMetaFactory();
			MetaSolution metaSolution = metaFactory.getSolution();
			boolean multiLang = metaSolution.isEnableMultiLang();
	
			switch (this.menuType) {
				case 0:
					MenuTree tree = new MenuTree();
					
					tree.getStyleClass().add("simple-menu-tree");
					
					tree.setHandler(this.handler);
					
					// A placeholder root that holds every top-level entry of the model.
					MenuTreeItem root = new MenuTreeItem("root", null, null);
					tree.setRoot(root);
					
					int rootCount = treeModel.getRootCount();
					TreeMenuItem modelItem = null;
					for (int i = 0; i < rootCount; i++) {
						modelItem = treeModel.getRoot(i);
						
						this.loadTree(multiLang, root, modelItem);
					}
					
					// Expanding the placeholder root shows the top-level entries without a click.
					root.expandedProperty().setValue(true);
		
					this.menu = tree;
					break;
				case 2:
					// Each visible root becomes a group captioned with its own text, and its
					// children fill that group's tree.
					EntryGroupMenu groupMenu = new EntryGroupMenu();
					
					rootCount = treeModel.getRootCount();
					modelItem = null;
					Node image;
					String caption;
					MetaEntry metaEntry;
					int count = 0;
					for (int i = 0; i < rootCount; i++) {
						modelItem = treeModel.getRoot(i);
						metaEntry = (MetaEntry)modelItem.getMetaObject();
						// A root with an empty visible expression is shown without evaluating it.
						boolean visible = metaEntry.getVisible().isEmpty() ? true : calcBoolean((IEval)this.parser, metaEntry.getVisible());
						if (visible) {
							image = modelItem.getGraphics();
							caption = modelItem.getText();
							if(multiLang) {
								// The lookup key is the entry path with slashes turned into
								// underscores, so "a/b" becomes "a_b"; the model text is passed as
								// the last argument.
								caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), metaEntry.getProject(), "Entry", 
										metaEntry.getPath().replace('/', '_'), caption);
							}
							
							root = new MenuTreeItem("root", null, null);
							tree = new MenuTree(false);
							tree.setFixedCellSize(30.0d);
							
							tree.getStyleClass().add("simple-group-menu-tree");
							
							tree.setRoot(root);
							
							this.loadExpandTree(multiLang, root, modelItem);
							
							tree.setHandler(this.handler);
							
							EntryGroupPane group = new EntryGroupPane(groupMenu, caption, image, tree);
							groupMenu.add(group);
							
							count++;
						}
					}
					
					// Only the first group starts open, and only if at least one group was added.
					if(count > 0) {
						groupMenu.setGroupExpanded(0, true);
					}
					
					ScrollPane scroll = new ScrollPane(groupMenu);
					scroll.setFitToWidth(true);
					
					this.menu = scroll;
					break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		this.menuPane.addNode(this.menu, 0, 2, 1, 1);
	}
	
	/**
	 * Adds the children of modelItem straight under parent, leaving modelItem out, because the
	 * group pane already shows it.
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
	
	/**
	 * The same as loadEntry; the search text is left as it is.
	 */
	public void switchApp(String appKey) {
		this.loadEntry(appKey);
	}
	
	/**
	 * Type 0 is a leaf entry item, and any other type is an entry whose children are loaded
	 * recursively. A hidden entry drops its whole subtree, leaves included, so none of them reach
	 * the search. A translated caption is also written back into the model item.
	 */
	private void loadTree(boolean multiLang, MenuTreeItem parent, TreeMenuItem modelItem) throws Throwable {
		if (modelItem.getType() == 0) {
			MetaEntryItem entryItem = (MetaEntryItem)modelItem.getMetaObject();
			if (calcBoolean((IEval)this.parser, entryItem.getVisible())) {
				String caption = modelItem.getText();
				if(multiLang) {
					caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), entryItem.getProject(), "Entry", 
							entryItem.getPath().replace('/', '_'), caption);
					modelItem.setText(caption);
				}
				MenuTreeItem childItem = new MenuTreeItem(caption, modelItem.getMetaObject(), modelItem.getGraphics());
				// A disabled leaf is still added to the tree and to the search list; only its tree
				// item is marked disabled.
				childItem.setEnable(calcBoolean((IEval)this.parser, entryItem.getEnable()));
				parent.getChildren().add(childItem);
				// Only visible leaves are added, so search offers nothing hidden; the list is
				// cleared at the start of each loadEntry.
				this.rightsItems.add(entryItem);
			}
		} else {
			MetaEntry metaEntry = (MetaEntry)modelItem.getMetaObject();
			if(calcBoolean((IEval)this.parser, metaEntry.getVisible())) {
				String caption = modelItem.getText();
				if(multiLang) {
					caption = ViewI18NUtil.getProjectString(this.veHost.getVE(), metaEntry.getProject(), "Entry", 
							metaEntry.getPath().replace('/', '_'), caption);
					modelItem.setText(caption);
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
	
	// An empty or missing expression counts as true
	private static boolean calcBoolean(IEval<AppEvalContext> eval, String s) throws Throwable {
		boolean result = true;
		if (s != null && !s.isEmpty()) {
			// Whatever the expression returns is turned into a boolean by TypeConvertor.
			result = TypeConvertor.toBoolean(eval.eval(0, s));
		}
		return result;
	}
	
	/**
	 * Because the handler is shared, the container also reaches trees built by later loads.
	 */
	public void installContainer(IContainer container) {
		this.handler.setContainer(container);
	}
}
