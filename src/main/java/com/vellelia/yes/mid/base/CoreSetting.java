/*
 * Holds the core engine settings: the application key and id, the solution path and the solution
 * list, the plugin source path, the data source collection and the values read from
 * core.properties. One shared instance is reached through getInstance and created lazily on first
 * use. getInstance(true) replaces it with a fresh object at default values. Code that still holds
 * the old instance keeps the old values, so after a reset each caller should fetch the instance
 * again.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.env.ResolverProfile;

import java.util.List;

/**
 * 与核心引擎相关的配置信息
 */
public class CoreSetting {
    private String solutionPath = null;
    /**
     * Defaults to the empty string rather than null, as does appID, so callers get "" until a
     * value is set.
     */
    private String appKey = "";
    private String appID = "";
    /**
     * Created in the constructor, so getDSNCollection on any instance never returns null.
     */
    private DSNItemCollection dsnCollection = null;
    
    private List<ResolverProfile> solutions = null;
    
    // 插件工程信息
    private String pluginsSourcePath = null;

    // core.properties: RightChkLevel, DictMatchUpper, DSN, DEFAULT, DefaultArchiveDSN, LOGSVR,
    // AUTHORITYIMPL, STRUCTUREDAUTHORITYIMPL, LOCKIMPL (set by SystemPropertiesInit)
    private String rightChkLevel = null;
    private boolean dictMatchUpper = false;
    private String dsn = null;
    private String defaultDSN = null;
    private String defaultArchiveDSN = null;
    private String logSvr = null;
    private String authorityImpl = null;
    private String structuredAuthorityImpl = null;
    private String lockImpl = null;
    // class name of the meta config resolver (MetaResolverFactoryBuilder); null = chosen by url
    private String configResolver = null;
    
    /**
     * Shared instance behind getInstance; it stays null until the first call.
     */
    private static CoreSetting INSTANCE = null;
    public CoreSetting(){
        this.dsnCollection = new DSNItemCollection();
    }
    
    /**
     * 设置应用程标识
     */
    public void setAppKey(String value){
        this.appKey = value;
    }

    /**
     * 获取应用程标识
     */
    public String getAppKey(){
        return this.appKey;
    }
    
    /**
     * 获取Appid
     */
    public String getAppID() {
        return appID;
    }

    /**
     * 设置AppID
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }
    
    public void setSolutionPath(String solutionPath){
        this.solutionPath = solutionPath;
    }
    public String getSolutionPath(){
        return this.solutionPath;
    }
    
    public DSNItemCollection getDSNCollection(){
        return this.dsnCollection;
    }
    

    public List<ResolverProfile> getSolutions() {
        return solutions;
    }

    public void setSolutions(List<ResolverProfile> solutions) {
        this.solutions = solutions;
    }
    

    /**
     * @return 返回插件的原码工程地址
     */
    public String getPluginsSourcePath() {
        return pluginsSourcePath;
    }    
    /**
     * 设置插件的源码地址
     */    
    public void setPluginsSourcePath(String pluginsSourcePath) {
        this.pluginsSourcePath = pluginsSourcePath;
    }    

    /**
     * Returns true only for a non-null list with two or more entries; a null list, an empty list
     * and a single solution all give false.
     */
    public boolean hasMultipleSolutions() {
        if (this.solutions != null && this.solutions.size() > 1) {
            return true;
        }
        return false;
    }

    public String getRightChkLevel() {
        return rightChkLevel;
    }

    public void setRightChkLevel(String rightChkLevel) {
        this.rightChkLevel = rightChkLevel;
    }

    public boolean isDictMatchUpper() {
        return dictMatchUpper;
    }

    public void setDictMatchUpper(boolean dictMatchUpper) {
        this.dictMatchUpper = dictMatchUpper;
    }

    public String getDSN() {
        return dsn;
    }

    public void setDSN(String dsn) {
        this.dsn = dsn;
    }

    public String getDefaultDSN() {
        return defaultDSN;
    }

    public void setDefaultDSN(String defaultDSN) {
        this.defaultDSN = defaultDSN;
    }

    public String getDefaultArchiveDSN() {
        return defaultArchiveDSN;
    }

    public void setDefaultArchiveDSN(String defaultArchiveDSN) {
        this.defaultArchiveDSN = defaultArchiveDSN;
    }

    public String getLogSvr() {
        return logSvr;
    }

    public void setLogSvr(String logSvr) {
        this.logSvr = logSvr;
    }

    public String getAuthorityImpl() {
        return authorityImpl;
    }

    public void setAuthorityImpl(String authorityImpl) {
        this.authorityImpl = authorityImpl;
    }

    public String getStructuredAuthorityImpl() {
        return structuredAuthorityImpl;
    }

    public void setStructuredAuthorityImpl(String structuredAuthorityImpl) {
        this.structuredAuthorityImpl = structuredAuthorityImpl;
    }

    public String getLockImpl() {
        return lockImpl;
    }

    public void setLockImpl(String lockImpl) {
        this.lockImpl = lockImpl;
    }

    public String getConfigResolver() {
        return configResolver;
    }

    public void setConfigResolver(String configResolver) {
        this.configResolver = configResolver;
    }
    
    /**
     * Creates the instance on the first call and returns that same object on later calls, until
     * getInstance(true) replaces it.
     */
    public static CoreSetting getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CoreSetting();
        }
        return INSTANCE;
    }

    /**
     * With reset the shared instance is made anew, so settings read again (a restart of the
     * start) begin from the defaults.
     */
    public static CoreSetting getInstance(boolean reset) {
        if (reset) {
            INSTANCE = new CoreSetting();
        }
        // Delegates after the optional reset, so both overloads return the object now held in
        // INSTANCE.
        return getInstance();
    }
    
}
