/*
 * Property-pane change callback that hands each key and value to the aspect's valueChanged, in the
 * same way as OperationPaneValueListener.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.propertypane.IPaneValueChange;

final class OperationPropertyValueListener implements IPaneValueChange {
    
    private OperationDesignAspect aspect;
    
    OperationPropertyValueListener(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public final void callBack(String key, Object value) {
        this.aspect.valueChanged(key, value);
    }
    
}
