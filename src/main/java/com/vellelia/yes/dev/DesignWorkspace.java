/*
 * Main window of the designer, built as a BorderPane. The top is a one-column grid with the menu
 * bar and tool pane; the center is either a horizontal split of the resource tree pane and the
 * editor tab container, or a running client node. Menu items, shortcut keys and tree commands call
 * the public new*, copy*, open and fire* methods. These read the selected nodes through
 * ResourceTree.getTargetItem(level), show a dialog, then run an action or hand a handler to the
 * dialog's confirm button. Shared state lives in GlobalSetting (workspace path, workspace flag,
 * meta factory), the Cache singleton and the history utilities; switching solution or workspace
 * first asks the editor container whether every tab may close.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.ext.ExtGlobalSetting;
import com.vellelia.yes.dev.formdesign2.template.AbstractTemplate;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.main.LeftPane;
import com.vellelia.yes.dev.main.ResourcePane;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.plugin.PluginContainer;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CopyBPMVersionAction;
import com.vellelia.yes.dev.resource.action.CreatMutilLanguageAction;
import com.vellelia.yes.dev.resource.action.CreateEmptyProjectAction;
import com.vellelia.yes.dev.resource.action.CreateEmptySolutionAction;
import com.vellelia.yes.dev.resource.action.NewBPMVersionAction;
import com.vellelia.yes.dev.resource.dialog.CopyBPMDialog;
import com.vellelia.yes.dev.resource.dialog.CopyFormDialog;
import com.vellelia.yes.dev.resource.dialog.ModifyProjectDialog;
import com.vellelia.yes.dev.resource.dialog.NewBPMDialog;
import com.vellelia.yes.dev.resource.dialog.NewBusinessDiagramDialog;
import com.vellelia.yes.dev.resource.dialog.NewDataMapDialog;
import com.vellelia.yes.dev.resource.dialog.NewDataMigrationDialog;
import com.vellelia.yes.dev.resource.dialog.NewDataObjectDialog;
import com.vellelia.yes.dev.resource.dialog.NewExcelTemplateDialog;
import com.vellelia.yes.dev.resource.dialog.NewFlatCanvasDialog;
import com.vellelia.yes.dev.resource.dialog.NewFoldDialog;
import com.vellelia.yes.dev.resource.dialog.NewFormDialog;
import com.vellelia.yes.dev.resource.dialog.NewMutilLanguageDialog;
import com.vellelia.yes.dev.resource.dialog.NewProjectDialog;
import com.vellelia.yes.dev.resource.dialog.NewRelationDialog;
import com.vellelia.yes.dev.resource.dialog.NewReportDialog;
import com.vellelia.yes.dev.resource.dialog.NewSolutionDialog;
import com.vellelia.yes.dev.resource.dialog.NewWorkspaceDialog;
import com.vellelia.yes.dev.runmode.DevFxAppWorkSpace;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.dev.runmode.RunningPile;
import com.vellelia.yes.dev.scan.CacheScan;
import com.vellelia.yes.dev.tools.FileUtil;
import com.vellelia.yes.dev.vestdesign.tool.NewVestDialog;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;

import org.controlsfx.tools.Utils;

/**
 * 编辑器工作区
 */

public class DesignWorkspace extends BorderPane implements IWorkspace {
	
	/**
	 * Shared workspace returned by getActiveWorkspace; it is created lazily on the first call and
	 * can be replaced through resetActiveWorkspace.
	 */
	private static DesignWorkspace INSTANCE = null;
	private MenuBar menuBar = null;
	/**
	 * "Open history" submenu; initHistoryConfigMenu empties and refills it whenever the history
	 * list changes.
	 */
	private Menu openHistoryItem = null;
	private MainToolPane toolPane = null;
	/**
	 * One-column grid holding the menu bar in row 0 and the tool pane in row 1; both showEditor
	 * and showRunning place it on top, so only the center changes between the two views.
	 */
	private GridPane pane = null;
	private LeftPane leftPane = null;
	/**
	 * Package-visible tab container for editors; its closable(getTabs()) answer decides whether a
	 * solution or workspace switch may go ahead.
	 */
	PluginContainer editorContainer = null;
	private EnSplitPane exSplitPane = null;
	private IProgressInd progressInd = null;
	/**
	 * Node shown by showRunning; it stays null until setClient is called.
	 */
	private Node client = null;
	/**
	 * Starts true; showOrHideImmediatelyWindow acts only while this flag is set.
	 */
	private boolean inRunningMode = true;

	/**
	 * Lazy singleton access: the first call builds a workspace, including its menus and panes, and
	 * later calls return that same object until resetActiveWorkspace replaces it.
	 */
	public static DesignWorkspace getActiveWorkspace() {
		if (INSTANCE == null) {
			INSTANCE = new DesignWorkspace();
		}

		return INSTANCE;
	}

	/**
	 * After this call getActiveWorkspace returns the given workspace; passing null makes the next
	 * getActiveWorkspace build a fresh one.
	 */
	public static void resetActiveWorkspace(DesignWorkspace _workspace) {
		INSTANCE = _workspace;
	}

	/**
	 * Construction order matters: the left pane and editor container must exist before they are
	 * linked and added to the split pane, and createMenu must run before the menu bar is put into
	 * the grid, since menuBar is null until then.
	 */
	public DesignWorkspace() {
		super();
		leftPane = new LeftPane(this);
		editorContainer = new PluginContainer(this);

		// Links the resource pane to the same editor container shown on the right, so both panes
		// work with one set of tabs.
		leftPane.getResourcePane().setEditorContainer(editorContainer);
 
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		exSplitPane.addItem(leftPane, new DefSize(0, 250));
		exSplitPane.addItem(editorContainer, new DefSize(1, 100));

		pane = new GridPane();
		// A single column at 100 percent width with an unbounded max width lets the menu bar and
		// tool bar stretch across the whole window.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setPercentWidth(100);
		pane.getColumnConstraints().add(cc);
		pane.setMaxWidth(Double.MAX_VALUE);

		createMenu();
		pane.add(menuBar, 0, 0, 1, 1);

		toolPane = new MainToolPane();
		pane.add(toolPane, 0, 1, 1, 1);
		// The editor view is the initial center; showRunning later swaps it for the client node.
		showEditor();

		// Installed last, once all child panes exist, so the filter on this BorderPane covers the
		// whole window.
		keyEventHandler();
	}

	/**
	 * Reinstalls the shared top grid together with the split pane of tree and editors.
	 */
	public void showEditor() {
		this.setTop(pane);
		this.setCenter(exSplitPane);
	}

	/**
	 * Shows the running solution (the client given to setClient) in place of the editors, below
	 * the same menu and tool bar; showEditor brings the editors back.
	 */
	public void showRunning() {
		this.setTop(pane);
		this.setCenter(client);
	}

	/**
	 * Delegates to the editor container with all its tabs; with no container there is nothing to
	 * keep open, so closing is allowed.
	 */
	public boolean closable() {
		if (editorContainer != null) {
			return editorContainer.closable(editorContainer.getTabs());
		} else {
			return true;
		}
	}

	public void setProgressInd(IProgressInd _progressInd) {
		progressInd = _progressInd;
	}

	public IProgressInd getProgressInd() {
		return progressInd;
	}

	/**
	 * Builds the menu bar. File holds a New submenu with Solution and Workspace, Open and Open
	 * History. Tool holds the encrypt command, and Window and Help are added as top-level menus.
	 * Each label is looked up in StringTable's "General" group, and each item's handler receives
	 * this workspace.
	 */
	private void createMenu() {

		menuBar = new javafx.scene.control.MenuBar();

		menuBar.getStyleClass().add("main_toolbar");
		Menu file = new Menu(StringTable.getString("General", "File"));

		menuBar.getMenus().add(file);

		Menu newMenu = new Menu(StringTable.getString("General", "New"));
		file.getItems().add(newMenu);

		MenuItem newMenuItemForSolution = new MenuItem(StringTable.getString("General", "Solution"));
		newMenu.getItems().add(newMenuItemForSolution);

		MenuItem newMenuItemForProject = new MenuItem(StringTable.getString("General", "Project"));

		MenuItem newMenuItemForFold = new MenuItem(StringTable.getString("General", "Fold"));

		MenuItem newMenuItemForForm = new MenuItem(StringTable.getString("General", "Form"));
		newMenuItemForSolution.setOnAction(new NewSolutionHandler(this)); // 绑定事件

		MenuItem newMenuItemForWorkspace = new MenuItem(StringTable.getString("General", "Workspace"));
		newMenuItemForWorkspace.setOnAction(new NewWorkspaceHandler(this));
		newMenu.getItems().add(newMenuItemForWorkspace);

		newMenuItemForProject.setOnAction(new NewProjectHandler(this));

		newMenuItemForFold.setOnAction(new NewFoldHandler(this));

		newMenuItemForForm.setOnAction(new NewFormHandler(this));

		MenuItem open = new MenuItem(StringTable.getString("General", "Open"));

		open.setOnAction(new OpenWorkspaceHandler(this));
		file.getItems().add(open);

		// Kept in a field because the history submenu is rebuilt later, after a solution or
		// workspace is opened or created.
		openHistoryItem = new Menu(StringTable.getString("General", "OpenHistory"));

		file.getItems().add(openHistoryItem);
		// Must run after openHistoryItem is created, because it clears and fills that submenu.
		initHistoryConfigMenu();

		Menu toolMenu = new Menu(StringTable.getString("General", "Tool"));

		menuBar.getMenus().add(toolMenu);

		MenuItem encryptProjectMenuItem = new MenuItem(StringTable.getString("General", "EncryptApp"));

		encryptProjectMenuItem.setOnAction(new EncryptAppHandler(this));
		toolMenu.getItems().add(encryptProjectMenuItem);

		Menu winMenu = new Menu(StringTable.getString("General", "Window"));

		menuBar.getMenus().add(winMenu);

		Menu aboutMenu = new Menu(StringTable.getString("General", "Help"));

		menuBar.getMenus().add(aboutMenu);

	}

	/**
	 * Rebuilds the history submenu from DevHistoryUtil. Clearing first keeps repeated calls from
	 * piling up entries. With two stored paths the result is four items: the two paths, a
	 * separator and "clear history". With no paths it is a single "no history" item that has no
	 * action.
	 */
	final void initHistoryConfigMenu() {
		openHistoryItem.getItems().clear();
		boolean hasHistory = false;
		for (String path : DevHistoryUtil.getHistoryConfig()) {
			MenuItem menuItem = new MenuItem(path);
			hasHistory = true;
			// Each history entry opens its own path through OpenSolutionHandler.
			menuItem.setOnAction(new OpenSolutionHandler(this, path));
			openHistoryItem.getItems().add(menuItem);
		}
		if (hasHistory) {
			openHistoryItem.getItems().add(new SeparatorMenuItem());
			MenuItem clearMenuItem = new MenuItem(StringTable.getString("General", "ClearHistory"));
			clearMenuItem.setOnAction(new ClearHistoryHandler(this));
			openHistoryItem.getItems().add(clearMenuItem);
		} else {
			MenuItem menuItem = new MenuItem(StringTable.getString("General", "NoHistory"));
			openHistoryItem.getItems().add(menuItem);
		}
	}

	public LeftPane getLeftPane() {
		return leftPane;
	}

	/*
	 * 新建解决方案
	 */
	public void newSolution() {
		// showAndWait blocks until the dialog closes, so the result button can be checked right
		// after.
		NewSolutionDialog dlg = new NewSolutionDialog();
		dlg.showAndWait();

		// Only an OK_DONE result continues; any other button leaves the workspace unchanged.
		if (dlg.getResult().getButtonData() == ButtonData.OK_DONE) {
			String key = dlg.getKey();
			String caption = dlg.getCaption();
			// to generate the solution resource path
			String solutionPath = dlg.getPath();
			String solution;

			// Joins the chosen directory and the key without doubling the separator. With "/" as
			// separator, "/work/" and "demo" give "/work/demo", and "/work" with "demo" gives the
			// same path.
			if (solutionPath.endsWith(File.separator)) {
				solution = solutionPath + key;
			} else {
				solution = solutionPath + File.separator + key;
			}
			boolean isDefaultConfig = false;
			// For a common project, an empty configuration zip from the classpath is unpacked into
			// the new solution folder before the solution itself is created.
			if (dlg.isNewCommonProject()) {
				String language = DefaultLocale.getDefaultLocale().getLocale();
				String cfgPath = "/com/vellelia/yes/dev/formdesign2/template/EmptyConfig.zip";
				// Any locale other than zh-CN, including a null one, first tries a locale-suffixed
				// archive name, for example "EmptyConfig - en-US.zip". If that resource is absent,
				// the plain EmptyConfig.zip is used instead.
				if (language == null || !language.equals("zh-CN")) {
					cfgPath = "/com/vellelia/yes/dev/formdesign2/template/EmptyConfig - " + language + ".zip";
				}
				InputStream in = AbstractTemplate.class.getResourceAsStream(cfgPath);
				if (in == null) {
					cfgPath = "/com/vellelia/yes/dev/formdesign2/template/EmptyConfig.zip";
					in = AbstractTemplate.class.getResourceAsStream(cfgPath);
				}
				if (in != null) {
					try {
						copyDefalutConfig(in, solution);
						// Set only after unpacking finishes without an exception; a failure is
						// printed and the solution is created with isDefaultConfig still false.
						isDefaultConfig = true;
					} catch (Throwable e) {

						e.printStackTrace();
					}
				}
			}
			// Taken before the possible replacement below, so in workspace mode the current global
			// factory is the one used to read the new solution.
			ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
			// In workspace mode the new solution is added next to the open ones, so the tabs are
			// not asked to close.
			boolean canClose = GlobalSetting.isWorkspace() || editorContainer.closable(editorContainer.getTabs());
			// Outside workspace mode a new solution replaces whatever was open, so nothing is
			// created unless every open tab agrees to close; then the cache is cleared and a fresh
			// meta factory is installed before the solution is created and read.
			if (!canClose) {
				return;
			}
			if (!GlobalSetting.isWorkspace() && canClose) {
				// first clear cache
				Cache.getInstance().clear();
				metaFactory = ExtGlobalSetting.getResMetaFactoryCreator().createResMetaFactory();
				GlobalSetting.setMetaFactory(metaFactory);
			}

			// The action receives the parent directory and the key separately, not the joined
			// solution path.
			CreateEmptySolutionAction action = new CreateEmptySolutionAction(solutionPath, key, caption, isDefaultConfig);

			try {
				action.doAction();
				ResourceTree tree = leftPane.getResourcePane().getTree();
				// Workspace mode: the solution is appended to the existing tree. Its history entry
				// is stored relative to the workspace root when it lies inside it, so "/ws/demo"
				// under "/ws" is saved as "/demo".
				if (GlobalSetting.isWorkspace()) {
					tree.loadSolution(-1, metaFactory.getResSolution(solution));
					
					String workspacePath = GlobalSetting.getWorkspacePath();
					if(solution.startsWith(workspacePath)){
						solution = solution.substring(workspacePath.length());
					}
    			    WorkspaceHistoryUtil.saveHistoryConfig(solution); 
					return;
				}
				// In solution mode the new solution becomes the workspace root. The tree is
				// rebuilt only if every open editor tab agrees to close; otherwise the workspace
				// path and the tree stay as they were.
				if (canClose) {
					// The workspace path has to be set first because the tree root is built from
					// GlobalSetting.getWorkspacePath on the next lines.
					GlobalSetting.setWorkspacePath(solution);
					WorkspaceHistoryUtil.reRead();
					tree.createRootItem(GlobalSetting.getWorkspacePath());
					tree.loadSolution(-1, GlobalSetting.getMetaFactory().getResSolution(solution));
					// Saving the history before rebuilding the menu makes the new solution show up
					// in Open History at once.
					DevHistoryUtil.saveHistoryConfig(solution);
					initHistoryConfigMenu();
				}
				
			} catch (Throwable e) {
				// Errors are only printed, so a failure partway can leave the tree or history
				// partly updated.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Unpacks every entry of the zip stream under the solution folder, named by solution +
	 * separator + entry name. Directory entries become folders; file entries get their parent
	 * folders created and are then copied. Both streams are closed in the finally block, also when
	 * an entry fails.
	 */
	private void copyDefalutConfig(InputStream source, String solution) throws Throwable {
		InputStream in = new BufferedInputStream(source);
		ZipInputStream zipIn = new ZipInputStream(in);
		try {
			ZipEntry inEntry = null;
			while ((inEntry = zipIn.getNextEntry()) != null) {
				// Directory entries carry no data, so only the folder is created and the entry's
				// bytes are not read.
				if (inEntry.isDirectory()) {
					String name = inEntry.getName();
					File f = new File(solution + File.separator + name);
					if (!f.exists()) {
						f.mkdirs();
					}
				} else {
					File f = new File(solution + File.separator + inEntry.getName());
					// Prints each extracted file path to standard output.
					System.out.println(f.getPath());
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					f.createNewFile();
					// Copies in 4096-byte chunks; ZipInputStream.read returns -1 at the end of the
					// current entry, so this loop copies exactly one file.
					int BUFFER = 4096;
					byte[] data = new byte[BUFFER];
					FileOutputStream out = new FileOutputStream(f);
					try {
						int count;
						while ((count = zipIn.read(data)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						out.close();
					}
					// Moves the stream past the finished entry before getNextEntry reads the next
					// header.
					zipIn.closeEntry();
				}
			}
			in.close();
		} finally {
			in.close();
			zipIn.close();
		}
	}

	/*
	 * 新建projct,我们需要知道是在那个解决方案下的nevproject
	 */
	@SuppressWarnings("restriction")
	public void newProject() {
		// The level-0 target item supplies the solution path as its resource; it is read before
		// the dialog opens, so the selection at that moment decides where the project goes.
		ResourceTreeItem item = leftPane.getResourcePane().getTree().getTargetItem(0);

		NewProjectDialog dlg = new NewProjectDialog();
		dlg.showAndWait();

		if (dlg.getResult().getButtonData() == ButtonData.OK_DONE) {
			String key = dlg.getKey();
			String caption = dlg.getCaption();
			ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();

			String sln = item.getResource();

			Cache cache = Cache.getInstance();
			// Project keys must be unique across the cache. On a clash the dialog is shown again
			// along with a prompt, and nothing is created.
			if (cache.containsProject(key)) {
				dlg.show();
				showPromptDialog(StringTable.getString("General", "ProjectKeyRepeat"));

				return;
			}

			CreateEmptyProjectAction action = new CreateEmptyProjectAction(sln, key, caption);

			try {
				/** get the resourcePane */
				ResourcePane resourcePane = leftPane.getResourcePane();
				// create new project
				action.doAction();

				// The profile is looked up by key after the action has run, so it describes the
				// project just written.
				ResSolution solution = metaFactory.getResSolution(sln);
				MetaProjectProfile profile = solution.getProjectCollection().get(key);
				/** cache the newCreated project */

				CacheProject cacheProject = new CacheProject();
				cacheProject.setKey(profile.getKey());
				cacheProject.setCaption(profile.getCaption());
				cache.getSolutionList().getByPath(sln).add(cacheProject);

				CacheScan.scanProject(solution, profile);

				// let ResourcePane refresh the specified solution
				resourcePane.getTree().loadProject(solution, item, profile);

				RunningEnv.getInstance().plusNumber();

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 新建Form
	 */
	@SuppressWarnings("restriction")
	public void newForm() {
		// Levels 0 to 3 give the solution, project, form-folder and current items; the solution
		// path and project key select the profile, whose diff flag sets how the cache is used.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem formItem = tree.getTargetItem(2);
		ResourceTreeItem curItem = tree.getTargetItem(3);
		ResourceTreeItem solutionItem = tree.getTargetItem(0);

		ResSolution resSolution = GlobalSetting.getMetaFactory().getResSolution(solutionItem.getResource());
		MetaProjectProfile profile = resSolution.getProjectCollection().get(proItem.getKey());
		// cache
		Cache cache = Cache.getInstance();
		cache.changeCache4UseDiff(profile.isDiffProject());
		// The profile's mobile flag is passed to the handler together with the tree items.
		boolean mobileFrom = profile.isMobileFrom();

		NewFormDialog dlg = new NewFormDialog();

		// The dialog is non-modal: newForm returns right after show, and the form is created only
		// when the confirm button runs CreateFormHandler.
		dlg.getConfirm().setOnAction(
				new CreateFormHandler(this, proItem, formItem, curItem, dlg, mobileFrom, tree));

		dlg.show();

	}

	/*
	 * 新建Fold
	 */
	@SuppressWarnings("restriction")
	public void newFold() {
		// Uses the project (level 1) and current (level 2) items; the folder is created by
		// CreateFoldHandler when the dialog is confirmed.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);

		NewFoldDialog dlg = new NewFoldDialog();

		dlg.getConfirm().setOnAction(new CreateFoldHandler(this, proItem, curItem, dlg, tree));

		dlg.show();
	}

	/*
	 * 新建DataObject（数据对象）
	 */
	@SuppressWarnings("restriction")
	public void newDataObject() {
		// cache
		Cache cache = Cache.getInstance();
		// The cache is reset to non-diff first and then switched to the selected project's own
		// diff flag, which is the setting in force when the dialog opens.
		cache.changeCache4UseDiff(false);

		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		/**
		 * the object are in difference project
		 */
		MetaProjectProfile project = proItem.getProjectProfile();
		cache.changeCache4UseDiff(project.isDiffProject());

		NewDataObjectDialog dlg = new NewDataObjectDialog(StringTable.getString("General", "NewDataObjectWizardTitle"));
		dlg.getConfirm().setOnAction(
				new CreateDataObjectHandler(this, proItem,  curItem, dlg, tree));

		dlg.show();
	}

	/**
	 * 新建数据映射方案
	 */
	public void newDataMigration() {
		// Same pattern as the other new* commands: project and current items from the tree, the
		// cache switched to the project's diff flag, then a non-modal dialog whose confirm handler
		// does the creation.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// cache
		MetaProjectProfile project = proItem.getProjectProfile();

		Cache cache = Cache.getInstance();
		cache.changeCache4UseDiff(project.isDiffProject());
		
		NewDataMigrationDialog dlg = new NewDataMigrationDialog(StringTable.getString("General", "NewDataMigrationWizardTitle"));

		dlg.getConfirm().setOnAction(
				new CreateDataMigrationHandler(this, dlg, curItem, project, proItem, tree));
		
		dlg.show();
	}

	/**
	 * 新建数据转换方案
	 */
	public void newDataMap() {
		// 选中的是方案下的项目节点
		ResourceTree tree = leftPane.getResourcePane().getTree();
		// Project node at level 1, target folder at level 2; the cache diff mode follows that
		// project before the dialog appears.
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// 获取当前选中项目ProjectProfile
		MetaProjectProfile project = proItem.getProjectProfile();
		Cache cache = Cache.getInstance();
		cache.changeCache4UseDiff(project.isDiffProject());

		NewDataMapDialog dlg = new NewDataMapDialog(StringTable.getString("General", "NewDataMapWizardTitle"));
        
		dlg.getConfirm().setOnAction(
				new CreateDataMapHandler(this, dlg, curItem, project, proItem, tree));
		
		dlg.show();
	}

	/*
	 * 新建BPM模板
	 */
	public void newBPM() {
		// 选中的是方案下的项目节点
		ResourceTree tree = leftPane.getResourcePane().getTree();
		// The BPM handler receives both the profile and the project item, plus the target folder
		// at level 2.
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// cache
		MetaProjectProfile project = proItem.getProjectProfile();
		Cache cache = Cache.getInstance();
		cache.changeCache4UseDiff(project.isDiffProject());

		NewBPMDialog dlg = new NewBPMDialog();
		dlg.getConfirm().setOnAction(
				new CreateBPMHandler(this, dlg, project, curItem, proItem, tree));
		dlg.show();

	}

	/**
	 * Creates a new process version at once, with no dialog. The level-2 item's resource is the
	 * BPM file; the level-4 item supplies key and caption. On success the new version node is
	 * added under that level-4 item.
	 */
	public void newBPMVersion() {

		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		ResourceTreeItem formItem = tree.getTargetItem(4);
		MetaProjectProfile project = proItem.getProjectProfile();
		String bpmFile = curItem.getResource();
		String key = formItem.getKey();
		String caption = formItem.getCaption();
		String projectKey = project.getKey();

		NewBPMVersionAction action = new NewBPMVersionAction(this, proItem.getSolutionPath(), bpmFile, key, caption, projectKey);
		try {
			action.doAction();
			tree.createNewItem(formItem, 3, -1, action.getProcessKey(),
					action.getProcessShowCaption(), action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/*
	 * 复制BPM版本
	 */
	public void copyBPMVersion() {
		// Like newBPMVersion, but the level-3 item's resource names the existing version whose
		// content is copied.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		ResourceTreeItem formItem = tree.getTargetItem(4);
		ResourceTreeItem bpmItem = tree.getTargetItem(3);
		MetaProjectProfile project = proItem.getProjectProfile();
		String bpmFile = curItem.getResource();
		String key = formItem.getKey();
		String caption = formItem.getCaption();
		String projectKey = project.getKey();

		CopyBPMVersionAction action = new CopyBPMVersionAction(this, bpmFile, key, caption, projectKey, bpmItem.getResource(),
				proItem.getSolutionPath());
		try {
			action.doAction();
			tree.createNewItem(formItem, 3, -1, action.getProcessKey(),
					action.getProcessShowCaption(), action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/*
	 * 新建报表
	 */
	public void newReport() {
		// 选中的是方案下的项目节点
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// 获取当前选中项目ProjectProfile
		MetaProjectProfile project = proItem.getProjectProfile();
		String projectKey = project.getKey();

		String caption = StringTable.getString("General", "NewReportWizardTitle");

		NewReportDialog dlg = new NewReportDialog(projectKey, caption, true);

		dlg.getConfirm().setOnAction(
				new CreateReportHandler ( this, dlg, curItem, project, tree));
		dlg.show();
	}

	/*
	 * 新建关联
	 */
	public void newRelation() {
		// 选中的是方案下的项目节点
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// 获取当前选中项目ProjectProfile
		MetaProjectProfile project = proItem.getProjectProfile();
		String projectKey = project.getKey();
		String caption = StringTable.getString("General", "NewReportWizardTitle");
		NewRelationDialog dlg = new NewRelationDialog(caption, projectKey);

		dlg.getConfirm().setOnAction(
				new CreateRelationHandler(this, dlg, curItem, project, tree));
		dlg.show();
	}

	/**
	 * 新建Excel模板
	 */
	public void newExcelTemplate() {
		// The title comes from the "ExcelTemplate" string group instead of "General".
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// 获取当前选中项目ProjectProfile
		MetaProjectProfile project = proItem.getProjectProfile();
		String projectKey = project.getKey();

		String caption = StringTable.getString("ExcelTemplate", "NewExcelTemplateWizardTitle");

		NewExcelTemplateDialog dlg = new NewExcelTemplateDialog(projectKey, caption, true);

		dlg.getConfirm().setOnAction(
				new CreateExcelTemplateHandler(this, dlg, curItem, project, tree));
		dlg.show();
	}

	/*
	 * 新建多语言文件
	 */
	@SuppressWarnings("restriction")
	public void newMutilLanguage() {
		ResourceTree resourceTree = leftPane.getResourcePane().getTree();

		ResourceTreeItem proItem = resourceTree.getTargetItem(1);
		ResourceTreeItem curItem = resourceTree.getTargetItem(2);
		MetaProjectProfile profile = null;
		if (proItem != null) {
			profile = proItem.getProjectProfile();
		}
		String projectKey = profile == null ? "" : profile.getKey();

		NewMutilLanguageDialog dlg = new NewMutilLanguageDialog(curItem.getSolutionPath(), projectKey, StringTable.getString("I18N",
				"NewMultilLanguage"), curItem.getKey());
		dlg.showAndWait();

		if (dlg.getResult().getButtonData() == ButtonData.OK_DONE) {
			String resource = curItem.getResource();
			String foldGroup = dlg.getFoldGroup();
			// A non-empty fold group adds a sub-folder: a current resource "/sol/i18n" with group
			// "en" becomes "/sol/i18n/en" when the separator is "/". The folder is created if
			// missing.
			if (foldGroup != null && !foldGroup.isEmpty()) {
				resource = resource + File.separator + foldGroup;
			}
			File source = new File(resource);
			if (!source.exists()) {
				source.mkdirs();
			}

			CreatMutilLanguageAction action = new CreatMutilLanguageAction(this, profile, curItem.getSolutionPath(), resource, dlg.getType(),
					dlg.getKey());
			try {
				action.doAction();
				String key = dlg.getKey();
				String caption = key;
				ResourceTreeItem li = null;
				// Reuses an existing child node whose key matches the group ignoring case, and
				// creates a group node only when none is found, so repeated files in one group
				// share a single node.
				if (foldGroup != null && !foldGroup.isEmpty()) {
					for (int i = 0; i < curItem.getChildren().size(); i++) {
						ResourceTreeItem itm = (ResourceTreeItem) curItem.getChildren().get(i);
						if (itm.getKey().equalsIgnoreCase(foldGroup)) {
							li = itm;
							break;
						}
					}
					if (li == null) {
						li = resourceTree.createNewItem(curItem, 2, 31, foldGroup, foldGroup, resource);
					}
				} else {
					li = curItem;
				}
				// The new file node takes the parent's subtype, uses the key as its caption and is
				// marked as an i18n file.
				ResourceTreeItem newItem = resourceTree.createNewItem(li, 3, li.getSubType(), key, caption,
						action.getResource());
				newItem.setI18nFile(true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("restriction")
	public void modifyProject(String name) {
		String projectKey = name;
		ModifyProjectDialog dlg = new ModifyProjectDialog();

		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		String solution = leftPane.getResourcePane().getTree().getTargetItem(0).getResource();
		try {
			MetaProject metaProject = metaFactory.getMetaProject(solution, projectKey);
			dlg.setKey(metaProject.getKey());
			dlg.setCaption(metaProject.getCaption());
			dlg.setPlatForm(metaProject.getPlatform());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		dlg.getConfirm().setOnAction(
				   new ModifyProjectHandler(this, metaFactory, solution, projectKey, dlg)
				);

		dlg.show();
	}

	/*
	 * 资源树下面的从一个资源复制XML到另外一个资源
	 */
	@SuppressWarnings("restriction")
	public void copyXML() throws Throwable {
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		ResourceTreeItem formItem = tree.getTargetItem(3);
		MetaProjectProfile project = proItem.getProjectProfile();
		String solutionPath = curItem.getResource();
		int subType = curItem.getSubType();
		String projectKey = project.getKey();
		String key = formItem.getKey();

		// Removes every ".xml" from the key, so "Order.xml" becomes "Order" before the meta reader
		// looks it up.
		String key2 = key.replace(".xml", "");
		switch (subType) {
		case 5:
		case 6:
			copyForm(tree, curItem, project, solutionPath, key2);
			break;
		case 7:
		case 8:
			copyDataObject(tree, curItem, project, solutionPath, key2);
			break;
		case 9:
		case 10:
			copyDataMap(tree, curItem, project, projectKey, solutionPath, key2);
			break;
		case 11:
		case 12:
			copyDataMigration(tree, curItem, project, projectKey, solutionPath, key2);
			break;
		case 13:
		case 14:
			// The BPM case passes the file resource and the full key instead of the stripped one.
			copyBPM(tree, solutionPath, formItem.getResource(), formItem.getKey(), projectKey);
			break;
		case 15:
		case 16:
			copyReport(tree, curItem, project, solutionPath, key2);
			break;
		}
	}

	@SuppressWarnings("restriction")
	private void copyForm(ResourceTree tree, ResourceTreeItem curItem, MetaProjectProfile project, String solutionPath, String key) throws Throwable {
		 
		// Decides whether the form carries its own data object. That is the case only when it has
		// a data source with no referenced object key and an embedded data object; the dialog is
		// told which case applies.
		MetaForm metaForm = ResMetaReader.getForm(key);
		
        MetaDataObject metaDataObject = null;
        
        MetaDataSource metaDataSource;
        String dataObjectKey;
        if(metaForm.getDataSource() != null) {
        	 metaDataSource = metaForm.getDataSource();
        	 dataObjectKey = metaDataSource.getRefObjectKey();
        	 if(dataObjectKey == null || dataObjectKey.isEmpty()) {
        		 if(metaDataSource.getDataObject() != null) {
        			 metaDataObject = metaDataSource.getDataObject();
        		 }
        	 }
        }

		CopyFormDialog dlg = new CopyFormDialog(metaForm.getFormType(), metaDataObject != null);
		dlg.getConfirm().setOnAction(new CopyFormHandler(this, dlg, project, curItem, solutionPath, metaForm, tree));
		dlg.show();
	}

	@SuppressWarnings("restriction")
	private void copyDataObject(ResourceTree tree, ResourceTreeItem curItem, MetaProjectProfile project, String solutionPath, String key) throws Throwable {

		// The existing data object is read by key and handed to the handler as the source of the
		// copy.
		MetaDataObject metaDataObject = ResMetaReader.getDataObject(key);
		NewDataObjectDialog dlg = new NewDataObjectDialog(StringTable.getString("General", "CopyDataObjectTitle"));
		dlg.getConfirm().setOnAction(	
				new CreateDataObjectHandler2(this, dlg, project, curItem, solutionPath, metaDataObject, tree));

		dlg.show();
	}

	@SuppressWarnings("restriction")
	private void copyDataMap(ResourceTree tree, ResourceTreeItem curItem, MetaProjectProfile project, String projectKey, String solutionPath, String key)
			throws Throwable {
		// 数据转换方案
		MetaMap metaMap = ResMetaReader.getDataMap(key);
		// The source and target data object keys of the existing map pre-fill the dialog and are
		// also passed to the handler.
		String srcDataObjectKey = metaMap.getSrcDataObjectKey();
		String tgtDataObjectKey = metaMap.getTgtDataObjectKey();

		NewDataMapDialog dlg = new NewDataMapDialog(srcDataObjectKey, tgtDataObjectKey, StringTable.getString("General", "CopyDataMapTitle"));
		dlg.getConfirm().setOnAction(
		new CreateDataMapHandler2(this, dlg, project, curItem, solutionPath, srcDataObjectKey, tgtDataObjectKey, metaMap, tree));
		dlg.show();
	}

	@SuppressWarnings("restriction")
	private void copyDataMigration(ResourceTree tree, ResourceTreeItem curItem, MetaProjectProfile project, String projectKey, String solutionPath,
			String key) throws Throwable {
		MetaDataMigration metaDataMigration = ResMetaReader.getDataMigration(key);
		// Same as the data map copy: the migration's source and target object keys pre-fill the
		// dialog and go to the handler with the original.
		String srcDataObjectKey = metaDataMigration.getSrcDataObjectKey();
		String tgtDataObjectKey = metaDataMigration.getTgtDataObjectKey();
		NewDataMigrationDialog dlg = new NewDataMigrationDialog(srcDataObjectKey, tgtDataObjectKey, StringTable.getString("General",
				"CopyDataMigrationTitle"));
		dlg.getConfirm().setOnAction(
				new CreateDataMigrationHandler2(this, dlg, project, curItem, solutionPath, srcDataObjectKey, tgtDataObjectKey, metaDataMigration, tree));
		dlg.show();
	}

	@SuppressWarnings("restriction")
	private void copyReport(ResourceTree tree, ResourceTreeItem curItem, MetaProjectProfile project, String solutionPath, String key) throws Throwable {
		MetaReport metaReport = ResMetaReader.getReport(key);
		// The existing report's form key is given to the dialog, with false where newReport passes
		// true.
		NewReportDialog dlg = new NewReportDialog(metaReport.getFormKey(), StringTable.getString("General", "CopyReportTitle"), false);
		dlg.getConfirm().setOnAction(
				new CreateReportHandler2(this, dlg, project, curItem, solutionPath, metaReport, tree));
		dlg.show();
	}

	/**
	 * Unlike the other copy dialogs, this one is shown with showAndWait, so the caller blocks
	 * until it closes.
	 */
	public void copyBPM(ResourceTree tree, String whereBPM, String bpmFile, String key, String project) {
		ResourceTreeItem curItem = tree.getTargetItem(2);
		tree.getTargetItem(3);

		CopyBPMDialog dlg = new CopyBPMDialog();

		dlg.getConfirm().setOnAction( 
				new CopyBPMHandler(this, dlg, curItem, whereBPM, bpmFile, project, tree));
		dlg.showAndWait();
	}

	/**
	 * Non-modal message box with only a Close button; its owner window is resolved through
	 * ControlsFX Utils.getWindow.
	 */
	void showPromptDialog(String errMsg) {
		Dialog dlg = new Dialog();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.initOwner(Utils.getWindow(null));
		dlg.getDialogPane().setContentText(errMsg);
		dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		dlg.show();
	}

	public void open() {
		DirectoryChooser directoryChooser = new DirectoryChooser();
		// The chooser starts in the parent of the previous workspace path when that path still
		// exists, for example "/ws" for "/ws/demo".
		String oldPath = leftPane.getResourcePane().getOldWorkPath();
		if (oldPath != null && new File(oldPath).exists()) {
			String parentPath = oldPath.substring(0, oldPath.lastIndexOf(File.separator));
			directoryChooser.setInitialDirectory(new File(parentPath + File.separator));
		}
		directoryChooser.setTitle(StringTable.getString("General", "SelectFold"));
		File selectedDirectory = directoryChooser.showDialog(null);
		// 如果选中有文件以解决方案打开
		if (selectedDirectory != null) {
			// A folder is accepted when it holds Solution.xml (a solution) or
			// WorkspaceHistory.yigo.xml (a workspace); if both are present it opens as a
			// workspace.
			boolean isSolution = FileUtil.existsFile(selectedDirectory, "Solution.xml");
			boolean isWorkSpace = FileUtil.existsFile(selectedDirectory, "WorkspaceHistory.yigo.xml");
			if (isSolution || isWorkSpace) {
				// The workspace settings, tree, history and cache are updated only when all open
				// tabs agree to close. The running pile is cleaned regardless.
				if (editorContainer.closable(editorContainer.getTabs())) {
					GlobalSetting.setWorkspacePath(selectedDirectory.getAbsolutePath());
					// The flag is cleared first and set again only for a workspace folder, so
					// opening a solution never keeps workspace mode from before.
					GlobalSetting.setWorkspace(false);
					if(isWorkSpace){
						GlobalSetting.setWorkspace(true);
					}
					WorkspaceHistoryUtil.reRead();
					leftPane.loadResourceTree(selectedDirectory.getAbsolutePath());
					DevHistoryUtil.saveHistoryConfig(selectedDirectory.getAbsolutePath());
					initHistoryConfigMenu();
					// 清理Cache、RunningPile
					Cache.getInstance().clear();
				}
				RunningPile.getInstance().clean();
			} else {
				// An invalid folder is reported and dropped from the history, and the menu is
				// rebuilt so the stale entry disappears.
				showPromptDialog(String.format(StringTable.getString("General", "InvalidSolutionPath"), selectedDirectory.getAbsolutePath()));
				DevHistoryUtil.removeHistoryConfig(selectedDirectory.getAbsolutePath());
				initHistoryConfigMenu();
			}
		}

	}

	public PluginContainer getEditorContainer() {
		return editorContainer;
	}

	@Override
	public MainToolPane getToolPane() {
		return toolPane;
	}

	@Override
	public void fireEditorChanged(IPlugin activePlugin) {

		if (activePlugin != null) {
			toolPane.updateInplaceToolBar(activePlugin);
			leftPane.getResourcePane().selectItem(activePlugin.getResource());
		}

	}

	private void keyEventHandler() {

		// An event filter runs during the capturing phase, so shortcut keys reach
		// ShortcutKeyHandler before the focused control handles them.
		this.addEventFilter(KeyEvent.KEY_PRESSED, new ShortcutKeyHandler(this));

	}

	/**
	 * The edit commands below only forward to the editor container; the workspace keeps no edit
	 * state of its own.
	 */
	public void fireDelete() {
		editorContainer.fireDelete();
	}

	public void fireCopy() {
		editorContainer.fireCopy();
	}

	public void firePaste() {
		editorContainer.firePaste();
	}

	public void fireCut() {
		editorContainer.fireCut();
	}

	public void fireUndo() {
		editorContainer.fireUndo();
	}

	public void fireRedo() {
		editorContainer.fireRedo();
	}

	/**
	 * Must be called before showRunning, which shows this node as the center.
	 */
	public void setClient(Node node) {
		client = node;
	}

	public boolean isInRunningMode() {
		return inRunningMode;
	}

	public void setInRunningMode(boolean inRunningMode) {
		this.inRunningMode = inRunningMode;
	}

	@SuppressWarnings("restriction")
	public void newFlatCanvas() {
		// 选中的是方案下的项目节点
		ResourceTree tree = leftPane.getResourcePane().getTree();
		// Project and target folder come from levels 1 and 2; only the project key is passed to
		// the handler.
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		String project = proItem.getProjectProfile().getKey();

		NewFlatCanvasDialog dlg = new NewFlatCanvasDialog();
		dlg.getConfirm().setOnAction(new CreateFlatCanvasHandler(this, dlg, curItem, project, tree));
		dlg.show();
	}

	@SuppressWarnings("restriction")
	public void newVest() {
		// Same dialog-and-handler pattern as newReport, using the "NewVestWizardTitle" caption.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		// 获取当前选中项目ProjectProfile
		MetaProjectProfile project = proItem.getProjectProfile();
		String projectKey = project.getKey();

		String caption = StringTable.getString("General", "NewVestWizardTitle");

		NewVestDialog dlg = new NewVestDialog(projectKey, caption, true);

		dlg.getConfirm().setOnAction(
				new CreateVestFormHandler(this, dlg, curItem, project, tree));
		dlg.show();
	}

	/**
	 * Active only in running mode, where the client is cast to DevFxAppWorkSpace; the client must
	 * be of that type whenever the flag is true.
	 */
	public void showOrHideImmediatelyWindow() {
		if (inRunningMode) {
			((DevFxAppWorkSpace) client).changeShowOrHideRun();
		}
	}

	public void newDiagramBusiness() {
		// The business diagram handler receives the target folder and the project key; creation
		// happens on confirm.
		ResourceTree tree = leftPane.getResourcePane().getTree();
		ResourceTreeItem proItem = tree.getTargetItem(1);
		ResourceTreeItem curItem = tree.getTargetItem(2);
		String projectKey = proItem.getProjectProfile().getKey();

		NewBusinessDiagramDialog dlg = new NewBusinessDiagramDialog();

		dlg.getConfirm().setOnAction(
				new CreateBusinessDiagramHandler(this, dlg, curItem, projectKey, tree));
		dlg.show();
	}

	/**
	 * Creates a workspace at the chosen path. The dialog is modal, and only OK_DONE followed by a
	 * successful tab close check switches the tree and global settings.
	 */
	final void newWorkSpace() {
		NewWorkspaceDialog dlg = new NewWorkspaceDialog();
		dlg.showAndWait();

		if (dlg.getResult().getButtonData() == ButtonData.OK_DONE) {
			String workspacePath = dlg.getPath();
			// As with opening, the global workspace path and flag, tree, history, workspace
			// history and cache are switched only if every open tab agrees to close.
			if (editorContainer.closable(editorContainer.getTabs())) {
				GlobalSetting.setWorkspacePath(workspacePath);
				GlobalSetting.setWorkspace(true);
				leftPane.loadResourceTree(workspacePath);
				DevHistoryUtil.saveHistoryConfig(workspacePath);
				initHistoryConfigMenu();
				DevHistoryUtil.saveHistoryConfig(workspacePath);
				// The workspace history is reread for the new path before it is saved, and the
				// cache is cleared last, once the new tree is loaded.
				WorkspaceHistoryUtil.reRead();
				WorkspaceHistoryUtil.getInstance().save();
				Cache.getInstance().clear();
			}
		}
	}

}
