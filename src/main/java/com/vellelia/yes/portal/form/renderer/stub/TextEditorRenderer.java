/*
 * Builds the attribute text for a text editor. The parent renderer's attributes come first, then
 * the xtype marker. Next comes one data- attribute for each setting that is non-empty, non-zero,
 * not -1, or true. The column and table keys from the meta definition's data binding come last.
 * Each fragment takes the form name = 'value' plus a trailing space.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextEditor;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTextEditorRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class TextEditorRenderer extends ProxyTextEditorRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        // None of the string getters used here may return null, because isEmpty is called on each
        // of them.
        TextEditor txtModel = (TextEditor) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(txtModel));
        attributes.append("xtype = 'texteditor' ");
        if (!txtModel.getKey().isEmpty()) {
            attributes.append("data-key = '" + txtModel.getKey() + "' ");
        }
        if (!txtModel.getBuddyKey().isEmpty()) {
            attributes.append("data-buddy-key = '" + txtModel.getBuddyKey() + "' ");
        }
        if (!txtModel.getPromptText().isEmpty()) {
            attributes.append("data-prompt-text = '" + txtModel.getPromptText() + "' ");
        }
        // A case type of 0 is left out. Any other number, for example 2, is written as
        // data-text-case = '2'.
        if (txtModel.getCaseType() != 0) {
            attributes.append("data-text-case = '" + txtModel.getCaseType() + "' ");
        }
        if (txtModel.getMaxLength() != -1) {
            attributes.append("data-max-length = '" + txtModel.getMaxLength() + "' ");
        }
        if (!txtModel.getInvalidChars().isEmpty()) {
            attributes.append("data-invalid-chars = '" + txtModel.getInvalidChars() + "' ");
        }
        // Boolean flags are written only when they are true, so the value they write is always
        // 'true'.
        if (txtModel.isTrim()) {
            attributes.append("data-trim = '" + txtModel.isTrim() + "' ");
        }
        if (txtModel.isSelectOnFocus()) {
            attributes.append("data-select-on-focus = '" + txtModel.isSelectOnFocus() + "' ");
        }
        if (!txtModel.getIcon().isEmpty()) {
            attributes.append("data-icon = '" + txtModel.getIcon()+ "' ");
        }
        if (!txtModel.getPreIcon().isEmpty()) {
            attributes.append("data-pre-icon = '" + txtModel.getPreIcon()+ "' ");
        }
        if (!txtModel.getEmbedText().isEmpty()) {
            attributes.append("data-embed-text = '" + txtModel.getEmbedText() + "' ");
        }
        // A null binding leaves out both data keys. A meta object that is not a MetaTextEditor
        // throws ClassCastException at this cast.
        MetaTextEditor metaTexteditor = (MetaTextEditor) txtModel.getMetaObject();
        if (metaTexteditor.getMetaDataBinding() != null) {
            attributes.append("data-column-key = '" + metaTexteditor.getMetaDataBinding().getColumnKey() + "' ");
            attributes.append("data-table-key = '" + metaTexteditor.getMetaDataBinding().getTableKey() + "' ");
        }
        return attributes.toString();
    }
    
}
