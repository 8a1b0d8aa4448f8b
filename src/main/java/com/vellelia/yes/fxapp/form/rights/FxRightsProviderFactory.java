/*
 * Creates a new FxRightsProvider for each VE passed in; those providers still share their static
 * per-user rights maps.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.IRightsProviderFactory;
import com.vellelia.yigo.tools.ve.VE;

public class FxRightsProviderFactory implements IRightsProviderFactory {
    public IRightsProvider newRightsProvider(VE ve) {
        return new FxRightsProvider(ve);
    }
}
