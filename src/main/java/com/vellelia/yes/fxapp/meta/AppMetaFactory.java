/*
 * Meta factory that adds nothing to DefaultMetaFactory, passing the resolver factory straight
 * through.
 */
package com.vellelia.yes.fxapp.meta;

import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

public class AppMetaFactory extends DefaultMetaFactory {
    public AppMetaFactory(IMetaResolverFactory fac) {
        super(fac);
    }
}
