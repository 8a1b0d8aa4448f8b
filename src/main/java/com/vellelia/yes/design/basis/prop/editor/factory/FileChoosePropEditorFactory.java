/*
 * Makes a FileChooserEditor for each property, each one starting from the same initial path. The
 * shared instance uses an empty path.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.FileChooserEditor;

public class FileChoosePropEditorFactory implements IPropertyEditorFactory {

	private String initPath = "";

	public FileChoosePropEditorFactory() {
		this("");
	}

	public FileChoosePropEditorFactory(String initPath) {
		this.initPath = initPath;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new FileChooserEditor(this.initPath);
	}

	private static FileChoosePropEditorFactory instance = null;

	/**
	 * Built with the no-argument constructor, so its editors get an empty initial path. Another
	 * path needs a factory constructed directly.
	 */
	public static FileChoosePropEditorFactory getInstance() {
		if (FileChoosePropEditorFactory.instance == null) {
			FileChoosePropEditorFactory.instance = new FileChoosePropEditorFactory();
		}
		return FileChoosePropEditorFactory.instance;
	}
}
