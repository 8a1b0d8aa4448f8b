/*
 * Adapts JavaFX FileChooser to the IFileChooser interface. Each instance keeps one FileChooser, so
 * filters, title and initial name carry over between dialogs. Every dialog is shown modal to the
 * window that Utils.getWindow derives from the owner object given to the constructor. Filters
 * added through either addFileFilter overload accumulate in the same list.
 */
package com.vellelia.yes.fxapp.form.control.filechooser;

import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

/**
 * This is a fx file chooser
 */
public class FxFileChooser implements IFileChooser{
    
    private Window owner = null;
    private FileChooser fileChooser = null;
    
    public FxFileChooser(Object owner){
        fileChooser = new FileChooser();
        this.owner = Utils.getWindow(owner);
    }

    @Override
    public File showOpenDialog(){
        // As with FileChooser itself, a cancelled dialog returns null.
        return fileChooser.showOpenDialog(owner);
    }
    public List<File> showOpenMultipleDialog(){
    	return fileChooser.showOpenMultipleDialog(owner);
    }

    @Override
    public File showSaveDialog(){
    	// The title is set on the shared chooser, so later open dialogs from this instance show it
    	// too.
    	fileChooser.setTitle("SaveAs...");
        return fileChooser.showSaveDialog(owner);
    }

    @Override
    public void addFileFilter(String description, String ... extensions){
        fileChooser.getExtensionFilters().add(new ExtensionFilter(description, extensions));
    }

	@Override
	public void setInitialFileName(String fileName) {
        fileChooser.setInitialFileName(fileName);
    }
    /**
     * Add FileFilter
     * 
     */
    public void addFileFilter(String description, List<String> extensions){
        fileChooser.getExtensionFilters().add(new ExtensionFilter(description, extensions));
    }
}
