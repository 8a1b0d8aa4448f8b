/*
 * A text field whose invalid-character filter is off by default; passing true limits input to
 * letters, digits and underscores.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.editor.util.TextFieldEx;

public class impl_TextEditor extends TextFieldEx {
	
    public impl_TextEditor(){
    	this(false);
    }
    
    public impl_TextEditor(boolean checkInvalid){
    	this.setCheckInvalid(checkInvalid);
    }
}
