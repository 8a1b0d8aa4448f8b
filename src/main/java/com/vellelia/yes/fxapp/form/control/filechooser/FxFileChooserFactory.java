/*
 * Creates a new FxFileChooser bound to the given owner on each call, so separate choosers share no
 * filters or title.
 */
package com.vellelia.yes.fxapp.form.control.filechooser;

import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooserFactory;

public class FxFileChooserFactory implements IFileChooserFactory {
    @Override
    public IFileChooser create(Object owner) {
        return new FxFileChooser(owner);
    }
}
