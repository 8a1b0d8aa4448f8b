/*
 * Copies non-empty timeout text into aspect.timeoutSpinner through its value factory; empty text
 * leaves the spinner unchanged.
 */
package com.vellelia.yes.dev.settingdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimeoutTextChangeListener implements ChangeListener<String>
{
    private OtherSettingDesignAspect aspect;
    
    TimeoutTextChangeListener(OtherSettingDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends String> o, String oldText, String newString) {
        final String v;
        // Integer.parseInt accepts only an optional sign and digits, so text such as '12s' throws
        // NumberFormatException.
        if (!(v = newString).equals("")) {
            this.aspect.timeoutSpinner.getValueFactory().setValue(Integer.parseInt(v));
        }
    }
}
