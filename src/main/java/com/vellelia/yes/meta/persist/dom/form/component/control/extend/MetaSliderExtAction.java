/*
 * Sets up the inherited component loader for sliders by assigning a MetaSliderExtPropertiesAction;
 * all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSliderExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;

public class MetaSliderExtAction extends MetaComponentExtAction<MetaSlider>{
    public MetaSliderExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaSliderExtPropertiesAction();
    }
}
