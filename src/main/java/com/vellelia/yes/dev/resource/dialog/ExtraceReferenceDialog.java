/*
 * Asks for a source project and lets the user pick a target project from those that belong to the
 * given solution. The target list holds each project's key, read once from the meta factory when
 * the dialog is built. Callers fill the source field with setSourceProject before showing and read
 * the chosen target with getTargetProject afterwards. OK is enabled from the start.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.util.Iterator;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class ExtraceReferenceDialog extends Dialog<ButtonType> {

	private TextField txtSourceProject = null;
	private ComboBox<String> cmbTargetProject = null;
	
	public ExtraceReferenceDialog(String solutionKey) {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "ExtractReference"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		// Two equal 50 percent columns split the width between labels and inputs.
		ColumnConstraints col1 = new ColumnConstraints();
		col1.setPercentWidth(50);
		ColumnConstraints col2 = new ColumnConstraints();
		col2.setPercentWidth(50);
		grid.getColumnConstraints().addAll(col1, col2);
		
		grid.add(new Label(StringTable.getString("General", "SourceProject")), 0, 0, 1, 1);
		this.txtSourceProject = new TextField();
		grid.add(this.txtSourceProject, 1, 0, 1, 1);
		
		grid.add(new Label(StringTable.getString("General", "TargetProject")), 0, 1, 1, 1);
		this.cmbTargetProject = new ComboBox<String>();
		Iterator<?> ir = GlobalSetting.getMetaFactory().getProjectCollection(solutionKey).iterator();
		while(ir.hasNext()) {
			// Elements are iterated untyped and cast, so any element that is not a
			// MetaProjectProfile would throw ClassCastException.
			MetaProjectProfile projectProfile = (MetaProjectProfile) ir.next();
			this.cmbTargetProject.getItems().add(projectProfile.getKey());
		}
		grid.add(this.cmbTargetProject, 1, 1, 1, 1);
		
		GridPane.setHgrow(this.txtSourceProject, Priority.ALWAYS);
		GridPane.setHgrow(this.cmbTargetProject, Priority.ALWAYS);
		this.cmbTargetProject.setMaxWidth(Double.MAX_VALUE);
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(grid);
		this.getDialogPane().setPrefWidth(400);
		
		this.setResizable(false);
	}

	public void setSourceProject(String value) {
		this.txtSourceProject.setText(value);
	}
	
	/**
	 * Returns null when no project has been selected, including when the solution has no projects.
	 */
	public String getTargetProject() {
		return this.cmbTargetProject.getSelectionModel().getSelectedItem();
	}
}
