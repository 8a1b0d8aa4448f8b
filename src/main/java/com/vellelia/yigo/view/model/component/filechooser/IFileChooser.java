/*
 * File dialog of the client: filters (by description and extensions) and an initial name are set
 * first, then an open, multi-open or save dialog returns the chosen files.
 */
package com.vellelia.yigo.view.model.component.filechooser;

import java.io.File;
import java.util.List;

/**
 * A file chooser of the client.
 */
public interface IFileChooser {
	public void addFileFilter(String description, List<String> extensions);
	public void addFileFilter(String description, String... extensions);
	public void setInitialFileName(String fileName);
	public File showOpenDialog();
	public List<File> showOpenMultipleDialog();
	public File showSaveDialog();
}
