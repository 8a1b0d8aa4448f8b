/*
 * Reacts when the solution language text field loses focus. If the field's text differs from the
 * solution aspect's stored solutionLang, the text is copied into solutionLang and an EmptyCmd is
 * run through DoCmd for the editor and its aspect. Gaining focus, or leaving the text unchanged,
 * does nothing.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SolutionLangBlurListener implements ChangeListener<Boolean>
{
    private MultiLanguageEditor editor;
    private SolutionMultiLanguageAspect solutionAspect;
    
    SolutionLangBlurListener(SolutionMultiLanguageAspect aspect, MultiLanguageEditor editor) 
    {
        this.solutionAspect = aspect;
        this.editor = editor;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1)
    {
        Boolean bFocus = t1;
        // t1 is the new focus state, so only a change to false acts.
        if(!bFocus)
        {
            String solutionLang = this.solutionAspect.solutionLang;
            String text = this.solutionAspect.text.getText();
            
            // Equality here is null-safe: both null count as equal, and exactly one null counts as
            // different. For example, a stored "en" and a text of "fr" differ, so solutionLang
            // becomes "fr" and the command runs.
            boolean sameResult = false;
            
            if (solutionLang == null && text == null) 
            {
                sameResult = true;
            }else if (solutionLang == null || text == null) 
            {
                sameResult = false;
            }else 
            {
                sameResult = this.solutionAspect.solutionLang.equals(text);
            }
            
            if (!sameResult)
            {
                this.solutionAspect.solutionLang = this.solutionAspect.text.getText();
                DoCmd.doCmd(editor, this.editor.getAspect(), new EmptyCmd());
            }
        }
    }
}
