/*
 * Combines a text field holding a file path with a "..." button that opens an open or save file
 * dialog, titled by setTitle. The absolute path of a chosen file replaces the field's text, and
 * cancelling the dialog leaves the text unchanged. The layout gives the button a fixed 30-pixel
 * strip on the right. Focus requests go to the text field.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class CxFileChooser extends HBox{

	public static final int OPEN 	= 0;
	public static final int SAVE 	= 1;
	FakeFocusTextEditor editor=null;
	private Button button = null;
	String title="";
	/**
	 * This is read when the button is pressed: OPEN shows the open dialog, and any other value
	 * shows the save dialog.
	 */
	int type=OPEN;
	
	public CxFileChooser(){
		editor = new FakeFocusTextEditor();
		button = new Button("...");
		button.setOnAction(new EventHandler<ActionEvent>() {
			
			@Override
			public void handle(ActionEvent event) {
				FileChooser fileChooser = new FileChooser(); 
				fileChooser.setTitle(title);
				// The control must be in a scene when the button fires, because getScene() is
				// dereferenced here.
				Window window = getScene().getWindow();
				if (type == OPEN){
					File f = fileChooser.showOpenDialog(window);
					if(f!=null){
						String filePath = f.getAbsolutePath();
						editor.setText(filePath);
					}
				}
				else{
					File f = fileChooser.showSaveDialog(window);
					if(f!=null){
						String filePath = f.getAbsolutePath();
						editor.setText(filePath);
					}
				}
			}
		});
		
		this.getChildren().addAll(new Node[]{editor,button});
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	public String getFilePath(){
		return editor.getText();
	}
	
	public void setFilePath(String filePath){
		editor.setText(filePath);
	}
	
	@Override
	protected void layoutChildren(){
		double width = getWidth();
		double height = getHeight();
		
		// For a width of 200, the editor spans 0 to 170 and the button spans 170 to 200; both take
		// the full height.
		editor.resizeRelocate(0, 0, width-30, height);
		button.resizeRelocate(width-30, 0, 30, height);
	}

	public TextField getEditor() {
		return editor;
	}

	public Button getButton() {
		return button;
	}
	
	/**
	 * Disabling leaves the text field focusable and selectable but read-only.
	 */
	public void setEnable(boolean b){
		button.setDisable(!b);
		editor.setEditable(b);
	}
	
	public class FakeFocusTextEditor extends TextField{
	}
	
	public void setPromptText(String promptText){
		editor.setPromptText(promptText);
	}
	
	@Override
	public void requestFocus(){
		editor.requestFocus();
		editor.selectAll();
	}
}
