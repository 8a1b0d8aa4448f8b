/*
 * Keeps process-wide server values in static fields: work and web app paths, cache names,
 * repeat-login kick flags, debug and service package logging switches, and the way a refused data
 * access is explained. Values last as long as the class is loaded and are shared by every caller.
 */
package com.vellelia.yes.mid.base;

public class SvrInfo {
    private static String workDir = "";
    private static String webappPath = "";
    private static String cacheName = "";
    private static String sessionCacheName = "";
    private static String extendCacheName = "";
    /**
     * Both kick flags default to true, so a repeated login by a user or a guest is kicked off
     * unless set otherwise.
     */
    private static boolean kick = true; // 用户反复登录时，是否T下线
    private static boolean guestKick = true; // 游客反复登录时，是否T下线
    private static boolean needDebug = false; // 服务统计debug信息
    private static boolean logServicePackage = false; // 是否记录服务包日志
    /**
     * How a refused data access is explained (core.properties NoRightInfoType): "complex" checks
     * the rights in detail to say which are missing, which is slow; anything else (the default,
     * "simple") only refuses.
     */
    public static final String NoRightInfoType_Complex = "complex";
    /**
     * Starts as "simple"; any value other than NoRightInfoType_Complex, including null, counts as
     * the simple mode.
     */
    private static String noRightInfoType = "simple";

    
    
    public static String getNoRightInfoType() {
        return noRightInfoType;
    }

    public static void setNoRightInfoType(String type) {
        noRightInfoType = type;
    }

    public static String getWorkDir(){
        return workDir;
    }
    public static void setWorkDir(String path){
        // Sets the log path system property only when it is unset, so a value given at JVM start
        // wins. The work directory is stored either way.
        if (System.getProperty("yigo.log.path") == null) {
            System.setProperty("yigo.log.path", path);// default log location
        }
        workDir = path;
    }
    /**
     * Fills the field that getWebappPath reads.
     */
    public static void setAppPath(String path){
        webappPath = path;
    }
    public static String getWebappPath(){
        return webappPath;
    }
    
    public static boolean isNeedDebug() {
        return needDebug;
    }
    
    public static void setNeedDebug(boolean bNeedDebug) {
        needDebug = bNeedDebug;
    }
    
    public static String getCacheName() {
        return cacheName;
    }
    
    public static void setCacheName(String cacheName) {
        SvrInfo.cacheName = cacheName;
    }
    
    public static boolean kick() {
		return kick;
	}
	
	public static void setKick(boolean kick) {
		SvrInfo.kick = kick;
	}
	
	public static boolean guestKick() {
		return SvrInfo.guestKick;
	}
	
	public static void setGuestKick(boolean guestKick) {
		SvrInfo.guestKick = guestKick;
	}
	
    public static String getSessionCacheName() {
        return sessionCacheName;
    }
    
    public static void setSessionCacheName(String sessionCacheName) {
        SvrInfo.sessionCacheName = sessionCacheName;
    }
    
    public static String getExtendCacheName() {
        return extendCacheName;
    }
    
    public static void setExtendCacheName(String extendCacheName) {
        SvrInfo.extendCacheName = extendCacheName;
    }
    
    public static void setLogServicePackage(boolean log) {
        logServicePackage = log;
    }
    
    public static boolean getLogServicePackage() {
        return logServicePackage;
    }
}
