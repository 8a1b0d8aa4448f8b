/*
 * Shows a loaded solution as a JavaFX tree and lets the user search it, act on its nodes from a
 * context menu, and find nodes by key, resource path or fold path. load reads the solution folder
 * with ResMetaLoader, publishes the factory through GlobalSetting, and then calls loadTree, which
 * builds the levels top-down: solution, then projects, then each project's Form fold, then nested
 * folds and form entries through loadProject and loadFold. Each node's kind is told apart only by
 * its integer type and subType. The class also serves as a SAX reader listener that records the
 * last tag name it is given.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.meta.ResBaseItem;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.i18n.res.ImageTable;
import com.vellelia.yes.design.template.excel.test.workspace2.DesignWorkspace;
import com.vellelia.yes.design.template.excel.test.workspace2.IWorkspace;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.xml.sax.Attributes;

public class ResourceTree extends ExTreeView<String> implements IDomSAXReaderListener {
	/**
	 * Holds the root built by the last loadTree; search reads its root directly, so search must
	 * not run before a tree has been loaded.
	 */
	private ResourceTreeModel treeModel = null;

	/**
	 * A single menu shared by every node; it is cleared and refilled for the selected node on each
	 * right-click.
	 */
	private ContextMenu contextMenu = null;
	private IWorkspace workspace = null;
	
	private Image solutionImage = null;
	private Image projectImage = null;
	private Image foldImage = null;
	private Image folderImage = null;
	private Image formImage = null;
	private Image xmlImage = null;

	/**
	 * Type code that openProjectNode, createNewItem and the private selectItem use to recognise
	 * leaf file nodes.
	 */
	public final static int FILE = 3;

	public final static int FORM_FOLD = 7;
	
	public ResourceTree(IWorkspace workspace) {
		this.getStyleClass().add("resource-tree");
		this.workspace = workspace;
		this.foldImage = ImageTable.loadImageIcon("Fold.png");
		this.folderImage = ImageTable.loadImageIcon("Folder.png");
		this.formImage = ImageTable.loadImageIcon("Form.png");
		this.xmlImage = ImageTable.loadImageIcon("XML.png");

		this.setShowRoot(true);
		this.contextMenu = new ContextMenu();
		// The handler works on the tree's current selection rather than the node under the cursor,
		// and it hides the shared menu first so that any click closes a menu that is already open.
		this.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				contextMenu.hide();
				ResourceTree tree = (ResourceTree) e.getSource();
				final ResourceTreeItem treeItem = (ResourceTreeItem) tree.getSelectionModel().getSelectedItem();
				if(treeItem == null) {
					return;
				}
				if (e.getButton() == MouseButton.SECONDARY) {
					initContextMenu(treeItem);
					contextMenu.show(tree, e.getScreenX(), e.getScreenY());
				} else if (e.getButton() == MouseButton.PRIMARY) {
					// On a double-click the handler returns early when the plugin container
					// already has a tab for this node's resource; the container must have been set
					// through setEditorContainer beforehand.
					if (e.getClickCount() == 2) {
						if (pluginContainer.hasTabOpened(treeItem.getResource()))
							return;
					}
				}
			}
		});
	}

	private void initContextMenu(final ResourceTreeItem treeItem) {
		// Clearing the menu first keeps entries from an earlier right-click from piling up in the
		// shared menu.
		contextMenu.getItems().clear();

		int type = treeItem.getType();
		int subType = treeItem.getSubType();
		
		final MenuItem openFileItem = new MenuItem(StringTable.getString("General", "OpenFileLocation"));
		openFileItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				String resource = treeItem.getResource();
				File file = new File(resource);
				// A missing path gets a modeless prompt owned by the workspace's window instead of
				// a shell call.
				if (!file.exists()) {
					Dialog<ButtonType> dialog = new Dialog<>();
					dialog.setTitle(StringTable.getString("General", "Prompt"));
					dialog.initOwner(Utils.getWindow(workspace));
					dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
					dialog.getDialogPane().setContentText(StringTable.getString("General", "FileNoExist"));
				        dialog.show();
					return;
				}
				try {
					// Asks Windows Explorer to open the containing folder with the file
					// highlighted; if the process cannot be started, the IOException is only
					// printed.
					Runtime.getRuntime().exec("explorer /select, " + resource);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		

		MenuItem item = null;
		// 0：解决方案，1：主单位，2：分组，3：XML文件
		if (type == 2) {
			if (subType == -1) {
				this.initFormContextMenu(treeItem);
			}
			contextMenu.getItems().add(openFileItem);
		}
	}

	/**
	 * Climbs from any node to the root and then searches the whole tree, so the result does not
	 * depend on where the search starts.
	 */
	private ResourceTreeItem findItem(ResourceTreeItem item, String findKey) {
		ResourceTreeItem root = item;
		while (root.getParent() != null) {
			root = (ResourceTreeItem) root.getParent();
		}
		return this.findBy(root, findKey);
	}

	/**
	 * Searches depth-first in pre-order, testing each child and then that child's subtree before
	 * moving to the next sibling; keys are compared without regard to case. The starting node's
	 * own key is never tested, and null means no match.
	 */
	private ResourceTreeItem findBy(ResourceTreeItem parent, String findKey) {
		ResourceTreeItem resItem = null;
		ObservableList<TreeItem<String>> children = parent.getChildren();
		if (children.size() == 0) {
			return null;
		}

		for (Object item : children) {
			resItem = (ResourceTreeItem) item;
			if (findKey.equalsIgnoreCase(resItem.getKey())) {
				return resItem;
			}

			ResourceTreeItem result = findBy(resItem, findKey);
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	/**
	 * Requires a node that has a parent; calling it with the root would dereference a null parent.
	 */
	private void deleteItem(ResourceTreeItem item) {
		ResourceTreeItem parentItem = (ResourceTreeItem)item.getParent();
		parentItem.getChildren().remove(item);
	}

	private void initFormContextMenu(final ResourceTreeItem treeItem) {
		MenuItem newExcelTemplate = new MenuItem(StringTable.getString("General", "NewExcelTemplate"));
		newExcelTemplate.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent actionEvent) {
				// Takes the workspace from DesignWorkspace's static active instance rather than
				// the workspace field; any failure of the action is only printed.
				DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
				ResourceTree.this.getSelectedItem();
				CreateExcelTemplateAction action = new CreateExcelTemplateAction(workspace, "dsdd", "dsdggg");
				try {
					action.doAction();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}} );
		this.contextMenu.getItems().add(newExcelTemplate);
		
		// Adds the delete-fold entry only for nodes whose subType is 6, which is the subType
		// loadFold gives to folds nested under a Form fold.
		if(treeItem.getSubType() == 6){
			MenuItem deleteFoldItem = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteFoldItem.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent actionEvent) {
		
				}
			});
			this.contextMenu.getItems().add(deleteFoldItem);
		}
	}

	@SuppressWarnings("unused")
	private String tagName = null;
	@Override
	public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
		// Keeps only the most recent qualified name; each new element overwrites the one before
		// it.
		this.tagName = qName;

	}
	@Override
	public boolean stopParse(boolean startElement, String tagName) {
		// Returns true for every call, whatever element is passed.
		return true;
	}
	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	private IPluginContainer pluginContainer = null;

	public void setEditorContainer(IPluginContainer pluginContainer) {
		this.pluginContainer = pluginContainer;
	}

	/**
	 * Handles only FILE-type nodes. Every ".xml" in the key is removed before open is called, so
	 * "Order.xml" becomes "Order", and any error is printed and then shown in an exception dialog.
	 */
	private void openProjectNode(String project, ResourceTreeItem item) {
			if (item != null) {
				switch (item.getType()) {
				case FILE: {
					String resource = item.getResource();
					try {
						String key = item.getKey();
						if(key.contains(".xml")){
							key = key.replace(".xml", "");
						}
						open(project,key,resource,item.getTagName());
					} catch (Throwable e) {
						e.printStackTrace();
						ExceptionDialog.showException(this, e);
					}
					break;
				}
				}
		}
	}

	public void open(String project,String key,String resource,String outTagName) throws Throwable {
		
	}
	
	/**
	 * Default path that reload and getSolutionPath use until load is called with another path.
	 */
	private String solutionPath = "E:\\yes\\test\\Config\\Zeus";

	public String getSolutionPath() {
		return solutionPath;
	}

	/**
	 * Rebuilds the whole tree from disk using the last path stored by load.
	 */
	public void reload() {
		if (solutionPath != null) {
			load(solutionPath);
		}

	}
	
	public void load(String solutionPath) {
		// The path is stored before loading is tried, so reload will try the same path again even
		// after this load fails.
		this.solutionPath = solutionPath;
		try {
			ResMetaFactory metaFactory = ResMetaLoader.load(solutionPath);
			// The factory must be published to GlobalSetting before loadTree runs, because
			// loadTree reads it from there; if loading fails, loadTree is skipped and the tree
			// that is already shown stays as it was.
			GlobalSetting.setSolutionPath(solutionPath);
			GlobalSetting.setMetaFactory(metaFactory);
			this.loadTree();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matching uses upper-cased keys and captions, so criteria must already be upper case to
	 * match: "ORD" finds a caption "Order", but "ord" finds nothing. Searching starts after the
	 * selected node. If nothing turns up before the end of the tree, a second pass starts from the
	 * root, so the search wraps around once.
	 */
	public void search(String criteria) {
		ResourceTreeItem root = treeModel.getRoot();
		ResourceTreeItem selectedItem = (ResourceTreeItem) this.getSelectionModel().getSelectedItem();
		ResourceTreeItem startItem = selectedItem != null ? selectedItem : root;
		ResourceTreeItem matchedItem = this.searchItem(startItem, criteria);
		if (matchedItem == null) {
			matchedItem = this.searchItem(root, criteria);
		}
		if (matchedItem != null) {
			this.getSelectionModel().select(matchedItem);
			matchedItem.setExpanded(true);
			// Selecting the item alone does not bring it into view, so the tree is scrolled to its
			// row index.
			this.scrollTo(this.getSelectionModel().getSelectedIndex());
		}
	}

	/**
	 * Walks forward in display order: first the descendants of the given node, then each following
	 * sibling and that sibling's subtree, then it repeats from the next sibling of the nearest
	 * ancestor that has one. The given node itself is never tested. For example, starting at the
	 * first form of fold A, the walk covers its children, then A's later forms, then fold B and
	 * B's subtree.
	 */
	private ResourceTreeItem searchItem(ResourceTreeItem item, String criteria) {
		ResourceTreeItem matchedItem = null;
		matchedItem = this.searchChildren(item, criteria);
		if (matchedItem == null) {
			ResourceTreeItem nextItem = (ResourceTreeItem) item.nextSibling();
			while (nextItem != null) {
				String key = nextItem.getKey();
				String caption = nextItem.getCaption();
				if ((key != null && key.toUpperCase().indexOf(criteria) >= 0) || (caption != null && caption.toUpperCase().indexOf(criteria) >= 0)) {
					matchedItem = nextItem;
					break;
				}
				matchedItem = this.searchChildren(nextItem, criteria);
				if (matchedItem != null) {
					break;
				}
				nextItem = (ResourceTreeItem) nextItem.nextSibling();
			}
		} else {
			return matchedItem;
		}
		if (matchedItem == null) {
			ResourceTreeItem ancestorSiblingItem = this.getAncestorSibling(item);
			if (ancestorSiblingItem != null) {
				matchedItem = this.searchItem(ancestorSiblingItem, criteria);
			}
		}
		return matchedItem;
	}

	/**
	 * A depth-first pre-order scan of the descendants using the same case rule as searchItem; leaf
	 * nodes are skipped without being tested.
	 */
	private ResourceTreeItem searchChildren(ResourceTreeItem item, String criteria) {
		ResourceTreeItem matchedItem = null;
		if (!item.isLeaf()) {
			ObservableList<TreeItem<String>> children = item.getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				ResourceTreeItem childItem = (ResourceTreeItem) children.get(i);
				String key = childItem.getKey();
				String caption = childItem.getCaption();
				if ((key != null && key.toUpperCase().indexOf(criteria) >= 0) || (caption != null && caption.toUpperCase().indexOf(criteria) >= 0)) {
					matchedItem = childItem;
					break;
				}
				matchedItem = this.searchChildren(childItem, criteria);
				if (matchedItem != null) {
					break;
				}
			}
		}
		return matchedItem;
	}

	/**
	 * Finds the nearest ancestor that has a next sibling and returns that sibling, checking the
	 * parent, then the grandparent, and then recursing higher. It returns null once the walk
	 * passes the root, which is where searchItem stops.
	 */
	private ResourceTreeItem getAncestorSibling(ResourceTreeItem item) {
		ResourceTreeItem siblingItem = null;
		ResourceTreeItem parentItem = (ResourceTreeItem) item.getParent();
		if (parentItem != null) {
			siblingItem = (ResourceTreeItem) parentItem.nextSibling();
			if (siblingItem == null) {
				parentItem = (ResourceTreeItem) parentItem.getParent();
				if (parentItem == null) {
					return siblingItem;
				}
				siblingItem = (ResourceTreeItem) parentItem.nextSibling();
				if (siblingItem == null) {
					siblingItem = this.getAncestorSibling(parentItem);
				}
			}
		}
		return siblingItem;
	}

	public boolean loadTree() {
		// Each call builds a fresh model, so nodes from any earlier tree are dropped rather than
		// merged.
		treeModel = new ResourceTreeModel();
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		try {
			// The root node has type 0 and each project node has type 1; the resource path stored
			// on the root is the current solution path.
			ResourceTreeItem solutionItem = new ResourceTreeItem(0, -1, metaSolution.getKey(), metaSolution.getCaption(), this.solutionPath);
			solutionItem.setSolution(metaSolution);
			solutionItem.setGraphic(new ImageView(this.solutionImage));
			treeModel.setRoot(solutionItem);
			solutionItem.setExpanded(true);

			MetaProjectCollection metaProjectCollection = metaSolution.getProjectCollection();
			Iterator<MetaProjectProfile> itProjectProfile = metaProjectCollection.iterator();
			MetaProjectProfile metaProjectProfile = null;
			while (itProjectProfile.hasNext()) {
				ResProject resProject = null;
				metaProjectProfile = itProjectProfile.next();
				// A listed project whose folder was not loaded has no ResProject and is skipped.
				resProject = metaFactory.getResProject(metaProjectProfile.getKey());
				if (resProject == null) {
					continue;
				}
				ResourceTreeItem projectItem = new ResourceTreeItem(1, -1, metaProjectProfile.getKey(), metaProjectProfile.getCaption(), resProject.getResource());
				projectItem.setProjectProfile(metaProjectProfile);
				projectItem.setGraphic(new ImageView(this.projectImage));
				solutionItem.getChildren().add(projectItem);
				// Projects start collapsed while the solution root starts expanded, so the first
				// view lists only the projects.
				projectItem.setExpanded(false);
				loadProject(projectItem, resProject);
			}
			// The view's root is replaced only after every project has been built, and any
			// throwable from the build returns false with the view left unchanged.
			this.setRoot(treeModel.getRoot());

		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		// Requires the workspace to be a DesignWorkspace; this cast sits outside the try, so any
		// other workspace throws a ClassCastException out of loadTree.
		PluginContainer pluginContainer = ((DesignWorkspace)this.workspace).getEditorContainer();
		IPlugin editor = pluginContainer.getActiveEditor();
		if (editor != null) {
			ResourceTreeItem rootItem = (ResourceTreeItem) this.getRoot();
			this.selectItem(rootItem, editor.getResource());
		}
		return true;
	}

	/**
	 * Recurses through every node that is not a FILE node and compares resources only on FILE
	 * nodes; the first match is selected and its ancestors are expanded, and the return value
	 * tells the caller whether to stop.
	 */
	private boolean selectItem(ResourceTreeItem parentItem, String resource) {
		boolean selected = false;
		int childSize = parentItem.getChildren().size();
		for (int i = 0; i < childSize; i++) {
			ResourceTreeItem childItem = (ResourceTreeItem) parentItem.getChildren().get(i);
			if (childItem.getType() == FILE) {
				if (resource.equals(childItem.getResource())) {
					this.getSelectionModel().select(childItem);
					this.setParentItemExpanded(childItem);
					selected = true;
					break;
				}
			} else {
				selected = this.selectItem(childItem, resource);
				if (selected)
					break;
			}
		}

		return selected;
	}

	/**
	 * Expands every ancestor up to the root so that the selected node becomes visible.
	 */
	private void setParentItemExpanded(ResourceTreeItem childItem) {
		ResourceTreeItem parentItem = (ResourceTreeItem) childItem.getParent();
		if (parentItem != null) {
			parentItem.setExpanded(true);
			this.setParentItemExpanded(parentItem);
		}
	}

	private void loadProject(ResourceTreeItem projectItem, ResProject resProject) throws Throwable {
		// Each project gets one Form fold with subType 5, and the folds nested inside it are given
		// subType 6 by loadFold.
		ResourceTreeItem formFoldItem = new ResourceTreeItem(2, 5, "Form", StringTable.getString("General", "Form"),
				projectItem.getResource() + File.separator + "Form");
		formFoldItem.setGraphic(new ImageView(this.formImage));
		formFoldItem.setProjectProfile(projectItem.getProjectProfile());
		projectItem.getChildren().add(formFoldItem);
		loadFold(formFoldItem, 6, resProject, resProject.getFormRootFold());
	}

	/**
	 * Adds a node created at runtime and selects it. A type other than 2 or FILE creates no node
	 * and passes null to the selection model.
	 */
	public void createNewItem(ResourceTreeItem parent, int type, int subType, String key, String caption, String resource) {
		ResourceTreeItem child = null;
		switch (type) {
		case 2: {
			// a fold created under a root fold gets the matching child fold subtype
			int foldType = subType;
			// Subtypes not listed here are kept as they are, so adding a fold inside a nested fold
			// (6) gives another 6, and adding one directly under the Form root (5) also gives 6.
			switch (subType) {
			case 5:
				foldType = 6;
				break;
			case 7:
				foldType = 8;
				break;
			case 9:
				foldType = 10;
				break;
			case 11:
				foldType = 12;
				break;
			case 15:
				foldType = 16;
				break;
			case 20:
				foldType = 21;
				break;
			}
			child = new ResourceTreeItem(2, foldType, key, caption, resource);
			child.setGraphic(new ImageView(this.foldImage));
			child.setProjectProfile(parent.getProjectProfile());
			int index = 0;
			// New folds go after the leading run of type-2 children and ahead of the first child
			// of another type. For example, with children [fold A, fold B, file X] the index is 2,
			// so the new fold lands between B and X.
			for (TreeItem<String> c : parent.getChildren()) {
				if (((ResourceTreeItem) c).getType() != 2) {
					break;
				} else {
					index++;
					continue;
				}
			}
			parent.getChildren().add(index, child);
			break;
		}
		case FILE: {
			// File nodes are added at the end and labelled "caption[key]"; for example, caption
			// "Order" and key "Order.xml" give "Order[Order.xml]".
			child = new ResourceTreeItem(FILE, -1, key, caption + "[" + key + "]", resource);
			child.setGraphic(new ImageView(this.xmlImage));
			child.setProjectProfile(parent.getProjectProfile());
			parent.getChildren().add(child);
			break;
		}
		}
		this.getSelectionModel().select(child);
	}

	/**
	 * Rebuilds the fold hierarchy recursively. Sub-folds (item type 2) keep the subType passed in,
	 * use their key as both key and caption, and get a path made from the project resource, the
	 * separator and the item's resource. Other items become type-2 nodes with subType -1 whose
	 * resource is used unchanged.
	 */
	private void loadFold(ResourceTreeItem parent, int subType, ResProject resProject, ResFold fold) throws Throwable {
		try {
			int count = fold.getItemCount();
			for (int i = 0; i < count; i++) {
				ResBaseItem childItem = fold.getItem(i);
				if (childItem.getItemType() == 2) {
					String key = childItem.getKey();
					ResourceTreeItem child = new ResourceTreeItem(2, subType, key, key, resProject.getResource() + File.separator + childItem.getResource());
					child.setGraphic(new ImageView(this.foldImage));
					child.setProjectProfile(parent.getProjectProfile());
					parent.getChildren().add(child);
					loadFold(child, subType, resProject, (ResFold) childItem);
				} else {
					String key = childItem.getKey();
					String caption = childItem.getCaption();
					// An empty or null caption falls back to the key, so key "Order" with no
					// caption is shown as "Order[Order]".
					caption = (caption == null || caption.isEmpty()) ? key : caption;
					ResourceTreeItem child = new ResourceTreeItem(2, -1, key, caption + "[" + key + "]", childItem.getResource());
					child.setGraphic(new ImageView(this.folderImage));
					child.setProjectProfile(parent.getProjectProfile());
					parent.getChildren().add(child);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ResourceTreeItem getTargetItem(int targetType) {
		// Returns null when nothing is selected.
		return this.getTargetItem((ResourceTreeItem) this.getSelectionModel().getSelectedItem(), targetType);
	}

	/**
	 * Returns the node itself or its nearest ancestor whose type equals targetType; for example,
	 * targetType 1 on a form entry gives the project that holds it. Null means no such ancestor.
	 */
	public ResourceTreeItem getTargetItem(ResourceTreeItem treeItem, int targetType) {
		ResourceTreeItem resultItem = null;
		if (treeItem != null) {
			if (treeItem.getType() == targetType) {
				resultItem = treeItem;
				return resultItem;
			}
			ResourceTreeItem parentItem = (ResourceTreeItem) treeItem.getParent();
			while (parentItem != null) {
				if (parentItem.getType() == targetType) {
					resultItem = parentItem;
					break;
				}
				parentItem = (ResourceTreeItem) parentItem.getParent();
			}
		}

		return resultItem;
	}

	/**
	 * Finds the project whose key matches exactly, then searches under each of its top folds with
	 * the given subType.
	 */
	public ResourceTreeItem getNewTargetItem(String projectItemKey, int subType, String newItemKey) {
		ResourceTreeItem targetItem = null;
		ResourceTreeItem rootItem = (ResourceTreeItem) this.getRoot();
		int projectSize = rootItem.getChildren().size();
		for (int i = 0; i < projectSize; i++) {
			ResourceTreeItem projectItem = (ResourceTreeItem) rootItem.getChildren().get(i);
			if (projectItem.getKey().equals(projectItemKey)) {
				int foldSize = projectItem.getChildren().size();
				for (int j = 0; j < foldSize; j++) {
					ResourceTreeItem foldItem = (ResourceTreeItem) projectItem.getChildren().get(j);
					if (foldItem.getSubType() == subType) {
						targetItem = this.getTargetItem(foldItem, newItemKey);
					}
				}
				break;
			}
		}
		return targetItem;
	}

	/**
	 * Descends into every type-2 node and compares only nodes of other types, after removing
	 * ".xml" from their keys, so "Order.xml" matches the target key "Order".
	 */
	private ResourceTreeItem getTargetItem(ResourceTreeItem foldItem, String targetItemKey) {
		ResourceTreeItem targetItem = null;
		int size = foldItem.getChildren().size();
		for (int i = 0; i < size; i++) {
			ResourceTreeItem childItem = (ResourceTreeItem) foldItem.getChildren().get(i);
			if (childItem.getType() == 2) {
				targetItem = this.getTargetItem(childItem, targetItemKey);
			} else {
				if (childItem.getKey().replace(".xml", "").equals(targetItemKey)) {
					targetItem = childItem;
				}
			}
			if (targetItem != null) {
				break;
			}
		}
		return targetItem;
	}

	/**
	 * Finds the project whose key matches exactly and returns the first fold found under any of
	 * its top folds whose resource equals foldPath; the top folds themselves are not compared.
	 */
	public ResourceTreeItem getNewFoldItem(String projectItemKey, String foldPath) {
		ResourceTreeItem newFoldItem = null;
		ResourceTreeItem rootItem = (ResourceTreeItem) this.getRoot();
		int projectSize = rootItem.getChildren().size();
		for (int i = 0; i < projectSize; i++) {
			ResourceTreeItem projectItem = (ResourceTreeItem) rootItem.getChildren().get(i);
			if (projectItem.getKey().equals(projectItemKey)) {
				int foldSize = projectItem.getChildren().size();
				for (int j = 0; j < foldSize; j++) {
					ResourceTreeItem foldItem = (ResourceTreeItem) projectItem.getChildren().get(j);
					newFoldItem = this.getNewFoldItem(foldItem, foldPath);
					if (newFoldItem != null) {
						break;
					}
				}
				break;
			}
		}
		return newFoldItem;
	}

	/**
	 * Compares only type-2 children by exact resource path and recurses into a child fold only
	 * when that fold does not itself match.
	 */
	private ResourceTreeItem getNewFoldItem(ResourceTreeItem foldItem, String foldPath) {
		ResourceTreeItem newFoldItem = null;
		int size = foldItem.getChildren().size();
		for (int i = 0; i < size; i++) {
			ResourceTreeItem childItem = (ResourceTreeItem) foldItem.getChildren().get(i);
			if (childItem.getType() == 2) {
				if (childItem.getResource().equals(foldPath)) {
					newFoldItem = childItem;
				} else {
					newFoldItem = this.getNewFoldItem(childItem, foldPath);
				}
			}
			if (newFoldItem != null) {
				break;
			}
		}
		return newFoldItem;
	}

	/**
	 * Does nothing before any tree has been set as the view's root.
	 */
	public void selectItem(String resource) {
		ResourceTreeItem rootItem = (ResourceTreeItem) this.getRoot();
		if (rootItem != null) {
			this.selectItem(resource, rootItem);
		}
	}

	/**
	 * Checks the given node first and then its children in pre-order, expanding the ancestors of a
	 * hit but leaving the selection unchanged; it returns null when the start is null or nothing
	 * matches.
	 */
	public ResourceTreeItem findTreeItem(ResourceTreeItem parentItem, String resource) {
		if (parentItem == null) {
			return null;
		}
		if (parentItem.getResource().equals(resource)) {
			this.setParentItemExpand(parentItem);
			return parentItem;
		}
		for (int i = 0; i < parentItem.getChildren().size(); i++) {
			ResourceTreeItem childItem = (ResourceTreeItem) parentItem.getChildren().get(i);
			ResourceTreeItem c = findTreeItem(childItem, resource);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Matches on any node type, including the start node, by exact resource string; the first
	 * pre-order hit is selected and its ancestors are expanded.
	 */
	public boolean selectItem(String resource, ResourceTreeItem parentItem) {
		boolean selected = false;
		if (!parentItem.getResource().equals(resource)) {
			for (int i = 0; i < parentItem.getChildren().size(); i++) {
				ResourceTreeItem childItem = (ResourceTreeItem) parentItem.getChildren().get(i);
				if (selectItem(resource, childItem)) {
					selected = true;
					break;
				}
			}
		} else {
			this.getSelectionModel().select(parentItem);
			this.setParentItemExpand(parentItem);
			selected = true;
			return true;
		}
		return selected;
	}

	/**
	 * Expands every ancestor up to the root so that a found node becomes visible.
	 */
	private void setParentItemExpand(ResourceTreeItem childItem) {
		ResourceTreeItem parentItem = (ResourceTreeItem) childItem.getParent();
		if (parentItem != null) {
			parentItem.setExpanded(true);
			this.setParentItemExpand(parentItem);
		}
	}

	private ResourceTreeItem getSelectedItem() {
		return (ResourceTreeItem) this.getSelectionModel().getSelectedItem();
	}
}
