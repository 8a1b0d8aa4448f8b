/*
 * Builds the HTML attribute text for a number editor control. It starts from the parent renderer's
 * attributes and adds the fixed xtype marker. It then appends one data- attribute for each setting
 * that is non-empty, true, or different from the value it is compared against. Last come the bound
 * column and table keys when the meta definition has a data binding. Each fragment has the form
 * name = 'value' followed by a space, so the fragments can be joined in sequence.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.NumberEditor;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyNumberEditorRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class NumberEditorRenderer extends ProxyNumberEditorRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        // The cast is unchecked, so a model of another type throws ClassCastException. The key,
        // buddy key, prompt text and both separators must not be null, because isEmpty is called
        // on each of them.
        NumberEditor numberEditor = (NumberEditor) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(numberEditor));
        attributes.append("xtype = 'numbereditor' ");
        if (!numberEditor.getKey().isEmpty()) {
            attributes.append("data-key = '" + numberEditor.getKey() + "' ");
        }
        if (!numberEditor.getBuddyKey().isEmpty()) {
            attributes.append("data-buddy-key = '" + numberEditor.getBuddyKey() + "' ");
        }
        if (!numberEditor.getPromptText().isEmpty()) {
            attributes.append("data-prompt-text = '" + numberEditor.getPromptText() + "' ");
        }
        // Numeric settings are written only when they differ from the constant they are compared
        // with. For example, a precision of 18 yields data-dec-precision = '18', while 16 writes
        // nothing.
        if (numberEditor.getDecPrecision() != 16) {
            attributes.append("data-dec-precision = '" + numberEditor.getDecPrecision() + "' ");
        }
        if (numberEditor.getDecScale() != 2) {
            attributes.append("data-dec-scale = '" + numberEditor.getDecScale() + "' ");
        }
        if (numberEditor.getGroupingSize() != 3) {
            attributes.append("data-grouping-size = '" + numberEditor.getGroupingSize() + "' ");
        }
        // This attribute is written only when the flag is true, so a false flag is left out rather
        // than written as 'false'.
        if (numberEditor.isUseGroupingSeparator()) {
            attributes.append("data-use-sep = '" + numberEditor.isUseGroupingSeparator() + "' ");
        }
        if (!numberEditor.getGroupingSeparator().isEmpty()) {
            attributes.append("data-sep = '" + numberEditor.getGroupingSeparator() + "' ");
        }
        if (!numberEditor.getScaleSeparator().isEmpty()) {
            attributes.append("data-dec-sep = '" + numberEditor.getScaleSeparator() + "' ");
        }
        if (numberEditor.getRoundingMode() != 0) {
            attributes.append("data-rounding-mode = '" + numberEditor.getRoundingMode() + "' ");
        }
        if (numberEditor.isSelectOnFocus()) {
            attributes.append("data-select-on-focus = 'true' ");
        }
        if (numberEditor.getErrorMsg() != null) {
            attributes.append("data-error = '" + numberEditor.getErrorMsg() + "' ");
        }
        // Both keys come from the same binding, so they are written together or not at all.
        MetaNumberEditor metaNumberEditor = (MetaNumberEditor) numberEditor.getMetaObject();
        if (metaNumberEditor.getMetaDataBinding() != null) {
            attributes.append("data-column-key = '" + metaNumberEditor.getMetaDataBinding().getColumnKey() + "' ");
            attributes.append("data-table-key = '" + metaNumberEditor.getMetaDataBinding().getTableKey() + "' ");
        }
        return attributes.toString();
    }

}
