/*
 * Loads a radio button from an XML element: the inherited component loading runs first, then
 * grouping, selected value and icon attributes are read onto the MetaRadioButton.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRadioButtonExtAction extends MetaComponentExtAction<MetaRadioButton> {

    @Override
    public void load(Document document, Element element, MetaRadioButton obj, int runType) {
        // Runs before the radio-specific reads, so the shared component attributes are already set
        // on obj.
        super.load(document, element, obj, runType);
        obj.setGroupKey(DomHelper.readAttr(element, "GroupKey", null));
        // IsGroupHead gets null as its fallback, so an absent attribute is not turned into true or
        // false here.
        obj.setGroupHead(DomHelper.readBool(element, "IsGroupHead", null));
        obj.setSelectedValue(DomHelper.readAttr(element, "Value", null));
        obj.setIcon(DomHelper.readAttr(element, "Icon", null));
        obj.setSelectedIcon(DomHelper.readAttr(element, "SelectedIcon", null));
        // An absent IconLocation is parsed from an empty string.
        obj.setIconLocation(IconLocationType.parse(DomHelper.readAttr(element, "IconLocation",
                "")));
    }

    @Override
    public void save(Document document, Element element, MetaRadioButton obj, int runType) {
        
    }

}
