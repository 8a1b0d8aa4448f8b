/*
 * Links CSS styling of a CxPagination's arrow button gap to the property held by its skin. Both
 * methods cast the control's skin to CxPaginationSkin, so the skin must be installed and of that
 * type before CSS is applied.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;

/**
 * CSS metadata for the arrow button gap of a CxPagination, settable only while the property is not bound.
 */
final class ArrowButtonGapMetaData extends CssMetaData<CxPagination, Number> {
    /**
     * Passes the CSS property name, the converter and the initial value straight to CssMetaData.
     */
    ArrowButtonGapMetaData(String string, 
            StyleConverter<?,Number> styleConverter, Number number){
        super(string,styleConverter,number);
    }
    
    @SuppressWarnings("unchecked")
    @Override public StyleableProperty<Number> getStyleableProperty(CxPagination styleable) {
        return (StyleableProperty<Number>)((CxPaginationSkin)styleable.getSkin()).arrowButtonGapProperty();
    }

    @Override
    public boolean isSettable(CxPagination styleable) {
        // CSS may set the gap when the skin has not created the property yet or when it exists and
        // is not bound. Once the property is bound to something else, CSS values are refused.
        CxPaginationSkin skin = (CxPaginationSkin)styleable.getSkin();
        if ((skin.arrowButtonGap == null) || !skin.arrowButtonGap.isBound()) {
            return true;
        }else{
            return false;
        }
    }
}
