/*
 * Saves the property values of the process grid's selected row when the watched focus property
 * turns false. Gaining focus does nothing, and a null selection is skipped.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 处理过程事件监听器
 * 
 */
final class ProcessSelectionListener implements ChangeListener<Boolean> {
    private AbstractProcessDesignAspect aspect;

    ProcessSelectionListener(AbstractProcessDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("rawtypes")
    public final void changed(ObservableValue<? extends Boolean> obj, Boolean oldVal, Boolean newVal) {
        Boolean focus = newVal;
        // newVal is unboxed here, so the observed property must not report null.
        if (!focus) {// 失去焦点时保存属性值
            EnGridRow selectRow = this.aspect.processGrid.getSelectionModel().getSelectionRow();
            if (selectRow != null) {
                this.aspect.saveProperty(selectRow);
            }
        }
    }
}
