/*
 * Property-pane change callback that forwards each key and the accompanying value unchanged to the
 * aspect's valueChanged method.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.propertypane.IPaneValueChange;

final class OperationPaneValueListener implements IPaneValueChange {
    
    private OperationDesignAspect aspect;

    OperationPaneValueListener(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public final void callBack(String key, Object oldValue) {
        this.aspect.valueChanged(key, oldValue);
    }

}
