/*
 * A JavaFX pane with a text field and a "…" button: the button opens a JPG/PNG chooser and makes
 * sure a Resource folder exists under the solution path. A file already inside that folder is
 * recorded by its path relative to it; any other file is copied in under a name not yet taken. The
 * resulting name goes into the text field, and then the owning editor is flushed so it can read
 * the new value.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.editor.FileChooserEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.stage.FileChooser;

public class impl_FileChooserEditor extends Pane {

	private Button btn = null;
	private TextField text = null;
	private FileChooserEditor editor = null;
	/**
	 * When empty, the chooser opens at its default directory; otherwise this path becomes its
	 * initial directory.
	 */
	private String initPath = "";

	public impl_FileChooserEditor(FileChooserEditor fileChooserEditor) {
		this(fileChooserEditor, "");
	}

	public impl_FileChooserEditor(FileChooserEditor fileChooserEditor, String initPath) {
		this.editor = fileChooserEditor;
		this.initPath = initPath;
		this.text = new TextField();
		// A 1x1 rectangle shape, which a region scales to its own size by default, gives the
		// control a plain rectangular background.
		this.text.setShape(new Rectangle(1, 1));
		this.btn = new Button("…");

		this.getChildren().addAll(this.text, this.btn);
		this.btn.setShape(new Rectangle(1, 1));

		this.btn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				fileChooser();
			}
		});
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		double left = insets.getLeft();
		double right = insets.getRight();

		final double width = getWidth();
		final double height = getHeight();

		double insideWidth = width - left - right;

		// The button keeps a fixed 25-pixel strip at the right, and the text field takes the rest;
		// e.g. width 200 with zero insets gives the field 0–175 and the button 175–200.
		this.text.resizeRelocate(0, 0, insideWidth - 25, height);
		this.btn.resizeRelocate(insideWidth - 25, 0, 25, height);
	}

	private void fileChooser() {
		// The folder is created up front so the copy below has a target directory.
		String resourcePath = GlobalSetting.getSolutionPath() + File.separatorChar + "Resource";
		String toPath = resourcePath + File.separatorChar;
		File resourceFile = new File(resourcePath);
		if (resourceFile.exists() == false) {
			resourceFile.mkdir();
		}

		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle(StringTable.getString("Common", "ChooserImageFile"));

		if (!initPath.isEmpty()) {
			fileChooser.setInitialDirectory(new File(initPath));
		}

		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("JPG", "*.jpg"), new FileChooser.ExtensionFilter("PNG", "*.png"));

		File selectedFile = fileChooser.showOpenDialog(null);

		if (selectedFile != null) {
			String fromPath = selectedFile.getAbsolutePath();
			String selectPath = selectedFile.getName();
			if (!fromPath.equals(toPath)) {
				// For a file inside Resource, only the part after the folder prefix is kept, with
				// backslashes turned into slashes; e.g. Resource\img\a.png becomes "img/a.png".
				if (fromPath.startsWith(toPath)) {
					String relativePath = fromPath.substring(toPath.length());
					selectPath = relativePath.replace("\\", "/");
				} else {
					int index = 1;
					// The file is copied into Resource under a free name, and that bare name
					// becomes the recorded value.
					String fileName = getFileName(resourcePath, selectedFile.getName(), index);
					selectPath = fileName;
					toPath = toPath + fileName;

					try {
						FileInputStream is = new FileInputStream(fromPath);
						FileOutputStream os = new FileOutputStream(toPath);
						byte[] buffer = new byte[1024];
						int byteRead = 0;
						while ((byteRead = is.read(buffer)) != -1) {
							os.write(buffer, 0, byteRead);
						}

						is.close();
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			text.setText(selectPath);
			// The text is set first, so the editor reads the new path when it flushes.
			editor.flush();
		}
	}

	/**
	 * Recursively finds an unused name in the folder by adding a counter before the first dot;
	 * e.g. if a.png exists it tries a(1).png, and if that exists it replaces "(1)." with "(2)." to
	 * get a(2).png, and so on.
	 */
	private String getFileName(String resourcePath, String fileName, int index) {
		File toFile = new File(resourcePath + File.separatorChar + fileName);
		if (toFile.exists()) {
			// 寻找（数字）字符串
			if (index > 1) {
				String[] nameArray = fileName.split("\\(" + (index - 1) + "\\)\\.", 2);
				fileName = nameArray[0] + "(" + index + ")";
				fileName = fileName + "." + nameArray[1];
				index++;
			} else {
				String[] nameArray = fileName.split("\\.", 2);
				fileName = nameArray[0] + "(" + index + ")";
				fileName = fileName + "." + nameArray[1];
				index++;
			}

			return getFileName(resourcePath, fileName, index);
		}

		return fileName;
	}
	
	public void setText(String value) {
		this.text.setText(value);
	}
	
	public String getText() {
		return text.getText();
	}
	
	/**
	 * Exposes the inner text field itself, not a copy of its text.
	 */
	public TextField getEditor() {
		return text;
	}
}
