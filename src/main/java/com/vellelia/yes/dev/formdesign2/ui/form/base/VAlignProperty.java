/*
 * Edits the vertical alignment in a component's MetaFormat and refreshes the design component's
 * Pos from the stored horizontal and vertical values. Unlike the horizontal property, no
 * empty-string case is handled here: the text always goes through VAlignment.parse.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yes.dev.tools.AlignmentUtil;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import javafx.geometry.Pos;

final class VAlignProperty extends BaseComponentProperty {
    
    private BaseDesignComponent2 designComponent;
    
    
    VAlignProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent) {
        super(propertyEditorFactory, targetComponent);
        this.designComponent = designComponent;
    }
    
    
    @Override
    public final void setValue(Object value) {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());
        
        MetaFormat metaFormat = metaComponent.ensureFormat();
        metaFormat.setVAlign(VAlignment.parse(value.toString()));
        Pos oldPos = o.getAlignment();
        // This only runs when the control reports a Pos. If the horizontal alignment is unset
        // (-1), the value read from the current Pos at index [0][1] is reused, so changing the
        // vertical value keeps it.
        if (oldPos != null) {
            int oldHAlignment = AlignmentUtil.getAlignmentArray(oldPos)[0][1];
            Pos alignment = AlignmentUtil.getAlignment(metaFormat.getHAlign() == -1 ? oldHAlignment : metaFormat.getHAlign(), metaFormat.getVAlign());
            designComponent.setAlignment(alignment);
        }
        // This mirrors the horizontal property: a format left with only default settings is
        // removed entirely.
        if (metaFormat.isDefault()) {
            metaComponent.setFormat(null);
        }
    }
    
    
    @Override
    public final Object getValue() {
        MetaComponent metaComponent = ((MetaComponent) o.getMetaObject());
        MetaFormat metaFormat = metaComponent.getFormat();
        // Without a format, the value 1 is converted, so this property never shows an empty
        // string.
        int vAlignInt = metaFormat == null ? 1 : metaFormat.getVAlign();
        return VAlignment.toString(vAlignInt);
    }
    
}
