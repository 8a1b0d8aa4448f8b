/*
 * Edits the horizontal alignment stored in a component's MetaFormat and pushes the combined
 * horizontal and vertical alignment to designComponent as a JavaFX Pos. An empty value means unset
 * and is stored as -1. When every format setting is back at its default, the format object is
 * removed, so getValue must cope with a null format.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yes.dev.tools.AlignmentUtil;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import javafx.geometry.Pos;

final class HAlignProperty extends BaseComponentProperty {

    private BaseDesignComponent2 designComponent;


    HAlignProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent) {
        super(propertyEditorFactory, targetComponent);
        this.designComponent = designComponent;
    }


    @Override
    public final void setValue(Object value) {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());

        MetaFormat metaFormat = metaComponent.ensureFormat();
        // For example, "" stores -1, and any other text goes through HAlignment.parse.
        metaFormat.setHAlign(value.toString().isEmpty() ? -1 : HAlignment.parse(value.toString()));
        Pos oldPos = o.getAlignment();
        // Controls whose getAlignment returns null, as BaseDesignControl2 does unless overridden,
        // skip the Pos update. When hAlign is -1, the value taken from the current Pos at index
        // [0][1] is reused.
        if (oldPos != null) {
            int oldHAlignment = AlignmentUtil.getAlignmentArray(oldPos)[0][1];
            Pos alignment = AlignmentUtil.getAlignment(metaFormat.getHAlign() == -1 ? oldHAlignment : metaFormat.getHAlign(), metaFormat.getVAlign());
            designComponent.setAlignment(alignment);
        }
        if (metaFormat.isDefault()) {
            metaComponent.setFormat(null);
        }
    }


    @Override
    public final Object getValue() {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());
        MetaFormat metaFormat = metaComponent.getFormat();
        int hAlignInt = metaFormat == null ? -1 : metaFormat.getHAlign();
        // An unset alignment shows as an empty string, which setValue maps back to -1.
        if (hAlignInt == -1) {
            return "";
        }
        return HAlignment.toString(hAlignInt);
    }

}
