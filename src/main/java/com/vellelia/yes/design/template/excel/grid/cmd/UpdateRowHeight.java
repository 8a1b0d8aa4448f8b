/*
 * Changes one row's height to a value typed into a modal dialog, with undo. doCmd saves the
 * current height and opens the dialog through newHeight, which blocks until the window closes. It
 * then parses the field text and, if that succeeds, stores the height, recomputes row positions in
 * the model and lays out the grid again. undoCmd puts the saved height back, followed by the same
 * two refresh steps.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.i18n.StringTable;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class UpdateRowHeight implements ICmd {
	
	/**
	 * Input field created by newHeight; doCmd reads it only after the dialog returns.
	 */
	private TextField comment = null;
	private InDesignGridRow row = null;
	private InDesignGridModel model = null;
	/**
	 * Dialog title, prompt and button label, looked up from the string table.
	 */
	private String title = StringTable.getString("Grid", "Intercalate");
	
	private String content = StringTable.getString("Grid", "NewHeight");
	private String Confirm = StringTable.getString("Grid", "Confirm");
	
	
	private int oldHeight = -1;

	public UpdateRowHeight(InDesignGridRow row, InDesignGridModel model) {
		this.row = row;
		this.model = model;
	}

	@Override
	public boolean doCmd() {
		this.oldHeight = row.getHeight();
		newHeight(title, content, Confirm);
		// The text is read only after showAndWait has returned. parseInt does not trim, so " 40"
		// is rejected, while "-5" would be accepted.
		String str = comment.getText();
		// Returns false if the field is empty or not an integer, for example when
		// the window is closed without typing; the height is unchanged in that case.
		int height;
		try {
			height = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return false;
		}
		row.setHeight(height);
		this.model.updateRowPosition();
		model.getGridListener().getGrid().reLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		row.setHeight(this.oldHeight);
		this.model.updateRowPosition();
		model.getGridListener().getGrid().reLayout();
	}
	
	public void newHeight(String title,String content,String Confirm){
		Stage window = new Stage();
		window.setTitle(title);
		// Application-modal showAndWait keeps other windows from taking input until the dialog
		// closes.
		window.initModality(Modality.APPLICATION_MODAL);
		window.setMinWidth(300);
		window.setHeight(150);
		
		Button button1 = new Button(Confirm);
		button1.setOnAction(e -> {			
			window.close();
		});
		
		Label label1 = new Label(content);
		
		comment = new TextField();
		comment.setMaxWidth(100);
		comment.setAlignment(Pos.CENTER);
		
		VBox layout = new VBox(10);	
		layout.getChildren().addAll(label1,comment,button1);
		layout.setAlignment(Pos.CENTER);		
		Scene scene = new Scene(layout);
		window.setScene(scene);
		window.showAndWait(); 
	}

}
