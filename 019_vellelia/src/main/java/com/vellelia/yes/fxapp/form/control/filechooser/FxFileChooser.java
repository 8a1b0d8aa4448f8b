/*
 * Adapts a JavaFX FileChooser to the IFileChooser interface. It keeps one chooser and one owner
 * window for its whole life, so filters, initial name and title carry over between dialog calls.
 */
package com.vellelia.yes.fxapp.form.control.filechooser;

import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;
import javafx.stage.Window;

public class FxFileChooser implements IFileChooser{

	private Window window = null;

	private FileChooser fileChooser = null;

	public FxFileChooser(Object owner) {
		this.fileChooser = new FileChooser();
		// The owner is resolved to a window once, and every dialog is then shown modal to that
		// window.
		this.window = Utils.getWindow(owner);
	}

	@Override
	public File showOpenDialog() {
		return this.fileChooser.showOpenDialog(this.window);
	}
	public List<File> showOpenMultipleDialog(){
		return this.fileChooser.showOpenMultipleDialog(this.window);
	}
	
	@Override
	public File showSaveDialog() {
		// The title stays set on the shared chooser, so any open dialog shown later also carries
		// it.
		this.fileChooser.setTitle("SaveAs...");
		return this.fileChooser.showSaveDialog(this.window);
	}

	@Override
	public void addFileFilter(String description, String... extensions) {
		// Filters accumulate, and calling this twice with the same arguments adds two entries.
		this.fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(description, extensions));
	}

	@Override
	public void setInitialFileName(String fileName) {
		this.fileChooser.setInitialFileName(fileName);
	}

	public void addFileFilter(String description, List<String> extensions) {
		this.fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(description, extensions));
	}
}
