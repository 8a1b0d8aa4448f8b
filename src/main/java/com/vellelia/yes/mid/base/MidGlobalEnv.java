/*
 * Holds the process-wide middle-tier environment: the meta factory, the plugin class loader, the
 * function implementation maps, the update listeners and a version string. The single instance is
 * never created here. setInstance must be called before getInstance returns anything other than
 * null. unload releases the plugin class loader when the environment is discarded.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IUpdateListener;

import java.io.IOException;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class MidGlobalEnv implements IMidGlobalEnv{
    private IMetaFactory metaFactory;
    private URLClassLoader pluginsClassLoader;
    private ExtMidFuncImplMap extMidFuncImplMap;
    private ExtReportFuncImplMap extReportFuncImplMap;
    /**
     * Created with the object and never replaced, so getListeners always returns this same list.
     */
    private List<IUpdateListener> listeners = new ArrayList<IUpdateListener>();
    private String version = null;
    // 表示当前全局环境的单例
    private static MidGlobalEnv INSTANCE = null;
    
    /**
     * @return 返回执行的 MetaFactory
     */
	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}
	
	public void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}
	
    /**
     * @return 返回插件类加载器
     */
    public URLClassLoader getPluginsClassLoader() {
        return pluginsClassLoader;
    }

    public void setPluginsClassLoader(URLClassLoader pluginsClassLoader) {
        this.pluginsClassLoader = pluginsClassLoader;
    }

    @Override
    public ExtMidFuncImplMap getExtMidFuncImplMap() {
        return extMidFuncImplMap;
    }

    public void setExtMidFuncImplMap(ExtMidFuncImplMap extMidFuncImplMap) {
        this.extMidFuncImplMap = extMidFuncImplMap;
    }
    
    public ExtReportFuncImplMap getExtReportFuncImplMap() {
        return extReportFuncImplMap;
    }

    public void setExtReportFuncImplMap(ExtReportFuncImplMap extReportFuncImplMap) {
        this.extReportFuncImplMap = extReportFuncImplMap;
    }
    
	/**
	 * Returns the live list; adding or removing through it changes the registered listeners
	 * directly.
	 */
	public List<IUpdateListener> getListeners() {
		return listeners;
	}

	/**
	 * Does not check for duplicates, so one listener added twice appears twice.
	 */
	public void addListener(IUpdateListener listener) {
		this.listeners.add(listener);
	}	
	
    @Override
    protected void finalize() throws Throwable {
        // Runs only when the garbage collector finalizes this object, which the JVM does not
        // promise to do.
        LogSvr.getInstance().info(this.getClass().getName() + "is release..");
        super.finalize();
    }
 
    /**
     * Closes the plugin class loader if one was set. An IOException is printed and not rethrown,
     * and the field keeps its reference after closing.
     */
    public void unload() {
        if (this.pluginsClassLoader != null) {
            try {
                this.pluginsClassLoader.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }  
    
    public static void setInstance(MidGlobalEnv globleEnv) {
        INSTANCE = globleEnv;
    }
    
    /**
     * Returns whatever setInstance stored last, which is null before the first call.
     */
    public static MidGlobalEnv getInstance(){
        return INSTANCE;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
