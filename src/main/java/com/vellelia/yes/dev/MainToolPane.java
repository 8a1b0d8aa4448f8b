/*
 * Builds the designer's main tool bar of save, undo, redo, run, data-source, upload-setting and
 * hot-deploy buttons, and lays it out beside an optional in-place tool bar supplied by the active
 * editor. Each button's handler calls back into this pane. Save, undo and redo act on the active
 * editor of DesignWorkspace.getActiveWorkspace(), and their errors are shown through
 * ExceptionDialog. change starts the run-mode application, guarded by the RunningEnv singleton,
 * whose started flag it sets and clears. updateInplaceToolBar swaps the editor's tool bar, and
 * requestLayout makes layoutChildren split the width again.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.hotdeploy.HotDeployUtils;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.plugin.PluginContainer;
import com.vellelia.yes.dev.runmode.DBSourceDialog;
import com.vellelia.yes.dev.runmode.DevFxApplication;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.dev.runmode.RunningPile;
import com.vellelia.yes.dev.upload.UploadSettingDialog;
import com.vellelia.yigo.common.util.FileUtil;
import com.sun.javafx.application.PlatformImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;

import org.controlsfx.tools.Utils;

public class MainToolPane extends HBox {

	/**
	 * Fills the whole width when inplaceToolBar is null; otherwise it gets only its preferred
	 * width.
	 */
	private ToolBar toolBar = null;
	
	/**
	 * Save, undo and redo start disabled in init; outside code reaches them only through the
	 * accessors at the end of the class.
	 */
	private Button saveButton = null;
	
	private Button cancelButton = null;
	
	private Button undoButton = null;
	
	private Button redoButton = null;
	
    /**
     * Tool bar node of the active editor, kept as a child to the right of toolBar; it is null when
     * the editor supplies none.
     */
    private Node inplaceToolBar = null;
    
    /**
     * Package-visible run button; change disables it after a successful start.
     */
    Button changeButton = null;
    
    boolean error = false;
    
	/**
	 * Max width is unbounded so that a parent may stretch the pane, and layoutChildren then shares
	 * that width between the tool bars.
	 */
	public MainToolPane() {
		super();
		this.setMaxWidth(Double.MAX_VALUE);
		init();
	}
	
	/**
	 * Adds the buttons in tool-bar order. Each has an empty label, an image from ResLoader, a
	 * tooltip from the General string table and a handler holding this pane. Separators split the
	 * groups, with two in a row before the run button.
	 */
	private void init() {
		this.toolBar = new ToolBar();
		this.getChildren().add(this.toolBar);
		
		this.saveButton = new Button("");
		Tooltip saveTooltip = new Tooltip(StringTable.getString("General", "Save"));
		this.saveButton.setTooltip(saveTooltip);
		this.saveButton.setGraphic(new ImageView(ResLoader.createImageIcon("Save.png")));
		this.saveButton.setDisable(true);
		this.saveButton.setOnAction(new SaveHandler(this));
		this.toolBar.getItems().add(this.saveButton);
		
		this.toolBar.getItems().add(new Separator());

		this.undoButton = new Button("");
		Tooltip undoTooltip = new Tooltip(StringTable.getString("General", "Undo"));
		this.undoButton.setTooltip(undoTooltip);
		this.undoButton.setGraphic(new ImageView(ResLoader.createImageIcon("Undo.png")));
		this.undoButton.setDisable(true);
		this.undoButton.setOnAction(new UndoHandler(this));
		this.toolBar.getItems().add(this.undoButton);
		
		this.toolBar.getItems().add(new Separator());
		this.redoButton = new Button("");
		Tooltip redoTooltip = new Tooltip(StringTable.getString("General", "Redo"));
		this.redoButton.setTooltip(redoTooltip);
		this.redoButton.setGraphic(new ImageView(ResLoader.createImageIcon("Redo.png")));
		this.redoButton.setDisable(true);
		this.redoButton.setOnAction(new RedoHandler(this));
		this.toolBar.getItems().add(this.redoButton);
		
		this.toolBar.getItems().add(new Separator());
		
		this.toolBar.getItems().add(new Separator());
		this.changeButton = new Button();
		Tooltip runTooltip = new Tooltip(StringTable.getString("General", "Debug"));
		this.changeButton.setTooltip(runTooltip);
		this.changeButton.setGraphic(new ImageView(ResLoader.createImageIcon("Run.png")));
		// StartHandler stores the run configuration name in RunningEnv before it calls change.
		this.changeButton.setOnAction(new StartHandler(this));
		this.toolBar.getItems().add(this.changeButton);
		
		this.toolBar.getItems().add(new Separator());
		Button DBSourceButton = new Button("");
		DBSourceButton.setTooltip(new Tooltip(StringTable.getString("General", "DBSetting")));
		DBSourceButton.setGraphic(new ImageView(ResLoader.createImageIcon("DBSetting.png")));
		DBSourceButton.setOnAction(new DBSourceHandler(this));
		this.toolBar.getItems().add(DBSourceButton);
		
		Button uploadSettingButton = new Button("");
		uploadSettingButton.setTooltip(new Tooltip(StringTable.getString("General", "UploadSetting")));
		uploadSettingButton.setGraphic(new ImageView(ResLoader.createImageIcon("UploadSetting.png")));
		uploadSettingButton.setOnAction(new UploadSettingHandler(this));
		this.toolBar.getItems().add(uploadSettingButton);
		this.toolBar.getItems().add(new Separator());
		
		Button hotdeployButton = new Button("");
		hotdeployButton.setTooltip(new Tooltip(StringTable.getString("General", "HotDeployConfig")));
		hotdeployButton.setGraphic(new ImageView(ResLoader.createImageIcon("hot.png")));
		// Hot deploy uses a lambda instead of a handler class and opens the remote-address dialog.
		hotdeployButton.setOnAction(e -> showURLDialog());
		
		this.toolBar.getItems().add(hotdeployButton);
		this.toolBar.getItems().add(new Separator());
	}
	
	/**
	 * Shows a resizable dialog with an address field and a deploy button; show returns at once, so
	 * this method does not wait for any deploy.
	 */
	private void showURLDialog() {
		Dialog dialog = new Dialog();
		dialog.setTitle("请输入远程地址");
		dialog.initOwner(Utils.getWindow(null));
		dialog.setResizable(true);
		DialogPane dp = dialog.getDialogPane();
		dp.setPrefSize(500, 100);
		
		TextField url = new TextField();
		// Prompt text is only a hint shown while the field is empty; it is not a default value.
		url.setPromptText("http://localhost:8089/yigo");
		
		Button deploy = new Button("部署");
		// Starts disabled; ButtonEnableListener receives the button and is told of every text
		// change.
		deploy.setDisable(true);
		url.textProperty().addListener(new ButtonEnableListener(this,deploy));

		// HotDeployHandler gets the field itself rather than its current text, so the text can be
		// read when the button is clicked.
		deploy.setOnAction(new HotDeployHandler(this,url));
		
		
		HBox h = new HBox(url,deploy);
		h.setSpacing(20);
		// Only the address field grows, so extra dialog width goes to it and the button keeps its
		// size.
		HBox.setHgrow(url, Priority.ALWAYS);
		dialog.getDialogPane().setContent(h); 
		// CLOSE is the only dialog button type; deploying happens through the custom button in the
		// content.
		dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		
		dialog.show();
		
	}
	
	/**
	 * Maps each solution path named in the .properties files of the workspace folder to that
	 * file's prefix name; StartHandler looks up run configuration names in this map.
	 */
	final HashMap<String, String> getSolutionPropertiesMap(){
		HashMap<String, String> propertiesMap = new HashMap<>();
		File solutionPath = new File(GlobalSetting.getWorkspacePath());
		// listFiles is not recursive, so only files directly inside the workspace folder are read.
		for(File file : solutionPath.listFiles()) {
			if(file == null) {
				continue;
			}
			String filename = file.getName();
			if(!filename.endsWith(".properties")) {
				continue;
			}
			Properties properties = new Properties();
			try {
				// Any failure while loading a file or reading PARA.SOLUTIONPATH is swallowed by
				// the empty catch, and that file adds no entry.
				properties.load(new BufferedInputStream(new FileInputStream(file.getPath())));
				// The key is the PARA.SOLUTIONPATH value after removeSlant, with all spaces
				// removed. When two files give the same key, the later one wins, and listFiles
				// makes no promise about order.
				String rlPath = FileUtil.removeSlant(properties.getProperty("PARA.SOLUTIONPATH")).replace(" ", "");
				propertiesMap.put(rlPath, FileUtil.getPrefixName(filename));
			} catch (Exception e) {
			}
		}
		return propertiesMap;
	}
	
	/**
	 * Any Throwable from doDeploy, errors included, counts as failure and is printed; either way
	 * the user gets a prompt with HotDeployUtils' success or failure text.
	 */
	public void hotDeployConfigs(String deployPath){
		boolean success = false;
		try{
		success = HotDeployUtils.doDeploy(deployPath);
		}catch(Throwable e){
			success = false;
			e.printStackTrace();
		}

		if(success){
			showPromptDialog(HotDeployUtils.Deploy_Success);
		}else {
			showPromptDialog(HotDeployUtils.Deploy_Failed);
		}
	}
	
	/**
	 * Prompt titled from the General/Prompt string, with the description as content text and a
	 * single CLOSE button, shown without blocking.
	 */
	private void showPromptDialog(String description) {
		Dialog dialog = new Dialog();
		dialog.setTitle(StringTable.getString("General", "Prompt"));
		dialog.initOwner(Utils.getWindow(null));
		dialog.getDialogPane().setContentText(description); 
		dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		
		dialog.show();
	}
	
	/**
	 * Builds a new UploadSettingDialog for this pane on each call and shows it.
	 */
	public void UploadServerSet() {
		UploadSettingDialog dlg = new UploadSettingDialog(this);
		dlg.show();
	}
	
	public void DBSourceSet() {
		DBSourceDialog dlg = new DBSourceDialog(this);
		dlg.show();
	}
	
	/**
	 * Starts the run-mode application only when RunningEnv allows a start and reports none already
	 * made; otherwise it returns at once.
	 */
	public void change() {
		if (!RunningEnv.getInstance().canStart()||RunningEnv.getInstance().isHasStarted()){
			return;
		}
		DevFxApplication application = new DevFxApplication();
		
		// runAndWait runs the block on the JavaFX application thread and waits for it. hasStarted
		// is set before start so the guard above holds while the application is starting.
		PlatformImpl.runAndWait(()-> {
			RunningEnv.getInstance().setHasStarted(true);
			Stage stage=new Stage();
			try {
				// The running pane is created only when doStartNumberSync returns true.
				if(RunningEnv.getInstance().doStartNumberSync()){
					RunningPile.getInstance().createRunningPane();
				}
				application.start(stage);
				
				// Reached only if start did not throw, so the run button stays usable after a
				// failed start.
				changeButton.setDisable(true);
				
			}catch(Throwable e) {
				// On failure the started flag is cleared so a later click can try again, and
				// plusNumber is called, as save does after a successful save.
				RunningEnv.getInstance().plusNumber();
				RunningEnv.getInstance().setHasStarted(false);
				ExceptionDialog.showException(this, e);
			}
			// Set after the try whether or not start succeeded, so closing the stage reaches
			// ApplicationStopHandler with this application.
			stage.setOnCloseRequest(new ApplicationStopHandler(this,application));
		});

	}
	
	/**
	 * Does nothing when no editor is active. A successful save also calls RunningEnv.plusNumber. A
	 * Throwable is printed and shown with the container as owner.
	 */
	final void save() {
		PluginContainer activeContainer = DesignWorkspace.getActiveWorkspace().getEditorContainer();
		IPlugin activeEditor = activeContainer.getActiveEditor();
		if (activeEditor != null) {
			try {
				activeEditor.save();
				RunningEnv.getInstance().plusNumber();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(activeContainer, e);
			}
		}
	}
	
	/**
	 * Same pattern as save but calls cancel on the active editor, with no RunningEnv call.
	 */
	private void cancel() {
		PluginContainer activeContainer = DesignWorkspace.getActiveWorkspace().getEditorContainer();
		IPlugin activeEditor = activeContainer.getActiveEditor();
		if (activeEditor != null) {
			try {
				activeEditor.cancel();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(activeContainer, e);
			}
		}
	}
	
	/**
	 * Forwards to the active editor's undo, with the same null check and error display as save.
	 */
	final void undo() {
		PluginContainer activeContainer = DesignWorkspace.getActiveWorkspace().getEditorContainer();
		IPlugin activeEditor = activeContainer.getActiveEditor();
		if (activeEditor != null) {
			try {
				activeEditor.undo();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(activeContainer, e);
			}
		}
	}
	
	/**
	 * Forwards to the active editor's redo, with the same null check and error display as save.
	 */
	final void redo() {
		PluginContainer activeContainer = DesignWorkspace.getActiveWorkspace().getEditorContainer();
		IPlugin activeEditor = activeContainer.getActiveEditor();
		if (activeEditor != null) {
			try {
				activeEditor.redo();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(activeContainer, e);
			}
		}
	}
    
    /**
     * Splits the content width between the two tool bars. Example: a content width of 800 and a
     * main preferred width of 500 give the main bar 500 from x 0 and the in-place bar the other
     * 300 from x 500. With no in-place bar the main bar gets all 800. Both take the full content
     * height, from y 0, with zero margins.
     */
    @Override protected void layoutChildren() {
        Insets insets = getInsets();
        double w = getWidth();
        double h = getHeight();
        double top = insets.getTop();
        double left = insets.getLeft();
        double bottom = insets.getBottom();
        double contentWidth = w - left - insets.getRight();
        double contentHeight = h - top - bottom;
        Insets defaultInsets = new Insets(0, 0, 0, 0);
        
        // the main tool bar fills the whole width unless an in-place tool bar follows it
        double toolBarW = this.toolBar.prefWidth(contentHeight);
        if (this.inplaceToolBar == null) {
        	toolBarW = contentWidth;
        }
        layoutInArea(this.toolBar, 0, 0, toolBarW, contentHeight, 0, defaultInsets, HPos.LEFT, VPos.TOP);
        
        // Zero or negative when the main bar's preferred width reaches the content width; it is
        // used only when an in-place bar exists.
        double inplaceToolBarW = contentWidth - toolBarW;
        if (inplaceToolBar != null) {
	        layoutInArea(inplaceToolBar, 0 + toolBarW, 0, inplaceToolBarW, contentHeight, 0, defaultInsets, HPos.LEFT, VPos.TOP);
        }
    }
    
    /**
     * activeEditor must be non-null. The old in-place bar is removed before the new one is added,
     * so at most one editor tool bar is a child at a time. inplaceToolBar is then set even to
     * null, so that layoutChildren gives the main bar the full width.
     */
    public void updateInplaceToolBar(IPlugin activeEditor) {
    	if (this.inplaceToolBar != null) {
    		this.getChildren().remove(this.inplaceToolBar);
    	}
    	if (activeEditor.getToolbar() != null) {
    		this.getChildren().add(activeEditor.getToolbar());
    	}
    	this.inplaceToolBar = activeEditor.getToolbar();
    	this.requestLayout();
    }

	public Button getUndoButton() {
		return undoButton;
	}

	/**
	 * Replaces only the field; the button already in the tool bar, with its handler, stays where
	 * it is.
	 */
	public void setUndoButton(Button undoButton) {
		this.undoButton = undoButton;
	}

	public Button getRedoButton() {
		return redoButton;
	}

	/**
	 * Replaces only the field; the button already in the tool bar is left in place.
	 */
	public void setRedoButton(Button redoButton) {
		this.redoButton = redoButton;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	/**
	 * Replaces only the field; the button already in the tool bar is left in place.
	 */
	public void setSaveButton(Button saveButton) {
		this.saveButton = saveButton;
	}

	
}
