/*
 * Makes FileChooserEditor instances that all start from the path fixed at construction. The
 * no-argument constructor delegates with an empty path, and getInstance lazily caches one such
 * factory, so editors obtained through it get that empty path.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.FileChooserEditor;

public class FileChoosePropEditorFactory implements IPropertyEditorFactory {

	private String initPath = "";
	
	public FileChoosePropEditorFactory(){
		this("");
	}
	
	public FileChoosePropEditorFactory(String initPath){
		this.initPath = initPath;
	}
	
	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		// Each call returns a new editor; the object and property arguments are not consulted.
		return new FileChooserEditor(this.initPath);
	}
	
	private static FileChoosePropEditorFactory instance = null;
	public static FileChoosePropEditorFactory getInstance() {
		if (FileChoosePropEditorFactory.instance==null) {
			FileChoosePropEditorFactory.instance = new FileChoosePropEditorFactory();
		}
		return FileChoosePropEditorFactory.instance;
	}

}
