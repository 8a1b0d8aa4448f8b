/*
 * Links the radio buttons of one group to their head. The selected value is read from the head
 * RadioButton, so setGroupHead must be called before getSelectedValue.
 */
package com.vellelia.yes.mid.web.form.component.control;

public class ToggleGroup {
	
	private String value = "";
	
	private RadioButton radioButton = null;//它永远是组的RadioButton。
	
	
	public String getSelectedValue() {
		return this.radioButton.getValue();
	}
	
	public void setSelectedValue(String groupValue) {
		
	}
	
	public void setGroupHead(RadioButton radioButton) {
		this.radioButton = radioButton;
	}
	
	public RadioButton getGroupHead() {
		return this.radioButton;
	}
	
}
