/*
 * When the watched boolean turns false, compares the default provider field's text with the stored
 * DTS default provider and runs an empty command on the plugin only when they differ.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DTSDefaultProviderFocusListener implements ChangeListener<Boolean>{
	private IPlugin plugin;
	
	private DTSDesignAspect aspect;
	
	DTSDefaultProviderFocusListener(DTSDesignAspect aspect, IPlugin plugin){
		this.aspect = aspect;
		this.plugin = plugin;
	}
	
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if(!newValue){//失去焦点
			String dp= TypeConvertor.toString(this.aspect.defaultProviderTextField.getText());
			// With no DTS object yet, any non-empty text counts as a change; with one, the text
			// must differ from its default provider by a case-sensitive equals.
			if(this.aspect.dts != null){
				if(!this.aspect.dts.getDefaultProvider().equals(dp)){
					DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
				}
			}else{
				if(dp.length() > 0){
					DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
				}
			}
		}
	}
}
