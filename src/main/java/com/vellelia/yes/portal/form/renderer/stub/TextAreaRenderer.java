/*
 * Builds text area attribute text: the parent's attributes, the xtype marker, the key when
 * non-empty, the maximum length when one is set, and the bound column and table keys when the meta
 * definition has a data binding.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextArea;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTextAreaRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class TextAreaRenderer extends ProxyTextAreaRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        TextArea txtModel = (TextArea) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(txtModel));
        attributes.append("xtype = 'textarea' ");
        if (!txtModel.getKey().isEmpty()) {
            attributes.append("data-key = '" + txtModel.getKey() + "' ");
        }
        // A value of -1 suppresses the attribute. For example, a limit of 200 writes
        // data-max-length = '200', while -1 writes nothing.
        if (txtModel.getMaxLength() != -1) {
            attributes.append("data-max-length = '" + txtModel.getMaxLength() + "' ");
        }
        MetaTextArea metaTextArea = (MetaTextArea) txtModel.getMetaObject();
        if (metaTextArea.getMetaDataBinding() != null) {
            attributes.append("data-column-key = '" + metaTextArea.getMetaDataBinding().getColumnKey() + "' ");
            attributes.append("data-table-key = '" + metaTextArea.getMetaDataBinding().getTableKey() + "' ");
        }
        return attributes.toString();
    }

}
