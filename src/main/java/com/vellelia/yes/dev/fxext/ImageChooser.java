/*
 * A JavaFX control that pairs a growing text field with a "..." button for picking a JPG or PNG
 * image. Clicking the button opens a file dialog, and the chosen file is turned into a path
 * relative to the solution's Resource folder, being copied there first when it lies outside. The
 * text field is the only place the path is held, so reads and writes go straight through it.
 */
package com.vellelia.yes.dev.fxext;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;

public class ImageChooser extends HBox {

	private TextField text = null;
	private Button btn = null;
	private String imagePath = "";
	private String solutionPath = null;

	/**
	 * Images are chosen under the Resource folder of the given solution.
	 */
	public ImageChooser(String solutionPath) {
		// The delegated constructor builds the controls first, so a null solutionPath makes each
		// click fall back to the global solution path.
		this();
		this.solutionPath = solutionPath;
	}

	public ImageChooser() {
		this.text = new TextField();
		this.btn = new Button("...");
		this.btn.setPrefSize(20, 20);
		this.getChildren().addAll(text, btn);
		HBox.setHgrow(text, Priority.ALWAYS);
		eventHandler();
	}

	private void eventHandler() {
		this.btn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				showImageFile();
			}
		});
	}
	
	/**
	 * Shared by all choosers so the dialog reopens in the last folder used.
	 */
	private static String recentPath = null;
	
	private void showImageFile() {

		// Images are kept under the solution's Resource folder (the chooser's own solution, else the
		// designer's current one) and stored by their path relative to it.
		String resourcePath = (this.solutionPath != null ? this.solutionPath : GlobalSetting.getSolutionPath())
				+ File.separatorChar + "Resource";
		// Trailing separator keeps a sibling folder whose name starts with "Resource" from
		// matching the prefix test.
		String toPath = resourcePath + File.separatorChar;		
		
		File resourceFile = new File(resourcePath);
		if (!resourceFile.exists()) {
			resourceFile.mkdir();
		}
				
		final FileChooser fileChooser = new FileChooser();
		this.configureFileChooser(fileChooser);
		
		if (recentPath != null) {
			fileChooser.setInitialDirectory(new File(recentPath));
		}
		
		File selectedFile = fileChooser.showOpenDialog(null);
		if (selectedFile != null) {
			
			// The folder is remembered before any copy, so the next dialog opens where the file
			// came from, not in Resource.
			recentPath = selectedFile.getParent();
			
			String fromPath = selectedFile.getAbsolutePath();

			if (fromPath.startsWith(toPath)) {
				// For toPath "/sol/Resource/" and a file "/sol/Resource/img/a.png", this yields
				// "img/a.png".
				String newFile = fromPath.substring(toPath.length());
				this.setImagePath(newFile);
			} else {
				// 不在资源目录下的图片先复制到资源目录
				String newFile = toPath + selectedFile.getName();
				// Copies in 1024-byte chunks; a file of the same name already in Resource is
				// overwritten, and errors are only printed.
				try {
					FileInputStream is = new FileInputStream(fromPath);
					FileOutputStream os = new FileOutputStream(newFile);
					byte[] buffer = new byte[1024];
					int byteRead = 0;
					while ( (byteRead = is.read(buffer)) != -1) {
						os.write(buffer, 0, byteRead); 
					}
					is.close();
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The name is set whether or not the copy succeeded, because the copy sits
				// directly in Resource.
				this.setImagePath(selectedFile.getName());
			}
			// Focus moves to the text field, so listeners added through setFocusAction see the
			// change.
			this.text.requestFocus();
		}
	}
	
	private void configureFileChooser(final FileChooser fileChooser) {
		fileChooser.setTitle(StringTable.getString("General", "ChooserImageFile"));            
		fileChooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("JPG", "*.jpg"),
				new FileChooser.ExtensionFilter("PNG", "*.png")
		);					
	}
	
	public void setFocusAction(ChangeListener<Boolean> listener) {
		this.text.focusedProperty().addListener(listener);
	}
	
	public void setImagePath(String imagePath) {
		this.text.setText(imagePath);
	}
	
	public String getImagePath() {
		return this.text.getText();
	}

}
