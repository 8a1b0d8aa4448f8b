/*
 * Keeps the BPM aspect's section data in step with a combo-box selection: when the selected
 * ComboItem changes, the section named by the old item's value string is saved and the one named
 * by the new item's value is loaded.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BPMSectionChangeListener implements ChangeListener<ComboItem>
{
    private BPMMultiLanguageAspect aspect;
    
    BPMSectionChangeListener(BPMMultiLanguageAspect aspect) 
    {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends ComboItem> ov, ComboItem t, ComboItem t1)
    {
        ComboItem oldItem = t;
        ComboItem newItem = t1;
        // The old item is null on the first selection. Saving runs before loading, so the outgoing
        // section is stored before the new section's data comes in.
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
