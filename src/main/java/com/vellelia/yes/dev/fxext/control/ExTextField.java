/*
 * A text field that can limit input to letters, digits and underscores, cap its length, and report
 * committed edits to a handler. Each replaceText call and each paste passes the insert through
 * filterInput, which drops disallowed characters first and then trims the result to the remaining
 * room. The private text field holds the last value reported or set through setValueEx. On focus
 * gain or loss and on Enter, the current text is compared with it, and the handler is called only
 * when they differ.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class ExTextField extends TextField implements IExEditor{
	private IExTextFieldHandler handler = null;
	/**
	 * Last committed value; the handler fires only when the current text differs from it.
	 */
	private String text = "";
	private Node buddy = null;
	private boolean checkInvalid = false;
	/**
	 * -1 means no length cap.
	 */
	private int maxLength = -1;
	
	public ExTextField(){
		this(false);
	}
	
	public ExTextField(boolean checkInvalid) {
		this.checkInvalid = checkInvalid;
		this.setMaxWidth(Double.MAX_VALUE);
		this.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs on focus gain and loss alike; the comparison below keeps an unchanged text
				// from being reported twice.
				if (handler != null) {
					String s = getText();
					if(!s.equals(text)){
						text = s;
						handler.valueChanged(text);
					}
				}
			}
		});
		
		this.addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER){
    				if (handler != null) {
    					String s = getText();
    					if(!s.equals(text)){
    						text = s;
    						handler.valueChanged(text);
    					}
    				}
                }
            }
        });
	}
	
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}
	
	@Override
    public void replaceText(int start, int end, String text) {
		text = filterInput( start, end, text);
		super.replaceText(start, end, text);
    }
	
	/**
	 * Cuts the insert to the room left, e.g. limit 10, 7 present, "abcde" becomes "abc". Text
	 * being replaced counts as room, and a field already over the limit takes no insert.
	 */
	private String ensureLength(String str, int replaced){
		int room = maxLength - (this.getText().length() - replaced);
		if(maxLength!=-1 && str!=null && str.length() > room){
			str = str.substring(0, Math.max(0, room));
		}
		return str;
	}
	
	private String filterInput(int start, int end, String text){
		text = checkInvalid(start, end, text);
		text = ensureLength(text, end - start);
		return text;
	}
	
	public void paste(){
    	Clipboard clipboard = Clipboard.getSystemClipboard();
    	if(clipboard.hasString()){
    		String text = clipboard.getString();
    		// Filtered as an insert at position 0 that replaces nothing, so the whole current text
    		// counts against the cap and the first-character rule applies wherever the selection
    		// is.
    		text = this.filterInput(0, 0, text);
			if(text!=null && text.length()>0){
				this.replaceSelection(text);
			}
    	}
	}

	private String checkInvalid(int start, int end, String text) {
		if (!this.checkInvalid) {
			return text;
		}
		if (text == null) {
			return null;
		}
		// Only a single-character insert at the start is checked: typing "5" first gives "", but
		// pasting "5a" at the start keeps "5a".
		if (start == 0) {// 第一个字符不能是数字和下划线
			if (text.matches("[0-9]") || text.equals("_")) {
				return "";
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Keeps only ASCII letters, digits and underscore, e.g. "a-b c" becomes "abc".
			if (String.valueOf(c).matches("[a-z0-9A-Z]") || c == '_') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setHandler(IExTextFieldHandler handler) {
		this.handler = handler;
	}

	public void setValueEx(String value) {
		 if(value==null){
			 value = "";
		 }
		 this.setText(value);
		 // Setting the baseline here means a value set by code is not reported on the next focus
		 // change or Enter.
		 this.text = value;
	}

	public void setBuddy(Node buddy) {
		this.buddy = buddy;
	}

	public void setNodeVisible(boolean visible) {
		// Stores the visibility under "visible" in the properties map as well as applying it, for
		// this field and its buddy alike.
		getProperties().put("visible", visible);
		super.setVisible(visible);
		if (buddy != null) {
			buddy.setVisible(visible);
			buddy.getProperties().put("visible", visible);
		}
	}

	@Override
	public void setEditorValue(Object value) {
		// Unlike setValueEx, this leaves the baseline untouched, so the next focus change or Enter
		// reports the new text if it differs.
		setText(TypeConvertor.toString(value));
	}

	@Override
	public Object getEditorValue() {
		return getText();
	}
	
}
