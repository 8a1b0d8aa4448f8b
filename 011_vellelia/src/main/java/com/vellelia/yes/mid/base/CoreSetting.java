package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.env.ResolverProfile;

import java.util.List;

/**
 * 与核心引擎相关的配置信息
 */
public class CoreSetting {
    private String solutionPath = null;
    /**
     * appKey and appID default to empty strings, not null.
     */
    private String appKey = "";
    private String appID = "";
    private DSNItemCollection dsnCollection = null;
    
    private List<ResolverProfile> solutions = null;
    
    // 插件工程信息
    private String pluginsSourcePath = null;
    
    private static CoreSetting INSTANCE = null;
    /**
     * Every instance starts with its own empty DSN collection, so getDSNCollection never returns
     * null.
     */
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
     * Only more than one configured solution counts. A null list or a single entry returns false.
     */
    public boolean hasMultipleSolutions() {
        if (this.solutions != null && this.solutions.size() > 1) {
            return true;
        }
        return false;
    }
    
    /**
     * The shared instance is created on first call. The constructor is public, so other instances
     * can exist that this method never returns.
     */
    public static CoreSetting getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CoreSetting();
        }
        return INSTANCE;
    }
    
}
