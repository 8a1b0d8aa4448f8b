/*
 * Edits a path string through a text field with a file-chooser control, built in getEditorNode
 * from the initial path given to the constructor. The control receives this editor. When its text
 * field loses focus, flush is called and commits the text if it differs from the old value,
 * ignoring case.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_FileChooserEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * 文件选择编辑器
 * 
 */
public class FileChooserEditor extends AbstractPropEditor {
	private impl_FileChooserEditor impl = null;
	
	private String initPath = "";
	
	public FileChooserEditor(String initPath) {
		this.initPath = initPath;
	}
	
	@Override
	public Object getResult() {
		return impl.getText();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		
		if (oldValue == null && newValue == null) {
			result = true;
		} else if (oldValue != null && newValue != null) {
			// Both values must be Strings. Case is ignored, so "C:/a.txt" and "c:/A.TXT" are equal
			// and nothing is committed.
			result = ((String) oldValue).equalsIgnoreCase((String) newValue);
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context,
			IPropertyObject object, Property property) {
		impl = new impl_FileChooserEditor(this, initPath);

		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.getEditor().setDisable(!isEnable);
		impl.getEditor().setEditable(isEditable);

		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>(){
			  
        	@Override  
        	public void changed(ObservableValue<? extends Boolean> observable,Boolean lostFocus,Boolean getFocus){  
        		// The first argument is the previous focus state, so true here means focus was
        		// just lost.
        		if(lostFocus){  
        			flush();
        		}  
        	}  
        	    	          
       });   
		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		// Null is shown as empty text; the next result is then "", which differs from a null old
		// value.
		if (value == null){
			impl.setText("");
		} else {
			impl.setText(value.toString());
		}
	}

	@Override
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
	}

}
