/*
 * Keeps the common aspect's section data in step with a combo-box selection: on each change, the
 * section named by the old ComboItem's value string is saved and the section named by the new
 * item's value is loaded.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CommonSectionChangeListener implements ChangeListener<ComboItem>
{
    private CommonMultiLanguageAspect aspect;
    
    CommonSectionChangeListener(CommonMultiLanguageAspect aspect) 
    {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends ComboItem> ov, ComboItem t, ComboItem t1)
    {
        ComboItem oldItem = t;
        ComboItem newItem = t1;
        // On the first selection there is no old item to save. The save comes before the load so
        // that the outgoing section is stored first.
        if(oldItem != null)
        {
            this.aspect.saveSectionData(oldItem.getValue().toString());
        }
        if(newItem != null)
        {
            try
            {
                this.aspect.loadSectionData(newItem.getValue().toString());
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}
