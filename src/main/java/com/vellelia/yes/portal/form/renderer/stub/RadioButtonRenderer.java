/*
 * Builds radio button attribute text. It takes the parent's attributes and adds the xtype marker,
 * then the key, buddy key, group key and text when each is non-empty. Last come the column and
 * table keys from the meta definition's data binding, when one exists.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.RadioButton;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyRadioButtonRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

public class RadioButtonRenderer extends ProxyRadioButtonRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        RadioButton rbModel = (RadioButton) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(rbModel));
        attributes.append("xtype = 'radiobutton' ");
        if (!"".equals(rbModel.getKey())) {
            attributes.append("data-key = '" + rbModel.getKey() + "' ");
        }
        // Unlike the neighbouring checks, this one calls isEmpty, so a null buddy key throws
        // NullPointerException instead of being written.
        if (!rbModel.getBuddyKey().isEmpty()) {
            attributes.append("data-buddy-key = '" + rbModel.getBuddyKey() + "' ");
        }
        if (!"".equals(rbModel.getGroupKey())) {
            attributes.append("data-group-key = '" + rbModel.getGroupKey() + "' ");
        }
        if (!"".equals(rbModel.getText())) {
            attributes.append("data-text = '" + rbModel.getText() + "' ");
        }
        // getMetaObject must return a MetaRadioButton, or the cast throws ClassCastException. A
        // null binding simply leaves both data keys out.
        MetaRadioButton metaRadiobutton = (MetaRadioButton) rbModel.getMetaObject();
        if (metaRadiobutton.getMetaDataBinding() != null) {
            attributes.append("data-column-key = '" + metaRadiobutton.getMetaDataBinding().getColumnKey() + "' ");
            attributes.append("data-table-key = '" + metaRadiobutton.getMetaDataBinding().getTableKey() + "' ");
        }
        return attributes.toString();
    }
}
