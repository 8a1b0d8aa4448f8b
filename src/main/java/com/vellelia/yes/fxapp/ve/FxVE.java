/*
 * Environment subclass for the client that hands out a dictionary cache and can clone itself with
 * a copied env.
 */
package com.vellelia.yes.fxapp.ve;

import com.vellelia.yes.fxapp.proxy.FxDictServiceProxy;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.tools.ve.VE;

public class FxVE extends VE {
    private IDictCacheProxy dictCache = null;

    public FxVE(IGlobalEnv globalEnv) {
        super(globalEnv, null, null);
    }

    public void setDictCache(IDictCacheProxy dictCache) {
        this.dictCache = dictCache;
    }

    @Override
    public IDictCacheProxy getDictCache() {
        // When none was set, builds a DictCacheProxy backed by an FxDictServiceProxy on this
        // environment; a cache given through setDictCache is returned as is.
        if (dictCache == null) {
            dictCache = new DictCacheProxy(this, new FxDictServiceProxy(this));
        }
        return this.dictCache;
    }

    @Override
    public void destory() throws Throwable {
    }

    @Override
    public VE clone() {
        // The clone shares globalEnv but not the dictionary cache, building its own on first
        // getDictCache.
        FxVE ve = new FxVE(this.globalEnv);
        ve.env = this.env.clone();
        return ve;
    }
}
