/*
 * Builds the designer's main window as one BorderPane: a menu bar and tool pane stacked in a
 * one-column grid on top, and below them a horizontal split between the left resource pane and the
 * plugin editor container. File > Open lets the user pick a solution folder, checks that it holds
 * Solution.xml, asks whether the open editor tabs may close and then loads the resource tree from
 * that folder. A key filter on the whole workspace sends Ctrl+Z, Ctrl+S, Ctrl+Y, Ctrl+C and Ctrl+V
 * to the editor plugin in the selected tab, while the public fire methods hand the same kinds of
 * commands to the editor container. When the active editor changes, fireEditorChanged swaps the
 * tool bar and selects that editor's resource in the tree.
 */
package com.vellelia.yes.design.template.excel.test.workspace2;

import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.IPlugin;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.LeftPane;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.MainToolPane;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.NewFoldDialog;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.PluginContainer;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.ResourcePane;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.ResourceTree;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.ResourceTreeItem;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;

/**
 * A single application-wide workspace; the constructor is private, so getActiveWorkspace is the
 * only way to get one.
 */
public class DesignWorkspace extends BorderPane implements IWorkspace {

    /**
     * Set once by getActiveWorkspace and never reset, so the same menu, panes and editor container
     * are reused for the rest of the run.
     */
    private static DesignWorkspace INSTANCE = null;

    /**
     * Created lazily on first call and not synchronized, so it must be called from the FX thread.
     */
    public static DesignWorkspace getActiveWorkspace() {
        if (INSTANCE == null) {
            INSTANCE = new DesignWorkspace();
        }

        return INSTANCE;
    }

    private MenuBar menuBar = null;

    private Menu openHistoryItem = null;

    private MainToolPane toolPane = null;

    /**
     * Top area of the window: row 0 holds the menu bar and row 1 the tool pane.
     */
    private GridPane pane = null;

    private LeftPane leftPane = null;

    private PluginContainer editorContainer = null;

    private EnSplitPane exSplitPane = null;

    private DesignWorkspace() {

        // LeftPane and PluginContainer receive this workspace while it is still being built, so
        // the menu bar, tool pane and key filter do not exist yet; their constructors must not
        // call getToolPane or fireEditorChanged, since toolPane is still null then.
        this.leftPane = new LeftPane(this);
        this.editorContainer = new PluginContainer(this);
        // The resource pane must know the editor container before any resource is opened into it.
        this.leftPane.getResourcePane().setEditorContainer(this.editorContainer);
        this.exSplitPane = new EnSplitPane();
        this.exSplitPane.setOrientation(Orientation.HORIZONTAL);
        // Left pane starts at a fixed 250 px (type 0); the editor container takes 100 percent of
        // the rest (type 1).
        this.exSplitPane.addItem(this.leftPane, new DefSize(0, 250));
        this.exSplitPane.addItem(this.editorContainer, new DefSize(1, 100));

        this.pane = new GridPane();
        ColumnConstraints column = new ColumnConstraints();
        // A single 100 percent column stretches the menu bar and tool pane to the full width.
        column.setPercentWidth(100);
        this.pane.getColumnConstraints().add(column);
        // Lifting the max width lets the grid grow past its preferred width, so the percent column
        // can fill the full top of the BorderPane.
        this.pane.setMaxWidth(Double.MAX_VALUE);

        // createMenu must run before the add below, because it is what assigns menuBar; in the
        // other order the grid would be handed null.
        this.createMenu();
        this.pane.add(this.menuBar, 0, 0, 1, 1);

        this.toolPane = new MainToolPane();
        this.pane.add(this.toolPane, 0, 1, 1, 1);

        // Installed on the workspace itself, so it sees key presses from every focused descendant,
        // the editor tabs and the left pane alike.
        this.keyEventHandler();

        this.showEditor();
    }

    /**
     * Calling this again just sets the same two nodes once more as top and center.
     */
    public void showEditor() {
        this.setTop(this.pane);
        this.setCenter(this.exSplitPane);
    }

    /**
     * Builds File, Tool, Window and Help in that order; only File gets items here, and each
     * caption is looked up by key in the General table of the designer's string table.
     */
    private void createMenu() {
        this.menuBar = new MenuBar();
        this.menuBar.getStyleClass().add("main_toolbar");

        Menu fileMenu = new Menu(StringTable.getString("General", "File"));
        this.menuBar.getMenus().add(fileMenu);

        Menu newMenu = new Menu(StringTable.getString("General", "New"));
        fileMenu.getItems().add(newMenu);

        MenuItem newSolutionItem = new MenuItem(StringTable.getString("General", "Solution"));
        newMenu.getItems().add(newSolutionItem);

        MenuItem newFoldItem = new MenuItem(StringTable.getString("General", "Fold"));
        MenuItem newFormItem = new MenuItem(StringTable.getString("General", "Form"));

        newFoldItem.setOnAction(new EventHandler<ActionEvent>() {
            public void handle(ActionEvent event) {
                newFold();
            }
        });

        newFormItem.setOnAction(new EventHandler<ActionEvent>() {
            public void handle(ActionEvent actionEvent) {
                newExcelTemplate();
            }
        });

        MenuItem openSolutionItem = new MenuItem(StringTable.getString("General", "Open"));
        openSolutionItem.setOnAction(new EventHandler<ActionEvent>() {
            public void handle(ActionEvent actionEvent) {
                // Goes through getActiveWorkspace rather than the enclosing instance; both are the
                // same object, because the private constructor is reached only through that
                // method.
                getActiveWorkspace().open();
            }
        });

        fileMenu.getItems().add(openSolutionItem);

        this.openHistoryItem = new Menu(StringTable.getString("General", "OpenHistory"));
        fileMenu.getItems().add(this.openHistoryItem);

        Menu toolMenu = new Menu(StringTable.getString("General", "Tool"));
        this.menuBar.getMenus().add(toolMenu);

        Menu windowMenu = new Menu(StringTable.getString("General", "Window"));
        this.menuBar.getMenus().add(windowMenu);

        Menu helpMenu = new Menu(StringTable.getString("General", "Help"));
        this.menuBar.getMenus().add(helpMenu);
    }

    public LeftPane getLeftPane() {
        return this.leftPane;
    }

    public void newExcelTemplate() {

    }

    public void newFold() {
        ResourcePane resourceTreePane = this.leftPane.getResourcePane();
        ResourceTree tree = resourceTreePane.getTree();
        // 1: project item, 2: fold item
        final ResourceTreeItem projectItem = tree.getTargetItem(1);
        final ResourceTreeItem foldItem = tree.getTargetItem(2);

        final NewFoldDialog dialog = new NewFoldDialog();
        dialog.getConfirm().setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent actionEvent) {
                // The projectItem and foldItem were captured when the dialog was created, so
                // changing the tree selection while it is open does not change them; if either was
                // not found, confirming does nothing.
                if ((projectItem != null) && (foldItem != null)) {
                    dialog.getKey();
                    foldItem.getResource();
                }
            }
        });

        dialog.show();
    }

    public void copyXML() throws Throwable {
        ResourcePane resourceTreePane = this.leftPane.getResourcePane();
        ResourceTree tree = resourceTreePane.getTree();
        // 1: project item, 2: fold item, 3: file item
        ResourceTreeItem projectItem = tree.getTargetItem(1);
        ResourceTreeItem foldItem = tree.getTargetItem(2);
        ResourceTreeItem item = tree.getTargetItem(3);

        MetaProjectProfile metaProjectProfile = projectItem.getProjectProfile();
        foldItem.getResource();
        int resObjectType = foldItem.getSubType();

        metaProjectProfile.getKey();
        item.getKey().replace(".xml", "");

        switch (resObjectType) {
            default:
                return;
        }
    }

    /**
     * Non-modal prompt with only a Close button; Dialog.show returns without waiting, so callers
     * go on while it is open. It carries invalid-path messages from open and save errors from the
     * key filter.
     */
    void showPromptDialog(String showText) {
        Dialog<String> dlg = new Dialog<String>();
        dlg.setTitle(StringTable.getString("General", "Prompt"));
        dlg.initOwner(Utils.getWindow(null));
        dlg.getDialogPane().setContentText(showText);
        dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        dlg.show();
    }

    public void open() {

        DirectoryChooser dc = new DirectoryChooser();

        // Starts the chooser in the parent of the last solution folder, but only if that folder
        // still exists.
        String oldPath = this.leftPane.getResourcePane().getOldSolutionPath();
        // Example: for a last solution path of /work/demo that still exists, the cut at the last
        // File.separator makes the chooser open in /work.
        if (oldPath != null) {
            File f = new File(oldPath);
            if (f.exists()) {
                int index = oldPath.lastIndexOf(File.separator);
                String opePath = oldPath.substring(0, index);
                dc.setInitialDirectory(new File(opePath));
            }
        }

        // showDialog blocks until the user picks a folder or cancels; a cancel returns null, and
        // the workspace is left unchanged.
        File file = dc.showDialog(null);
        
        if (file != null) {

            // A folder counts as a solution only if it holds Solution.xml, matched ignoring case.
            // Tabs must agree to close before the tree is reloaded, so unsaved editors can cancel
            // the switch.
            if (this.existsFile(file, "Solution.xml")) {
                if (this.editorContainer.closable(this.editorContainer.getTabs())) {
                    this.leftPane.loadResourceTree(file.getAbsolutePath());
                }
            }
            else {
                // The table text is used as a format string and gets the chosen absolute path as
                // its only argument.
                String messageFormat = StringTable.getString("General", "InvalidSolutionPath");
                String message = String.format(messageFormat, file.getAbsolutePath());
                this.showPromptDialog(message);
            }
        }
    }

    /**
     * Returns false for non-directories. listFiles can return null on an I/O error, which would
     * throw here.
     */
    private boolean existsFile(File fold, String fileName) {
        if (!fold.isDirectory()) {
            return false;
        }

        boolean existsFile = false;
        File file = null;
        // Scans only the folder's direct entries, not subfolders, and compares names only, so a
        // directory named Solution.xml would also count.
        for (File file1 : fold.listFiles()) {
            file = file1;
            if (fileName.equalsIgnoreCase(file.getName())) {
                existsFile = true;
                break;
            }
        }

        return existsFile;
    }

    public PluginContainer getEditorContainer() {
        return this.editorContainer;
    }

    @Override
    public void fireEditorChanged(IPlugin editor) {
        // The tool bar is cleared when no editor is active, and the resource tree only follows a
        // non-null editor.
        this.toolPane.updateInplaceToolBar(editor == null ? null : editor.getToolbar());
        if (editor != null) {
            this.leftPane.getResourcePane().selectItem(editor.getResource());
        }
    }

    private void keyEventHandler() {
        // As a filter, this runs before the focused control sees the key. It acts only when the
        // selected tab holds an IPlugin, and it does not consume the event, so the child also
        // receives it.
        this.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent ke) {
                // The six flags are locals, so they start false on every key press; a shortcut
                // needs Ctrl held in the same event as its letter.
                boolean isCtrlPressed = false;
                boolean isZPressed = false;
                boolean isSPressed = false;
                boolean isYPressed = false;
                boolean isCPressed = false;
                boolean isVPressed = false;

                // The selected tab is read when the key is pressed, so shortcuts go to the tab
                // that is showing even while focus sits in the left pane.
                Tab tab = editorContainer.getSelectionModel().getSelectedItem();
                if (tab == null) {
                    return;
                }
                
                boolean isPlugin = tab.getContent() instanceof IPlugin;
                if (!isPlugin) {
                    return;
                }
                
                IPlugin editor = (IPlugin) tab.getContent();

                // Other modifiers are not checked, so Ctrl+Shift+Z still counts as Ctrl+Z and runs
                // undo.
                if (ke.isControlDown()) {
                    isCtrlPressed = true;
                }

                // getCode holds one key per event, so at most one of the five actions below runs
                // for a single key press.
                if (ke.getCode() == KeyCode.Z) {
                    isZPressed = true;
                }

                if (ke.getCode() == KeyCode.S) {
                    isSPressed = true;
                }

                if (ke.getCode() == KeyCode.Y) {
                    isYPressed = true;
                }

                if (ke.getCode() == KeyCode.C) {
                    isCPressed = true;
                }

                if (ke.getCode() == KeyCode.V) {
                    isVPressed = true;
                }

                if (isCtrlPressed && isZPressed && (editor != null)) {
                    try {
                        // Focus moves to the workspace before undo so that a focused text control
                        // does not keep a value that undo would then overwrite.
                        requestFocus();
                        editor.undo();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Save is the only action whose failure is shown to the user in a prompt; the
                // other actions only print the stack trace.
                if (isCtrlPressed && isSPressed && (editor != null)) {
                    try {
                        editor.save();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                        showPromptDialog(e.toString());
                    }
                }

                if (isCtrlPressed && isYPressed && (editor != null)) {
                    try {
                        editor.redo();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (isCtrlPressed && isCPressed && (editor != null)) {
                    try {
                        editor.copy();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (isCtrlPressed && isVPressed && (editor != null)) {
                    try {
                        editor.paste();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (ke.getCode() == KeyCode.DELETE) {
                }
            }
        });
    }

    /**
     * Unlike the key filter, which calls the selected tab's plugin directly, these methods hand
     * each command to the editor container; cut and delete have no shortcut in the key filter, so
     * in this class these methods are their only route.
     */
    public void fireDelete() {
        this.editorContainer.fireDelete();
    }

    public void fireCopy() {
        this.editorContainer.fireCopy();
    }

    public void firePaste() {
        this.editorContainer.firePaste();
    }

    public void fireCut() {
        this.editorContainer.fireCut();
    }

    public void fireUndo() {
        this.editorContainer.fireUndo();
    }

    public void fireRedo() {
        this.editorContainer.fireRedo();
    }

    /**
     * The same tool pane for the life of the workspace; fireEditorChanged replaces only its
     * inplace tool bar.
     */
    @Override
    public MainToolPane getToolPane() {
        return this.toolPane;
    }
}
