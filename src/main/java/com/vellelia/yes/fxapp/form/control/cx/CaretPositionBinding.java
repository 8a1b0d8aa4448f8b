/*
 * Mirrors the text area's caret position as an IntegerBinding. Because it is bound to
 * caretPositionProperty, each caret move invalidates it and the next read returns the current
 * index.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.beans.binding.IntegerBinding;

/**
 * 光标所在索引号绑定转换
 */
final class CaretPositionBinding extends IntegerBinding {
    private CxTextArea area;
    private CxTextAreaSkin skin;
    
    CaretPositionBinding(CxTextAreaSkin skin, CxTextArea area) {
        this.skin = skin;
        this.area = area;
        bind(area.caretPositionProperty());
    }
    
    @Override
    protected final int computeValue() {
        return this.area.getCaretPosition();
    }
}
