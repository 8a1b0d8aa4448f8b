/*
 * Builds and manages the designer's resource tree, a JavaFX tree that shows each loaded design
 * solution with its fixed XML files, its i18n folders and, per project, category nodes filled from
 * the meta model's folder, BPM and file items. loadSolution and the two loadProject methods build
 * a solution's subtree, and reload rebuilds one solution at its old index. createNewItem inserts
 * nodes in sorted position, and the search, select and find methods walk the same items by key,
 * caption or resource. The tree is also the SAX listener that open uses: startElement stores the
 * element key in tagName, and open hands it to the editor factory. Node kinds are told apart by
 * the int type and sub type each ResourceTreeItem carries.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheBPM;
import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfo;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.design.basis.meta.ResBPMFile;
import com.vellelia.yes.design.basis.meta.ResBPMGroup;
import com.vellelia.yes.design.basis.meta.ResBPMItem;
import com.vellelia.yes.design.basis.meta.ResBaseItem;
import com.vellelia.yes.design.basis.meta.ResFold;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResProject;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.fxext.control.ExTreeView;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.tool.I18nFolds;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.dev.scan.CacheScan;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.xml.sax.Attributes;

/**
 * Tree of ResourceTreeItem nodes under a hidden root, one child per solution. It also serves as
 * the DomSAXReader listener for open.
 */
public class ResourceTree extends ExTreeView<String> implements IDomSAXReaderListener {

	/**
	 * Node type codes compared against ResourceTreeItem.getType(). The loaders also use bare
	 * numbers: 0 for solution nodes, 1 for project nodes, 2 for folders (equal to PROJECT), 3 for
	 * files (equal to FILE) and 4 for BPM items.
	 */
	public static final int		BPM_FOLD					= 1;
	public static final int		PROJECT						= 2;
	public static final int		FILE						= 3;
	public static final int		DATAMAP_FOLD				= 4;
	public static final int		DATAMIGRATION_FOLD			= 5;
	public static final int		DATAOBJECT_FOLD				= 6;
	public static final int		FORM_FOLD					= 7;
	public static final int		REPORT_FOLD					= 8;
	public static final int		FLATCANVAS_FOLD				= 9;
	public static final int		EXCELTEMPLATE_FOLD			= 10;
	public static final int		VEST_FOLD					= 11;
	public static final int		BUSINESSDIAGRAM_FOLD		= 12;
	public static final int		SOLUTION_FOLD				= 13;

	/**
	 * Receives the hidden root in createRootItem, alongside the tree itself.
	 */
	private ResourceTreeModel	treeModel					= null;
	/**
	 * Read by open and loadTree, so it must be set before either is called. loadTree also needs it
	 * to be a DesignWorkspace.
	 */
	private IWorkspace			workspace					= null;

	private Image				solutionImage				= null;
	private Image				projectImage				= null;
	private Image				foldImage					= null;
	private Image				formImage					= null;
	private Image				dataObjectImage				= null;
	private Image				bpmImage					= null;
	private Image				bpmItemImage				= null;
	private Image				xmlImage					= null;
	private Image				dataMapImage				= null;
	private Image				dataMigrationImage			= null;
	private Image				reportImage					= null;
	private Image				relationImage				= null;
	private Image				flatCanvasImage				= null;
	private Image				businessDiagramImage		= null;
	private Image				exceltemplateImage			= null;
	private Image				i18nImage					= null;
	private Image				vestImage					= null;

	/**
	 * Shared between open and startElement: open clears it, and the reader's startElement callback
	 * fills it with the element key.
	 */
	private String				tagName						= null;
	/**
	 * Editor container that open adds new editors to and closeDeletedTab asks to close tabs; it
	 * must be set before either runs.
	 */
	private IPluginContainer	pluginContainer				= null;
	/**
	 * Holds a default base directory until load replaces it with the directory it is given.
	 */
	private String				workPath					= "E:\\yes\\test\\Config\\Zeus";

	/**
	 * Loads every node icon once so the loaders can wrap them in new ImageViews. It hides the root
	 * so solutions show as top-level entries, allows multiple selection and installs the click and
	 * tree handlers.
	 */
	public ResourceTree() {
		super();
		getStyleClass().add("resource-tree");
		solutionImage = ImageTable.loadImageIcon("Solution.png");
		projectImage = ImageTable.loadImageIcon("Project.png");
		foldImage = ImageTable.loadImageIcon("Fold.png");
		formImage = ImageTable.loadImageIcon("Form.png");
		dataObjectImage = ImageTable.loadImageIcon("DataObject.png");
		bpmImage = ImageTable.loadImageIcon("BPM.png");
		bpmItemImage = ImageTable.loadImageIcon("BPMItem.png");
		xmlImage = ImageTable.loadImageIcon("XML.png");
		dataMapImage = ImageTable.loadImageIcon("DataMap.png");
		dataMigrationImage = ImageTable.loadImageIcon("DataMigration.png");
		reportImage = ImageTable.loadImageIcon("Report.png");
		relationImage = ImageTable.loadImageIcon("Relation.png");
		flatCanvasImage = ImageTable.loadImageIcon("FlatCanvas.png");
		// The Excel template icon is loaded from the same file as the report icon.
		exceltemplateImage = ImageTable.loadImageIcon("Report.png");
		i18nImage = ImageTable.loadImageIcon("i18n2.png");
		vestImage = ImageTable.loadImageIcon("Vest.png");
		businessDiagramImage = ImageTable.loadImageIcon("BusinessDiagram.png");
		super.setShowRoot(false);
		treeModel = new ResourceTreeModel();
		this.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		setMouseHandler(new ResourceTreeMouseEventHandler(this));
		setHandler(new ResourceTreeHandler(this));
	}

	public void setWorkspace(IWorkspace workspace) {
		this.workspace = workspace;
	}

	public IWorkspace getWorkspace() {
		return this.workspace;
	}

	/**
	 * Handles only mouse clicks; other mouse events are not routed to this handler.
	 */
	public void setMouseHandler(ResourceTreeMouseEventHandler mouseHandler) {
		this.setOnMouseClicked(mouseHandler);
	}

	/**
	 * Called by DomSAXReader during open; only the key argument is kept, and it becomes the tag
	 * name passed to the editor factory.
	 */
	public void startElement(Object tag, String uri, String localName, String qName, String key, Attributes attributes) {
		this.tagName = key;
	}

	/**
	 * Always answers true, whatever value the reader reports.
	 */
	public boolean stopParse(boolean bolValue, String strValue) {
		return true;
	}

	public void setEditorContainer(IPluginContainer pluginContainer) {
		this.pluginContainer = pluginContainer;
	}

	public IPluginContainer getEditorContainer() {
		return this.pluginContainer;
	}

	/**
	 * Opens an editor for a resource. It reads the resource through a resolver rooted at extend
	 * plus the solution key, finds its element tag by SAX parsing or falls back to fileName, and
	 * asks the factory for an editor. If the factory returns one, it is loaded and then added to
	 * the container. The input stream is closed in all cases, and a failed close is only printed.
	 */
	public void open(String solutionKey, String projectKey, String resourceKey, String fileName, String key,
			boolean bolValue, String extend) throws Throwable {
		ProjectEditorFactory factory = ProjectEditorFactory.getInstance(extend);
		// For example, extend "D:\work" and solution key "Zeus" give "D:\work\Zeus" on Windows.
		String solutionPath = extend + File.separatorChar + solutionKey;
		DesignProjectMetaResolver resolver = new DesignProjectMetaResolver(solutionPath);
		InputStream inputStream = null;
		try {
			inputStream = resolver.read(resourceKey, 0);
			// Cleared first so that a tag left over from an earlier open cannot reach the factory
			// if the parse sets nothing.
			this.tagName = null;
			if (inputStream != null) {
				new DomSAXReader(null, this).start(inputStream, null);
			} else {
				// When the resolver has no stream for the resource, the file name stands in as the
				// tag name.
				this.tagName = fileName;
			}
			IPlugin plugin = null;
			// A null editor from the factory is not an error: nothing is loaded or added.
			if ((plugin = factory.newEditor(solutionKey, resolver, resourceKey, this.tagName, this.workspace,
					projectKey, key, bolValue, extend)) != null) {
				plugin.load();
				this.pluginContainer.addPlugin(plugin);
			}
		} finally {
			// Only a stream that was actually opened is closed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getWorkPath() {
		return workPath;
	}

	/**
	 * Rebuilds one solution in place. It drops its cache entry, removes it from the meta factory
	 * (which returns its index), removes the tree child at that index, then re-registers, reloads
	 * and rescans the solution and builds its subtree back at the same index. A null URI does
	 * nothing, and a failure after the removal is only printed, so the solution can be left
	 * missing from the tree.
	 */
	public void reload(String solutionURI) {
		if (solutionURI != null) {
			ResMetaFactory factory = GlobalSetting.getMetaFactory();
			String solutionKey = factory.getSolutionKey(solutionURI);
			Cache.getInstance().removeSolutionCache(solutionKey);
			// The returned count is used as the solution's position both in the factory and among
			// the root's children.
			int removeCount = factory.removeSoution(solutionURI);
			// ObservableList.remove(int) removes by position, so this index must match the
			// factory's ordering.
			getRoot().getChildren().remove(removeCount);
			try {
				// Re-adding at the old index keeps the solution's position in both the factory and
				// the tree.
				factory.addSolutionPath(removeCount, solutionURI);
				factory.loadSingleSolution(solutionURI);
				ResSolution solution = factory.getResSolution(solutionURI);
				CacheScan.scan(solution);
				// CacheScan runs first, so the deploy marks in loadBPMFolder see the fresh cache.
				loadSolution(removeCount, solution);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records the base directory, shows the workspace progress indicator and starts a new thread
	 * with BackgroundSolutionLoad. The call returns before that thread finishes.
	 */
	public void load(String extend) {
		this.workPath = extend;
		DesignWorkspace.getActiveWorkspace().getProgressInd().show();
		BackgroundSolutionLoad load = new BackgroundSolutionLoad(this, extend);
		Thread th = new Thread(load);
		th.start();
	}

	/**
	 * Runs searchSolution once per solution. Each run starts from the current selection, so a
	 * match made for one solution becomes the starting point for the next.
	 */
	public void search(String key) {
		TreeItem root = getRoot();
		for (int i = 0; i < root.getChildren().size(); i++) {
			searchSolution(key, (ResourceTreeItem) root.getChildren().get(i));
		}
	}

	/**
	 * Searches forward from the selected item, or from the solution item when nothing is selected.
	 * If that finds nothing, the search is retried from the solution item itself. A match is
	 * selected, expanded and scrolled into view.
	 */
	public void searchSolution(String key, ResourceTreeItem treeItem) {
		ResourceTreeItem resultItem = null;
		// The search begins below and after the start item, so the start item itself is never the
		// result of this first pass.
		resultItem = searchItem((ResourceTreeItem) this.getSelectionModel().getSelectedItem() != null
				? (ResourceTreeItem) this.getSelectionModel().getSelectedItem() : treeItem, key);
		// The second pass from the solution item lets a search wrap around when the forward pass
		// ran out of items.
		if (resultItem == null) {
			resultItem = searchItem(treeItem, key);
		}
		if (resultItem != null) {
			this.getSelectionModel().select(resultItem);
			resultItem.setExpanded(true);
			// The item is scrolled to by its index in the selection model after selecting it,
			// which brings the match into view.
			this.scrollTo(this.getSelectionModel().getSelectedIndex());
		}
	}

	/**
	 * Depth-first forward search. It checks the descendants of the current item, then each
	 * following sibling and that sibling's descendants, then continues from the next sibling of
	 * the nearest ancestor that has one. It returns the first item whose key or caption contains
	 * key, or null.
	 */
	private ResourceTreeItem searchItem(ResourceTreeItem currentTreeItem, String key) {
		ResourceTreeItem resultItem = null;
		resultItem = searchChildren(currentTreeItem, key);
		if (resultItem == null) {
			ResourceTreeItem nextItem = (ResourceTreeItem) currentTreeItem.nextSibling();
			while (nextItem != null) {
				String itemKey = nextItem.getKey();
				String itemCaption = nextItem.getCaption();
				// Key and caption are upper-cased but key is used as given, so a match on letters
				// needs key already in upper case. A null key or caption is simply skipped.
				if ((itemKey != null && itemKey.toUpperCase().indexOf(key) >= 0)
						|| (itemCaption != null && itemCaption.toUpperCase().indexOf(key) >= 0)) {
					resultItem = nextItem;
					break;
				}
				resultItem = searchChildren(nextItem, key);
				if (resultItem != null) {
					break;
				}
				nextItem = (ResourceTreeItem) nextItem.nextSibling();
			}
			// Falls back to the ancestor's sibling only after all following siblings at this level
			// have failed.
			if (resultItem == null) {
				nextItem = getAncestorSibling(currentTreeItem);
				if (nextItem != null) {
					resultItem = searchItem(nextItem, key);
				}
			}
		}
		return resultItem;
	}

	/**
	 * Pre-order search of all descendants. Each child is tested before its own children, and the
	 * first match ends the search. Leaves return null at once.
	 */
	private ResourceTreeItem searchChildren(ResourceTreeItem currentTreeItem, String key) {
		ResourceTreeItem resultItem = null;
		if (!currentTreeItem.isLeaf()) {
			ObservableList<TreeItem<String>> children = currentTreeItem.getChildren();
			int iCount = children.size();
			for (int i = 0; i < iCount; i++) {
				ResourceTreeItem firstChildItem = (ResourceTreeItem) children.get(i);
				String itemKey = firstChildItem.getKey();
				String itemCaption = firstChildItem.getCaption();
				if ((itemKey != null && itemKey.toUpperCase().indexOf(key) >= 0)
						|| (itemCaption != null && itemCaption.toUpperCase().indexOf(key) >= 0)) {
					resultItem = firstChildItem;
					break;
				}
				resultItem = searchChildren(firstChildItem, key);
				if (resultItem != null) {
					break;
				}
			}
		}
		return resultItem;
	}

	/**
	 * Climbs the parent chain and returns the next sibling of the nearest ancestor that has one.
	 * Returns null at the top of the tree, or when the item has no parent.
	 */
	private ResourceTreeItem getAncestorSibling(ResourceTreeItem currentTreeItem) {
		ResourceTreeItem resultItem = null;
		ResourceTreeItem parentItem = (ResourceTreeItem) currentTreeItem.getParent();
		if (parentItem != null) {
			resultItem = (ResourceTreeItem) parentItem.nextSibling();
			if (resultItem == null) {
				parentItem = (ResourceTreeItem) parentItem.getParent();
				if (parentItem == null) {
					return resultItem;
				} else {
					resultItem = (ResourceTreeItem) parentItem.nextSibling();
					if (resultItem == null) {
						resultItem = getAncestorSibling(parentItem);
					}
				}
			}
		}
		return resultItem;
	}

	/**
	 * Installs a fresh hidden root with key "root" and types -1. The root is shared with the tree
	 * model, and findTreeItem and selectItem recognise it by that key to skip it.
	 */
	public void createRootItem(String extend) {
		ResourceTreeItem rootItem = new ResourceTreeItem(-1, -1, "root", "root", extend, "");
		rootItem.setExpanded(true);
		treeModel.setRoot(rootItem);
		this.setRoot(rootItem);
	}

	/**
	 * Selects and reveals the tree item whose resource equals the active editor's resource, if
	 * there is an active editor. Always returns true.
	 */
	public boolean loadTree() {
		DesignWorkspace workspace = ((DesignWorkspace) this.workspace);
		IPlugin editorPlugin = workspace.getEditorContainer().getActiveEditor();
		if (editorPlugin != null) {
			selectItem((ResourceTreeItem) this.getRoot(), editorPlugin.getResource());
		}
		return true;
	}

	/**
	 * Builds one solution's subtree and adds it under the hidden root: a type 0 solution node, the
	 * fixed solution-level XML files, the i18n node and one node per loaded project. The node is
	 * appended when index is -1 and inserted at index otherwise. Any failure is printed and
	 * reported as false, and nothing is added then.
	 */
	public boolean loadSolution(int index, ResSolution solution) {
		MetaSolution metaSolution = solution.getSolution();
		String solutionURI = solution.getSolutionPath();
		try {
			// The solution node's resource and solution path are both the solution URI;
			// getSolutionItem matches on that resource.
			ResourceTreeItem root = new ResourceTreeItem(0, -1, metaSolution.getKey(), metaSolution.getCaption(),
					solutionURI, solutionURI);
			root.setSolution(metaSolution);
			root.setGraphic(new ImageView(solutionImage));
			root.setExpanded(false);

			// Each fixed file gets its own sub type (0, 1, 23, 17, 24, 32, 33, 39, 43), and its
			// resource is the solution URI joined with the file name.
			ResourceTreeItem solutionXmlItem = new ResourceTreeItem(ResourceTree.FILE, 0, "Solution.xml",
					"Solution.xml", solutionURI + File.separatorChar + "Solution.xml", solutionURI);
			solutionXmlItem.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(solutionXmlItem);

			ResourceTreeItem commonDefItem = new ResourceTreeItem(ResourceTree.FILE, 1, "CommonDef.xml",
					"CommonDef.xml", solutionURI + File.separatorChar + "CommonDef.xml", solutionURI);
			commonDefItem.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(commonDefItem);

			ResourceTreeItem mobileDefItem = new ResourceTreeItem(ResourceTree.FILE, 23, "MobileDef.xml",
					"MobileDef.xml", solutionURI + File.separatorChar + "MobileDef.xml", solutionURI);
			mobileDefItem.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(mobileDefItem);

			ResourceTreeItem settingItem = new ResourceTreeItem(ResourceTree.FILE, 17, "setting.xml", "setting.xml",
					solutionURI + File.separatorChar + "setting.xml", solutionURI);
			settingItem.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(settingItem);

			ResourceTreeItem appDef = new ResourceTreeItem(ResourceTree.FILE, 24, "AppDef.xml", "AppDef.xml",
					solutionURI + File.separatorChar + "AppDef.xml", solutionURI);
			appDef.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(appDef);

			// 自定义权限
			ResourceTreeItem customPermission = new ResourceTreeItem(ResourceTree.FILE, 32, "CustomPermission.xml",
					"CustomPermission.xml", solutionURI + File.separatorChar + "CustomPermission.xml", solutionURI);
			customPermission.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(customPermission);

			// 权限过滤
			ResourceTreeItem permissionFilter = new ResourceTreeItem(ResourceTree.FILE, 33, "PermissionFilter.xml",
					"PermissionFilter.xml", solutionURI + File.separatorChar + "PermissionFilter.xml", solutionURI);
			permissionFilter.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(permissionFilter);

			// 数据权限
			ResourceTreeItem norights = new ResourceTreeItem(ResourceTree.FILE, 39, "NoRights.xml", "NoRights.xml",
					solutionURI + File.separatorChar + "NoRights.xml", solutionURI);
			norights.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(norights);

			// Enhance
			ResourceTreeItem enhance = new ResourceTreeItem(ResourceTree.FILE, 43, "Enhance.xml", "Enhance.xml",
					solutionURI + File.separatorChar + "Enhance.xml", solutionURI);
			enhance.setGraphic(new ImageView(xmlImage));
			root.getChildren().add(enhance);

			/* 多语言节点 */
			ResourceTreeItem i18nNode = new ResourceTreeItem(ResourceTree.PROJECT, 30, "i18n",
					StringTable.getString("I18N", "I18N"), solutionURI + File.separator + "i18n", solutionURI);
			// Uses sub type 30 for the node and 31 for its folders. createNewItem checks these
			// same two values to add ".xml" to new file captions.
			i18nNode.setGraphic(new ImageView(i18nImage));
			i18nNode.setProjectProfile(root.getProjectProfile());
			root.getChildren().add(i18nNode);
			// Passing no project makes loadI18NFold build paths from the solution path instead of
			// a project path.
			loadI18NFold(i18nNode, 31, null, solution.getI18nFold());

			/* 方案目录结构加载 */
			for (MetaProjectProfile ProfiProfile : metaSolution.getProjectCollection()) {
				// A listed project without its Project.xml folder was not loaded, so it gets no node.
				if (ProfiProfile.getProject() == null) {
					continue;
				}
				loadProject(solution, root, ProfiProfile);
			}

			// An index of -1 means append, which is the case for a first load. reload passes the
			// solution's old position.
			if (index == -1) {
				this.getRoot().getChildren().add(root);
			} else {
				this.getRoot().getChildren().add(index, root);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Adds a type 1 project node under the solution node, then its Entry.xml, CommonDef.xml and
	 * MobileDef.xml file nodes, then the category nodes built by the other loadProject. The
	 * project must be known to the solution by its profile key, because its resource and entry
	 * file come from it.
	 */
	public void loadProject(ResSolution solution, ResourceTreeItem root, MetaProjectProfile ProfiProfile)
			throws Throwable {
		ResProject resProject = solution.getResProject(ProfiProfile.getKey());

		// The project node's resource is the project directory. The category nodes derive their
		// paths from it.
		ResourceTreeItem projectNode = new ResourceTreeItem(1, -1, ProfiProfile.getKey(),
				ProfiProfile.getCaption(), resProject.getResource(), solution.getSolutionPath());
		projectNode.setProjectProfile(ProfiProfile);
		projectNode.setGraphic(new ImageView(projectImage));
		root.getChildren().add(projectNode);
		projectNode.setExpanded(false);

		/* 方案入口目录文件描述 */
		ResourceTreeItem entryNode = new ResourceTreeItem(ResourceTree.FILE, 3, "Entry.xml", "Entry.xml",
				resProject.getEntryFile().getResource(), solution.getSolutionPath());
		// Entry.xml carries an explicit tag name "Entry", unlike the other file nodes.
		entryNode.setTagName("Entry");
		entryNode.setProjectProfile(ProfiProfile);
		entryNode.setGraphic(new ImageView(xmlImage));
		projectNode.getChildren().add(entryNode);

		ResourceTreeItem commonDefItem = new ResourceTreeItem(ResourceTree.FILE, 1, "CommonDef.xml", "CommonDef.xml",
				resProject.getResource() + File.separatorChar + "CommonDef.xml", solution.getSolutionPath());
		commonDefItem.setGraphic(new ImageView(xmlImage));
		commonDefItem.setProjectProfile(ProfiProfile);
		projectNode.getChildren().add(commonDefItem);

		ResourceTreeItem mobileDefItem = new ResourceTreeItem(ResourceTree.FILE, 23, "MobileDef.xml", "MobileDef.xml",
				resProject.getResource() + File.separatorChar + "MobileDef.xml", solution.getSolutionPath());
		mobileDefItem.setGraphic(new ImageView(xmlImage));
		mobileDefItem.setProjectProfile(ProfiProfile);
		projectNode.getChildren().add(mobileDefItem);

		// The overload below adds the category folders after these three files, so they come first
		// among the project's children.
		loadProject(projectNode, resProject);
	}

	/**
	 * Depth-first search that selects the first FILE-type item whose resource equals fileName and
	 * expands its ancestors. Non-FILE items are searched into but never selected themselves.
	 */
	private boolean selectItem(ResourceTreeItem root, String fileName) {
		boolean b = false;
		int iCount = root.getChildren().size();
		for (int i = 0; i < iCount; i++) {
			ResourceTreeItem item = (ResourceTreeItem) root.getChildren().get(i);
			// fileName must not be null, since equals is called on it.
			if (item.getType() == ResourceTree.FILE) {
				if (fileName.equals(item.getResource())) {
					this.getSelectionModel().select(item);
					setParentItemExpanded(item);
					b = true;
					break;
				}
			} else {
				if (selectItem(item, fileName)) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	/**
	 * Expands every ancestor of the item, up to and including the hidden root, so the item becomes
	 * visible.
	 */
	private void setParentItemExpanded(ResourceTreeItem item) {
		ResourceTreeItem parentItem = item;
		while ((parentItem = (ResourceTreeItem) parentItem.getParent()) != null) {
			parentItem.setExpanded(true);
		}
	}

	/**
	 * Adds the category nodes under a project in a fixed order. Each category node has one sub
	 * type, and its subfolders get the next one (5 to 6, 7 to 8 and so on; Excel templates go 29
	 * to 28). These are the same pairs createNewItem uses when a folder is added later.
	 */
	protected void loadProject(ResourceTreeItem projectNode, ResProject resProject) throws Throwable {

		/* Form目录及子目录文件树加载 */
		ResourceTreeItem formNode = new ResourceTreeItem(ResourceTree.PROJECT, 5, "Form",
				StringTable.getString("General", "Form"),
				projectNode.getResource() + File.separator + "Form",
				projectNode.getSolutionPath());
		formNode.setGraphic(new ImageView(formImage));
		formNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(formNode);
		// The vest node shares the Form key and Form directory. It is passed to loadFold so that
		// form files flagged as vest are listed here instead of under the Form folders.
		ResourceTreeItem vestNode = new ResourceTreeItem(ResourceTree.PROJECT, 35, "Form",
				StringTable.getString("General", "Vest"),
				projectNode.getResource() + File.separator + "Form",
				projectNode.getSolutionPath());
		vestNode.setGraphic(new ImageView(vestImage));
		vestNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(vestNode);
		// The five-argument loadFold is used only for Form; the other categories pass no vest
		// node, so their files stay in place.
		loadFold(formNode, 6, resProject, resProject.getFormRootFold(), vestNode);

		/* i18n目录及子目录文件树加载 */
		ResourceTreeItem i18nNode = new ResourceTreeItem(ResourceTree.PROJECT, 30, "i18n",
				StringTable.getString("I18N", "I18N"),
				projectNode.getResource() + File.separator + "i18n", projectNode.getSolutionPath());
		i18nNode.setGraphic(new ImageView(i18nImage));
		i18nNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(i18nNode);
		loadI18NFold(i18nNode, 31, resProject, resProject.getI18RootFold());

		/* DataObject目录及子目录文件树加载 */
		ResourceTreeItem dataObjectNode = new ResourceTreeItem(ResourceTree.PROJECT, 7,
				"DataObject", StringTable.getString("General", "DataObject"),
				projectNode.getResource() + File.separator + "DataObject",
				projectNode.getSolutionPath());
		dataObjectNode.setGraphic(new ImageView(dataObjectImage));
		dataObjectNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(dataObjectNode);
		loadFold(dataObjectNode, 8, resProject, resProject.getDataObjectRootFold());

		/* BPM目录及子目录文件树加载 */
		ResourceTreeItem bpmNode = new ResourceTreeItem(ResourceTree.PROJECT, 13, "BPM",
				StringTable.getString("General", "BPM"),
				projectNode.getResource() + File.separator + "BPM", projectNode.getSolutionPath());
		bpmNode.setGraphic(new ImageView(bpmImage));
		bpmNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(bpmNode);
		// BPM处理流程和组织模型的元数据文件
		ResourceTreeItem bpmNodeXML = new ResourceTreeItem(ResourceTree.FILE, 4, "BPM.xml",
				StringTable.getString("BPM", "MapCollection"),
				resProject.getResource() + File.separator + "BPM.xml",
				projectNode.getSolutionPath());
		bpmNodeXML.setGraphic(new ImageView(xmlImage));
		bpmNodeXML.setProjectProfile(projectNode.getProjectProfile());
		bpmNode.getChildren().add(bpmNodeXML);
		// BPM.xml is added before the groups, so it stays first under the BPM node. getIndex
		// counts sub type 4 items like it as placed ahead of sorted items.
		loadBPMFolder(resProject.getBPMFold().getRoot(), bpmNode, resProject);

		/* DataMap目录及子目录文件树加载 */
		ResourceTreeItem dataMapNode = new ResourceTreeItem(ResourceTree.PROJECT, 9, "DataMap",
				StringTable.getString("General", "DataMap"),
				projectNode.getResource() + File.separator + "DataMap", projectNode.getSolutionPath());
		dataMapNode.setGraphic(new ImageView(dataMapImage));
		dataMapNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(dataMapNode);
		loadFold(dataMapNode, 10, resProject, resProject.getDataMapRootFold());

		/* DataMigration目录及子目录文件树加载 */
		ResourceTreeItem dataMigrationNode = new ResourceTreeItem(ResourceTree.PROJECT, 11,
				"DataMigration", StringTable.getString("General", "DataMigration"),
				projectNode.getResource() + File.separator + "DataMigration",
				projectNode.getSolutionPath());
		dataMigrationNode.setGraphic(new ImageView(dataMigrationImage));
		dataMigrationNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(dataMigrationNode);
		loadFold(dataMigrationNode, 12, resProject, resProject.getDataMigrationRootFold());

		/* Report目录及子目录文件树加载 */
		ResourceTreeItem reportNode = new ResourceTreeItem(ResourceTree.PROJECT, 15, "Report",
				StringTable.getString("General", "Report"),
				projectNode.getResource() + File.separator + "Report", projectNode.getSolutionPath());
		reportNode.setGraphic(new ImageView(reportImage));
		reportNode.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(reportNode);
		loadFold(reportNode, 16, resProject, resProject.getReportRootFold());

		/* ExcelTemplate目录及子目录文件树加载 */
		ResourceTreeItem excelemplate = new ResourceTreeItem(ResourceTree.PROJECT, 29,
				"ExcelTemplate", StringTable.getString("ExcelTemplate", "ExcelTemplate"),
				projectNode.getResource() + File.separator + "ExcelTemplate",
				projectNode.getSolutionPath());
		excelemplate.setGraphic(new ImageView(exceltemplateImage));
		excelemplate.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(excelemplate);
		// Excel template folders use sub type 28, one below the category's 29, matching the
		// 29-to-28 case in createNewItem.
		loadFold(excelemplate, 28, resProject, resProject.getExcelRootFold());

		/* FlatCanvas目录及子目录文件树加载 */
		ResourceTreeItem flatCanvas = new ResourceTreeItem(ResourceTree.PROJECT, 25,
				"FlatCanvas", StringTable.getString("General", "FlatCanvas"),
				projectNode.getResource() + File.separator + "FlatCanvas",
				projectNode.getSolutionPath());
		flatCanvas.setGraphic(new ImageView(flatCanvasImage));
		flatCanvas.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(flatCanvas);
		loadFold(flatCanvas, 26, resProject, resProject.getFlatCanvasRootFold());

		/* BusinessDiagram目录及子目录文件树加载 */
		ResourceTreeItem businessDiagram = new ResourceTreeItem(ResourceTree.PROJECT, 41,
				"BusinessDiagram", StringTable.getString("General", "BusinessDiagram"),
				projectNode.getResource() + File.separator + "BusinessDiagram",
				projectNode.getSolutionPath());
		businessDiagram.setGraphic(new ImageView(businessDiagramImage));
		businessDiagram.setProjectProfile(projectNode.getProjectProfile());
		projectNode.getChildren().add(businessDiagram);
		loadFold(businessDiagram, 42, resProject,
				resProject.getBusinessDiagramRootFold());
	}

	/**
	 * Same as the seven-argument form with an empty extend value.
	 */
	public ResourceTreeItem createNewItem(ResourceTreeItem parentItem, int type, int subType, String key, String caption,
			String resource) {
		return createNewItem(parentItem, type, subType, key, caption, resource, "");
	}

	/**
	 * Computes where a new child goes so that siblings stay sorted by key with the default-locale
	 * Collator. Children with sub type 4 or 22 are always counted as ahead of the new item. A new
	 * folder is placed among the leading folders only, and a new file goes after all folders among
	 * the files. Worked example: children BPM.xml (sub 4), folder B, files a and c, new file b.
	 * Then bpmCount=1, fileDirCount=1, sorted keys a,b,c give position 1, so index=1+1+1+0=3. An
	 * empty parent gives 0.
	 */
	private int getIndex(ResourceTreeItem parentItem, int type, String key, String resource) {
		int index = 0;
		int iCount = parentItem.getChildren().size();
		if (iCount != 0) {
			int bpmCount = 0;
			int fileCount = 0;
			int fileDirCount = 0;
			ArrayList<String> keys = new ArrayList<String>();
			ResourceTreeItem item;
			for (int i = 0; i < iCount; i++) {
				item = (ResourceTreeItem) parentItem.getChildren().get(i);
				// These counts are added to the sorted position, so such items always precede the
				// new one.
				if (item.getSubType() == 4) {
					bpmCount++;
					continue;
				} else if (item.getSubType() == 22) {
					fileCount++;
					continue;
				} else if (type == ResourceTree.PROJECT) {
					if (item.getType() != ResourceTree.PROJECT)
						break;
					keys.add(item.getKey());
				} else {
					if (item.getType() == ResourceTree.PROJECT)
						fileDirCount++;
					else
						keys.add(item.getKey());
				}
			}
			// The new key joins the list before sorting. With a duplicate key, indexOf finds the
			// first equal entry, so the new item lands before the existing one.
			keys.add(key);
			String[] strKeys = keys.toArray(new String[keys.size()]);
			Arrays.sort(strKeys, Collator.getInstance());
			// The sorted position counts only keys compared in this scan, so items skipped or
			// counted separately are added back on top.
			index = (Arrays.asList(strKeys).indexOf(key)) + fileDirCount + bpmCount + fileCount;
		}
		return index;
	}

	/**
	 * Creates a folder, file or BPM item under parentItem at the sorted index from getIndex, sets
	 * its extend value and makes it the only selection. For any other type no item is built or
	 * added.
	 */
	public ResourceTreeItem createNewItem(ResourceTreeItem parentItem, int type, int subType, String key, String caption,
			String resource, String extend) {
		ResourceTreeItem item = null;
		// The index is taken before the new child exists, so it counts only the current siblings.
		int index = getIndex(parentItem, type, key, resource);
		switch (type) {
		case ResourceTree.PROJECT:
			// a top-level folder's sub type maps to the sub type of the folders below it
			switch (subType) {
			case 5:
				subType = 6;
				break;
			case 7:
				subType = 8;
				break;
			case 9:
				subType = 10;
				break;
			case 11:
				subType = 12;
				break;
			case 15:
				subType = 16;
				break;
			case 20:
				subType = 21;
				break;
			case 25:
				subType = 26;
				break;
			case 29:
				subType = 28;
				break;
			case 41:
				subType = 42;
				break;
			default:
				break;
			}
			item = new ResourceTreeItem(type, subType, key, caption, resource, parentItem.getSolutionPath());
			item.setGraphic(new ImageView(foldImage));
			item.setProjectProfile(parentItem.getProjectProfile());
			parentItem.getChildren().add(index, item);
			break;
		case ResourceTree.FILE:
			// A file caption normally reads "caption[key]", for example "Order[SO_Order]".
			String treeCaption = caption + "[" + key + "]";
			// Under a BPM item (type 4) the caption is used as is.
			if (parentItem.getType() == 4)
				treeCaption = caption;
			// Inside the i18n node or its folders (sub types 30 and 31) the caption gets ".xml"
			// instead.
			if (parentItem.getSubType() == 30
					|| parentItem.getSubType() == 31)
				treeCaption = caption + ".xml";
			item = new ResourceTreeItem(type, -1, key, treeCaption, resource, parentItem.getSolutionPath());
			item.setGraphic(new ImageView(xmlImage));
			item.setProjectProfile(parentItem.getProjectProfile());
			parentItem.getChildren().add(index, item);
			break;
		// BPM items keep the sub type given by the caller, unlike files, which always get -1.
		case 4:
			item = new ResourceTreeItem(4, subType, key, caption, resource,
					parentItem.getSolutionPath());
			item.setGraphic(new ImageView(bpmItemImage));
			item.setProjectProfile(parentItem.getProjectProfile());
			parentItem.getChildren().add(index, item);
			break;
		}
		if (item != null)
			item.setExtend(extend);
		// Clearing first means the new item ends up as the only selected item, even though the
		// tree allows multiple selection.
		this.getSelectionModel().clearSelection();
		this.getSelectionModel().select(item);
		return item;
	}

	/**
	 * Mirrors an i18n ResFold as tree nodes. Sub-folders (item type 2) are added and recursed into
	 * only when I18nFolds lists their key. Every other item becomes a file node flagged as an i18n
	 * file. With no project, folder paths are built from the parent's solution path. Exceptions
	 * are printed and swallowed, so a failure leaves the nodes added so far in place.
	 */
	private void loadI18NFold(ResourceTreeItem parentResource, int subType, ResProject resProject, ResFold item)
			throws java.lang.Throwable {
		try {
			ResourceTreeItem fileItem = null;
			ResFold fold = item;
			int iCount = fold.getItemCount();
			String key;
			ResBaseItem foldItem;
			for (int i = 0; i < iCount; i++) {
				foldItem = fold.getItem(i);
				// Item type 2 marks a folder; it is cast to ResFold to recurse.
				if (foldItem.getItemType() == 2) {
					key = foldItem.getKey();
					// only folders known as language folders are shown
					if (I18nFolds.contains(key)) {
						// Without a project (solution-level i18n) the solution path is the base.
						fileItem = new ResourceTreeItem(2, subType, key, key,
								(resProject != null ? resProject.getResource() : parentResource.getSolutionPath())
										+ File.separator + foldItem.getResource(),
								parentResource.getSolutionPath());
						fileItem.setGraphic(new ImageView(foldImage));
						fileItem.setProjectProfile(parentResource.getProjectProfile());
						parentResource.getChildren().add(fileItem);
						loadI18NFold(fileItem, subType, resProject, (ResFold) (Object) foldItem);
					}
				} else {
					key = foldItem.getKey();
					String caption = foldItem.getCaption();
					// File nodes keep the item's own resource and caption, without the "[key]"
					// suffix used in loadFold.
					fileItem = new ResourceTreeItem(3, -1, key, caption, foldItem.getResource(),
							parentResource.getSolutionPath());
					fileItem.setGraphic(new ImageView(xmlImage));
					fileItem.setProjectProfile(parentResource.getProjectProfile());
					fileItem.setI18nFile(true);
					parentResource.getChildren().add(fileItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a category folder with no vest node, so every file stays under its own folder.
	 */
	protected void loadFold(ResourceTreeItem parentResource, int subType, ResProject resProject, ResFold item)
			throws java.lang.Throwable {
		loadFold(parentResource, subType, resProject, item, null);
	}

	/**
	 * Mirrors a ResFold recursively. Folders become type 2 nodes with the given sub type, and
	 * files become type 3 nodes captioned "caption[key]". A file flagged as vest goes straight
	 * under vestFolderItem, whatever its folder depth. Exceptions are printed and swallowed,
	 * leaving a partial subtree.
	 */
	protected void loadFold(ResourceTreeItem parentResource, int subType, ResProject resProject, ResFold item,
			ResourceTreeItem vestFolderItem) throws java.lang.Throwable {
		try {
			ResourceTreeItem fileItem = null;
			ResFold fold = item;
			int iCount = fold.getItemCount();
			String key;
			ResBaseItem foldItem;
			for (int i = 0; i < iCount; i++) {
				foldItem = fold.getItem(i);
				if (foldItem.getItemType() == 2) {
					key = foldItem.getKey();
					// Folder resources are relative, so they are joined to the project directory;
					// file resources are used unchanged.
					fileItem = new ResourceTreeItem(2, subType, key, key,
							resProject.getResource() + File.separator + foldItem.getResource(),
							parentResource.getSolutionPath());
					fileItem.setGraphic(new ImageView(foldImage));
					fileItem.setProjectProfile(parentResource.getProjectProfile());
					parentResource.getChildren().add(fileItem);
					loadFold(fileItem, subType, resProject, (ResFold) (Object) foldItem, vestFolderItem);
				} else {
					key = foldItem.getKey();
					String caption = foldItem.getCaption();
					// A missing or empty caption falls back to the key, so key "Order" gives the
					// caption "Order[Order]".
					if (caption == null || caption.isEmpty()) {
						caption = key;
					}
					fileItem = new ResourceTreeItem(3, -1, key, caption + "[" + key + "]", foldItem.getResource(),
							parentResource.getSolutionPath());
					fileItem.setGraphic(new ImageView(xmlImage));
					fileItem.setProjectProfile(parentResource.getProjectProfile());
					fileItem.setExtend(foldItem.getExtend());
					// The extend value is copied from the meta item before the vest check.
					if (fileItem.isVest() && vestFolderItem != null) {
						vestFolderItem.getChildren().add(fileItem);
					} else {
						parentResource.getChildren().add(fileItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors a BPM group tree. Sub-groups come first as folders (type 2, sub type 14), with
	 * recursion into each. Then each BPM item becomes a type 4 node, and its files are listed
	 * under it as versioned file nodes. The group's own node must already carry a project profile,
	 * because the deploy check reads the project key from it.
	 */
	public void loadBPMFolder(ResBPMGroup group, ResourceTreeItem groupItem, ResProject resProject) {
		int groupCount = 0;
		int iCount = 0;
		ResourceTreeItem resourceItem1;
		groupCount = group.getGroupCount();
		// Sub-groups are added before items, so folders precede BPM items under every group.
		for (int i = 0; i < groupCount; i++) {
			ResBPMGroup item = group.getGroup(i);
			resourceItem1 = new ResourceTreeItem(2, 14, item.getKey(), item.getCaption(),
					resProject.getResource() + File.separator + item.getResource(), groupItem.getSolutionPath());
			resourceItem1.setGraphic(new ImageView(foldImage));
			resourceItem1.setProjectProfile(groupItem.getProjectProfile());
			groupItem.getChildren().add(resourceItem1);
			loadBPMFolder(item, resourceItem1, resProject);
		}
		// Each BPM item node takes its group's resource, since it has no file of its own.
		iCount = group.getItemCount();
		for (int i = 0; i < iCount; i++) {
			ResBPMItem fold = group.getItem(i);
			// Both key and caption of a BPM item node are the item key.
			ResourceTreeItem treeItem = new ResourceTreeItem(4, 14, fold.getKey(), fold.getKey(), group.getResource(),
					groupItem.getSolutionPath());
			treeItem.setGraphic(new ImageView(bpmItemImage));
			treeItem.setProjectProfile(groupItem.getProjectProfile());
			groupItem.getChildren().add(treeItem);
			int fileCount = fold.getFileCount();
			for (int j = 0; j < fileCount; j++) {
				ResBPMFile file = fold.getFile(j);
				String versionMark = StringTable.getString("BPM", "Version");
				String deployMark = StringTable.getString("BPM", "Deployed");
				// Each version has its own key, for example key "Leave" version 3 gives
				// "Leave_V3". The caption becomes "caption[Leave] " plus the localized version
				// label, ":3".
				String itemKey = file.getKey() + "_V" + file.getVersion();
				String itemCaption = file.getCaption() + "[" + file.getKey() + "] " + versionMark + ":"
						+ file.getVersion();
				boolean isDeploy = false;
				// The solution path and the project key are passed to isDeployBPM as the cache
				// lookup path and project.
				if (this.isDeployBPM(file, groupItem.getSolutionPath(), treeItem.getProjectProfile().getKey())) {
					itemCaption = itemCaption + " " + deployMark;
					isDeploy = true;
				}
				resourceItem1 = new ResourceTreeItem(3, -1, itemKey, itemCaption, file.getResource(),
						groupItem.getSolutionPath());
				resourceItem1.setDeploy(isDeploy);
				resourceItem1.setGraphic(new ImageView(xmlImage));
				resourceItem1.setProjectProfile(treeItem.getProjectProfile());
				treeItem.getChildren().add(resourceItem1);
			}
		}

	}

	/**
	 * Looks up the project in the solution cache by path and project key, then the project's BPM
	 * cache. It is true only when the deployed version of this BPM key equals the file's version,
	 * for example deployed 2 and file 3 gives false. A missing project, BPM cache or deploy entry
	 * gives false.
	 */
	public boolean isDeployBPM(ResBPMFile bpmFile, String extend, String projectKey) {
		boolean isDeploy = false;
		// The solution list lookup by path is not null-checked here, so the solution must be in
		// the cache under that path.
		CacheProject projObj = Cache.getInstance().getSolutionList().getByPath(extend).getBy(projectKey);
		if (null == projObj) {
			return isDeploy;
		}

		CacheBPM bpm = projObj.getBpm();
		if (null == bpm) {
			return isDeploy;
		}

		CacheDeployInfo deploy = bpm.getDeployInfo(bpmFile.getKey());
		if (null != deploy) {
			if (deploy.getVersion() == bpmFile.getVersion()) {
				isDeploy = true;
			}
		}
		return isDeploy;
	}

	/**
	 * Same search starting from the currently selected item.
	 */
	public ResourceTreeItem getTargetItem(int type) {
		return getTargetItem((ResourceTreeItem) this.getSelectionModel().getSelectedItem(), type);
	}

	/**
	 * Returns the item itself if it has the requested type, otherwise its nearest ancestor with
	 * that type. Returns null if there is none or if no item was given.
	 */
	public ResourceTreeItem getTargetItem(ResourceTreeItem item, int type) {
		ResourceTreeItem parent = null;
		if (item != null) {
			if (item.getType() == type) {
				parent = item;
			} else {
				parent = (ResourceTreeItem) item.getParent();
				while (true) {
					if (parent == null || parent.getType() == type) {
						break;
					}
					parent = (ResourceTreeItem) parent.getParent();
				}
			}
		}
		return parent;
	}

	/**
	 * Finds the solution node by key, then searches every solution child with the given sub type
	 * for a file whose key minus ".xml" equals typeKey. The loop does not stop at a hit, so a
	 * later matching child replaces an earlier result.
	 */
	public ResourceTreeItem getNewTargetItem(String solutionKey, int subType, String typeKey) {
		ResourceTreeItem item = null;
		ResourceTreeItem root = (ResourceTreeItem) this.getRoot();
		int iCount1 = root.getChildren().size();
		for (int i = 0; i < iCount1; i++) {
			ResourceTreeItem solutionItem = (ResourceTreeItem) root.getChildren().get(i);
			if (solutionItem.getKey().equals(solutionKey)) {
				int iCount2 = solutionItem.getChildren().size();
				for (int j = 0; j < iCount2; j++) {
					ResourceTreeItem subItem = (ResourceTreeItem) solutionItem.getChildren().get(j);
					// If a later child with this sub type has no match, it resets the result to
					// null.
					if (subItem.getSubType() == subType) {
						item = getTargetItem(subItem, typeKey);
					}
				}
				break;
			}
		}
		return item;
	}

	/**
	 * Depth-first search that descends into nodes of type PROJECT and compares other nodes by key
	 * with ".xml" removed, so "Order.xml" matches "Order". The first match ends the search.
	 */
	private ResourceTreeItem getTargetItem(ResourceTreeItem parent, String typeKey) {
		ResourceTreeItem item = null;
		ResourceTreeItem subItem;
		int iCount = parent.getChildren().size();
		for (int i = 0; i < iCount; i++) {
			subItem = (ResourceTreeItem) parent.getChildren().get(i);
			if (subItem.getType() == ResourceTree.PROJECT) {
				item = getTargetItem(subItem, typeKey);
			} else {
				if (subItem.getKey().replace(".xml", "").equals(typeKey)) {
					item = subItem;
				}
			}
			if (item != null) {
				break;
			}
		}
		return item;
	}

	/**
	 * Finds the solution by key, then searches below each of its direct children for a folder
	 * whose resource equals the given path. Returns the first match or null.
	 */
	public ResourceTreeItem getNewFoldItem(String solutionKey, String resource) {
		ResourceTreeItem item = null;
		ResourceTreeItem root = (ResourceTreeItem) this.getRoot();
		int iCount1 = root.getChildren().size();
		for (int i = 0; i < iCount1; i++) {
			ResourceTreeItem solutionItem = (ResourceTreeItem) root.getChildren().get(i);
			if (solutionItem.getKey().equals(solutionKey)) {
				int iCount2 = solutionItem.getChildren().size();
				for (int j = 0; j < iCount2; j++) {
					item = getNewFoldItem((ResourceTreeItem) solutionItem.getChildren().get(j), resource);
					if (item != null) {
						break;
					}
				}
				break;
			}
		}
		return item;
	}

	/**
	 * Only nodes of type PROJECT are compared and descended into; files and BPM items are passed
	 * over.
	 */
	private ResourceTreeItem getNewFoldItem(ResourceTreeItem parent, String resource) {
		ResourceTreeItem item = null;
		ResourceTreeItem subItem;
		int iCount = parent.getChildren().size();
		for (int i = 0; i < iCount; i++) {
			subItem = (ResourceTreeItem) parent.getChildren().get(i);
			if (subItem.getType() == ResourceTree.PROJECT) {
				if (subItem.getResource().equals(resource)) {
					item = subItem;
				} else {
					item = getNewFoldItem(subItem, resource);
				}
			}
			if (item != null) {
				break;
			}
		}
		return item;
	}

	/**
	 * Finds the solution by key, then searches each direct child with sub type 13 for a node whose
	 * key equals versionKey, as built by loadBPMFolder (for example "Leave_V3"). A later matching
	 * child replaces the earlier result.
	 */
	public ResourceTreeItem getNewBPMVersion(String solutionKey, String versionKey) {
		ResourceTreeItem item = null;
		ResourceTreeItem root = (ResourceTreeItem) this.getRoot();
		int iCount1 = root.getChildren().size();
		for (int i = 0; i < iCount1; i++) {
			ResourceTreeItem solutionItem = (ResourceTreeItem) root.getChildren().get(i);
			if (solutionItem.getKey().equals(solutionKey)) {
				int iCount2 = solutionItem.getChildren().size();
				for (int j = 0; j < iCount2; j++) {
					ResourceTreeItem subItem = (ResourceTreeItem) solutionItem.getChildren().get(j);
					if (subItem.getSubType() == 13) {
						item = getNewBPMVersion(subItem, versionKey);
					}
				}
				break;
			}
		}
		return item;
	}

	/**
	 * Descends only through PROJECT-type nodes and compares all other nodes by exact key. The
	 * first match ends the search.
	 */
	private ResourceTreeItem getNewBPMVersion(ResourceTreeItem parent, String versionKey) {
		ResourceTreeItem item = null;
		ResourceTreeItem subItem;
		int iCount = parent.getChildren().size();
		for (int i = 0; i < iCount; i++) {
			subItem = (ResourceTreeItem) parent.getChildren().get(i);
			if (subItem.getType() == ResourceTree.PROJECT) {
				item = getNewBPMVersion(subItem, versionKey);
			} else {
				if (subItem.getKey().equals(versionKey)) {
					item = subItem;
				}
			}
			if (item != null) {
				break;
			}
		}
		return item;
	}

	/**
	 * Replaces the selection with the first item whose resource equals key, if any, and does
	 * nothing when no root is set yet.
	 */
	public void selectItem(String key) {
		this.getSelectionModel().clearSelection();
		TreeItem<String> rootItem = this.getRoot();
		if (rootItem != null)
			selectItem(key, (ResourceTreeItem) rootItem);
	}

	/**
	 * Pre-order search for the first item whose resource equals resource. It skips the hidden root
	 * by its key and expands the ancestors of the match. A null item gives null, so calls can be
	 * chained.
	 */
	public ResourceTreeItem findTreeItem(ResourceTreeItem item, String resource) {
		if (item == null)
			return null;
		if (!item.getKey().equals("root") && item.getResource().equals(resource)) {
			setParentItemExpand(item);
			return item;
		}
		for (int i = 0; i < item.getChildren().size(); i++) {
			ResourceTreeItem subItem = (ResourceTreeItem) item.getChildren().get(i);
			ResourceTreeItem result = findTreeItem(subItem, resource);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Pre-order search that selects the first item whose resource equals key, expands its
	 * ancestors and reports success. Unlike the private selectItem, it matches items of every
	 * type.
	 */
	public boolean selectItem(String key, ResourceTreeItem item) {
		boolean b = false;
		if (!item.getKey().equals("root") && item.getResource().equals(key)) {
			this.getSelectionModel().select(item);
			setParentItemExpand(item);
			return true;
		} else {
			ResourceTreeItem subItem;
			for (int i = 0; i < item.getChildren().size(); i++) {
				subItem = (ResourceTreeItem) item.getChildren().get(i);
				if (selectItem(key, subItem))
					return true;
			}
		}
		return b;
	}

	/**
	 * Expands every ancestor of the item so it is visible after selection.
	 */
	private void setParentItemExpand(ResourceTreeItem item) {
		ResourceTreeItem parentItem = item;
		while ((parentItem = (ResourceTreeItem) parentItem.getParent()) != null) {
			parentItem.setExpanded(true);
		}
	}

	/**
	 * Nothing is done at element end; open uses only the key from startElement.
	 */
	public void endElement(String namespaceUri, String elementName, String qualifiedName) {

	}

	/**
	 * Matches only the top-level solution nodes, whose resource is the solution URI set in
	 * loadSolution.
	 */
	public ResourceTreeItem getSolutionItem(String path) {
		TreeItem<String> root = getRoot();
		for (int i = 0; i < root.getChildren().size(); i++) {
			ResourceTreeItem item = (ResourceTreeItem) root.getChildren().get(i);
			if (item.getResource().equals(path))
				return item;
		}
		return null;
	}

	/**
	 * Narrows step by step. Each findTreeItem call searches below the previous result, and a null
	 * from any step makes the final result null.
	 */
	public ResourceTreeItem findTreeItem(String solutionKey, String projectKey, String key) {
		ResourceTreeItem root = (ResourceTreeItem) this.getRoot();
		ResourceTreeItem soltion = findTreeItem(root, projectKey);
		ResourceTreeItem project = findTreeItem(soltion, projectKey);
		ResourceTreeItem selectedItem = findTreeItem(project, key);
		return selectedItem;
	}

	/**
	 * Closes the editor tabs of a deleted item. Solution, project and folder nodes (types 0, 1 and
	 * PROJECT) recurse into their children. Files and BPM items close the tab for their resource.
	 * Other types are ignored.
	 */
	public void closeDeletedTab(ResourceTreeItem item) {
		if (item.getType() == 1) {
			closeFoldTab(item);
		} else if (item.getType() == PROJECT) {
			closeFoldTab(item);
		} else if (item.getType() == FILE || item.getType() == 4) {
			// The resource is echoed to standard output before its tab is closed.
			System.out.println(item.getResource());
			getEditorContainer().closeDeletedTab(item.getResource());
		} else if (item.getType() == 0) {
			closeFoldTab(item);
		}
	}

	/**
	 * Applies closeDeletedTab to each direct child, which recurses further for container nodes.
	 */
	private void closeFoldTab(ResourceTreeItem item) {
		int iCount = item.getChildren().size();
		for (int i = 0; i < iCount; i++) {
			closeDeletedTab((ResourceTreeItem) item.getChildren().get(i));
		}
	}
}
