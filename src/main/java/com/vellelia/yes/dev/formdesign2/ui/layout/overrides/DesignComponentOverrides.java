/*
 * Design-time overrides of kind 1, backed by a fresh MetaComponentOverrides.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.overrides;

import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;

public class DesignComponentOverrides extends BaseComponentOverrides{

    public DesignComponentOverrides() {
       // Sets a meta object up front, so the inherited accessors have something to read.
       metaObject = new MetaComponentOverrides();
    }
    
    @Override
    public int getType() {
        return 1;
    }
}
