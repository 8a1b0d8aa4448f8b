/*
 * Watches a focus property and, on focus loss, compares the default-provider text field with the
 * attachment service's current default provider, issuing an EmptyCmd through DoCmd for the aspect
 * when they differ. When there is no attachment service, any non-empty text issues the command
 * instead, so leaving an empty field untouched does nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AttServiceDefaultProviderListener implements ChangeListener<Boolean>{
	private AttServiceDesignAspect aspect;
	private IPlugin plugin;
	
    AttServiceDefaultProviderListener(AttServiceDesignAspect aspect, IPlugin plugin) {
    	this.aspect = aspect;
    	this.plugin = plugin;
    }
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		// Only the change to false (focus lost) is acted on; gaining focus is ignored.
		if (!focus) {
			String targetValue = TypeConvertor.toString(aspect.defaultProviderTextField.getText());
			if (aspect.attachmentService != null) {
				String sourceValue = aspect.attachmentService.getDefaultProvider();
                // Example: stored "a" and field "a" issue nothing, while field "b" issues the
                // command.
                boolean changed = !sourceValue.equals(targetValue);
                if (changed) {
    				DoCmd.doCmd(plugin, aspect, new EmptyCmd());
    			}
			} else {
				if (targetValue.length() > 0) {
					DoCmd.doCmd(plugin, aspect, new EmptyCmd());
				}
			}
		}
	}
}
