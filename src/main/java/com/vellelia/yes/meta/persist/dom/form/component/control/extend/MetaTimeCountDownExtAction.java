/*
 * Handles MetaTimeCountDown through MetaComponentAction rather than MetaComponentExtAction, as the
 * layout view loader does. The constructor only installs a countdown-specific properties action in
 * the inherited field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTimeCountDownExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTimeCountDown;

public class MetaTimeCountDownExtAction extends MetaComponentAction<MetaTimeCountDown> {
    
    public MetaTimeCountDownExtAction() {
        this.propertiesAction = new MetaTimeCountDownExtPropertiesAction();
    }
}
