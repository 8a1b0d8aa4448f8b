/*
 * Collects a key, caption and folder path for a new solution. The path comes from a text field
 * with an "open" button, and both are wired to package-local handlers. In workspace mode an extra
 * row appears. It has a "use default workspace" checkbox, which starts checked, disables the path
 * field and fills it with the workspace path. It also has a "create common project" checkbox. A
 * close-request handler receives the dialog when it closes; the handlers read the package-private
 * fields.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.controlsfx.tools.Utils;

public class NewSolutionDialog extends Dialog<ButtonType> {
	ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();
	
	TextField pathText = new TextField();
	Button open = new Button("open");
	
	CheckBox useDefaultPath = new CheckBox();
	
	/**
	 * Starts selected and is unchecked only in workspace mode; outside that mode it is never
	 * shown, yet isNewCommonProject still returns true.
	 */
	private CheckBox newCommonProject = new CheckBox();

	public NewSolutionDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "NewSolutionWizardTitle"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		grid.add(new Label(StringTable.getString("General", "Key")), 0, 0);
		grid.add(keyText, 1, 0, 2, 1);
		
		grid.add(new Label(StringTable.getString("General", "Caption")), 0, 1);
		grid.add(captionText, 1, 1, 2, 1);
		
		// Grid row counter: outside workspace mode the path lands in row 2; in workspace mode the
		// checkboxes take row 2 and the path moves to row 3.
		int line = 1;
		this.newCommonProject.setSelected(true);
		
		if(GlobalSetting.isWorkspace()) {
			line = 2;
			this.useDefaultPath.setText(StringTable.getString("General", "UseDefaultWorspace"));
			grid.add(useDefaultPath, 1, line, 1, 1);
			this.useDefaultPath.setOnAction(new SolutionDefaultPathHandler(this));
			this.useDefaultPath.setSelected(true);
			
			// Path and browse button stay disabled while the default workspace path is in use;
			// SolutionDefaultPathHandler is attached to the checkbox.
			this.pathText.setDisable(true);
			this.open.setDisable(true);
			this.pathText.setText(GlobalSetting.getWorkspacePath());
			
			this.newCommonProject.setText(StringTable.getString("General", "CreateCommonProject"));
			this.newCommonProject.setSelected(false);
			grid.add(newCommonProject, 2, line, 1, 1);
		}
		line++;
		
		HBox hBox = new HBox();
		// The path field and open button share one HBox spanning columns 1 and 2.
		pathText.setPrefWidth(400);
		hBox.getChildren().addAll(pathText, open);
		grid.add(new Label(StringTable.getString("General", "SolutionPath")), 0, line);
		grid.add(hBox, 1, line, 2, 1);
		
		//默认行为
		this.open.setOnAction(new SolutionBrowseHandler(this));
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		
		//默认确定按钮不可用
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		this.getDialogPane().setContent(grid);
		
		//对话框大小不可改变
		this.setResizable(false);
		
		//事件响应
		this.eventHandler();
	}
	
	private void eventHandler() {
		this.keyText.textProperty().addListener(new SolutionPathListener(this));
		this.pathText.textProperty().addListener(new SolutionKeyListener(this));
		// Runs SolutionDialogConfirmHandler when the dialog is asked to close.
		this.setOnCloseRequest(new SolutionDialogConfirmHandler(this));
	}
	
	public String getKey() {
		return this.keyText.getText();
	}
	
	public String getCaption() {
		return this.captionText.getText();
	}
	
	public String getPath() {
		return this.pathText.getText();
	}
	
	public boolean isNewCommonProject() {
		return this.newCommonProject.isSelected();
	}

	/**
	 * Always false outside workspace mode, since that checkbox is never selected there.
	 */
	public boolean isUseDefaultPath() {
		return this.useDefaultPath.isSelected();
	}
}
