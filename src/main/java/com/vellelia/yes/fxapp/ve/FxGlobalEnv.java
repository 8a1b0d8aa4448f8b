/*
 * Holds the client's global environment: a meta factory and a report function map, each set from
 * outside and returned by the IGlobalEnv getters, plus a static slot holding one shared instance.
 * No plugin class loader is supplied and unload does nothing.
 */
package com.vellelia.yes.fxapp.ve;

import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.net.URLClassLoader;

public class FxGlobalEnv implements IGlobalEnv {
    private IMetaFactory metaFactory = null;
    private ExtReportFuncImplMap reportFuncImplMap = null;
    /**
     * Not created on demand; getInstance returns null until setInstance has been called.
     */
    private static FxGlobalEnv instance = null;

    public void setMetaFactory(IMetaFactory metaFactory) {
        this.metaFactory = metaFactory;
    }

    public void setReportFuncImplMap(ExtReportFuncImplMap reportFuncImplMap) {
        this.reportFuncImplMap = reportFuncImplMap;
    }

    @Override
    public IMetaFactory getMetaFactory() {
        return this.metaFactory;
    }

    @Override
    public URLClassLoader getPluginsClassLoader() {
        return null;
    }

    @Override
    public ExtReportFuncImplMap getExtReportFuncImplMap() {
        return this.reportFuncImplMap;
    }

    @Override
    public void unload() {
    }

    public static void setInstance(FxGlobalEnv env) {
        instance = env;
    }

    public static FxGlobalEnv getInstance() {
        return instance;
    }
}
