/*
 * Holds server-wide settings: DSN encryption and key values, master flags, activation validation
 * levels, certificate settings, session and ticket timing, deployment and node identity, security
 * level, hot deploy switches, password policy values and factory class names. One shared instance
 * is created lazily by getInstance. getInstance(true) swaps in a fresh object at field defaults,
 * and holders of the old object keep seeing old values.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.meta.deploy.MetaDeploy;

import java.util.ArrayList;
import java.util.List;

/**
 * 与服务器环境有关的全局性配置
 */
public class ServerSetting {
    /**
     * Starts false, so DSN strings are taken as plain text until setEncryptDSN(true) is called.
     */
    private boolean encryptDSN = false;
    private String dsnPKL = ""; //保存计算生成的PrimaryKey，该 PrimaryKey 用来加解密只码信息
    private boolean fileSessionPKL = false; //此开关置为true，SessionPKL将存放在文件中
    private String sessionPKL = ""; //此开关置为false，SessionPKL存储在函数中，该函数需要实现IGetSessionPKL接口，接口类全名称在下一项
    /**
     * Both master flags default to true, so a fresh instance behaves as a master node until told
     * otherwise.
     */
    private boolean isMaster = true;
    private boolean masterOnly=true;

    /**
     * Created with the object, so getValidateLevels never returns null, and addValidateLevel keeps
     * it free of duplicates.
     */
    private List<Integer> validateLevels = new ArrayList<Integer>(); //需要进行激活验证的级别
    private String validateCreator = null; //验证引擎的Creator,UI策略，Form策略扩展必须实现此类的接口
    private String certificatePath = null; //证书路径
    private String certificateWarehouseCreator = null; //证书仓库单例Creator,此单例必须实现CertificateWarehouse接口
    
    private Long sessionKeepTime = 0L;//上次访问后，一个SessionID继续保持有效的时间（ms）为0代表不失效
    private Long ticketIDClearPeriod = 1800L;//单位是秒，服务器多长时间检测一次过期的ticketID，并删掉过时的ticketID 默认是半小时一次
    
    private String passwordRule;
    
    private MetaDeploy deploy = null; // 部署
    /**
     * These node fields default to "" rather than null, so an unset value reads as an empty
     * string.
     */
    private String nodePort = ""; // 节点-节点之间通信的端口
    private String statusReceiverPort = "";
    private String nodeInstanceID = ""; // 节点的名称，用来唯一标识服务器
    
    // 定义安全级别
    private int securityLevel = 0;
    /**
     * Hot deploy and its test mode are both off by default and are set independently.
     */
    private boolean supportHotDeploy = false;
    private boolean allowHotDeployTest = false;// 是否允许热部署测试方式
    private boolean useVariant = false;
    /**
     * Both password values default to null, and the boxed getters can return null, so callers must
     * check before unboxing to int.
     */
    private Integer passwordDuration = null; // 密码有效期
    private Integer passwordHistorySize = null; // 不能重复使用的历史密码个数
    private String schemaCreateFactory = null; // 建表接口的实现类，空时用MidSchemaCreateFactory
    private String schemaCheckFactory = null; // 表检查接口的实现类，空时用MidSchemaCheckFactory
    private String dsnFactory = null; // DSNFactory的实现类，空时用DefaultDSNFactory

    /**
     * 设置从配置文件中读取的数据库连接字串是加密的
     */
    public void setEncryptDSN(boolean value){
        this.encryptDSN = value;
    }
    
    /**
     * 是否加密的数据库配置
     */
    public boolean isEncryptDSN(){
        return this.encryptDSN;
    }

    /**
     * 设置用于加解密数据库连接串的PKL
     */
    public void setDSNPKL(String value){
        this.dsnPKL = value;
    }
    
    /**
     * 获取用于加解密数据库连接串的PKL
     */
    public String getDSNPKL(){
        return this.dsnPKL;
    }
    
    /**
     * 设置此开关置为true，SessionPKL将存放在文件中
     */
    public void setFileSessionPKL(boolean value){
        this.fileSessionPKL = value;
    }
    /**
     * 是否将SessionPKL本地存储到文件中
     */
    public boolean isFileSessionPKL(){
        return this.fileSessionPKL;
    }
    
    /**
     * 上面开关置为false，SessionPKL存储在函数中，该函数需要
     * 实现IGetSessionPKL接口
     */
    public void setSessionPKL(String value){
        this.sessionPKL = value;
    }
    
    public String getSessionPKL(){
        return this.sessionPKL;
    }
    public void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public boolean isMaster() {
        return isMaster;
    }
    
    /**
     * Autoboxes the int and compares with Integer.equals, so adding 2 twice stores one entry;
     * levels keep the order of first addition.
     */
    public void addValidateLevel(int i) {
        if (!this.validateLevels.contains(i)) {
            this.validateLevels.add(i);
        }
    }
    
    /**
     * Returns the live list, so callers that add to it bypass the duplicate check in
     * addValidateLevel.
     */
    public List<Integer> getValidateLevels() {
        return this.validateLevels;
    }
    
    public boolean containsValidateLevel(int i) {
        return this.validateLevels.contains(i);
    }

    public void setValidateCreator(String validateCreator) {
        this.validateCreator = validateCreator;
    }

    public String getValidateCreator() {
        return validateCreator;
    }
    
    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public void setCertificateWarehouseCreator(
            String certificateWarehouseCreator) {
        this.certificateWarehouseCreator = certificateWarehouseCreator;
    }

    public String getCertificateWarehouseCreator() {
        return certificateWarehouseCreator;
    }

	/**
	 * Accepts a boxed Long, so null can be stored and later returned by getSessionKeepTime in
	 * place of the 0 default.
	 */
	public void setSessionKeepTime(Long sessionKeepTime) {
		this.sessionKeepTime = sessionKeepTime;
	}

	public Long getSessionKeepTime() {
		return sessionKeepTime;
	}

    public void setTicketIDClearPeriod(Long ticketIDClearPeriod) {
        this.ticketIDClearPeriod = ticketIDClearPeriod;
    }

    public Long getTicketIDClearPeriod() {
        return ticketIDClearPeriod;
    }

    public boolean isMasterOnly() {
        return masterOnly;
    }

    public void setMasterOnly(boolean masterOnly) {
        this.masterOnly = masterOnly;
    }
    
    public void setPasswordRule(String passwordRule) {    	
    	this.passwordRule = passwordRule;
	}
    
    public String getPasswordRule() {
		return this.passwordRule;
	}

    public void setDeploy(MetaDeploy deploy){
        this.deploy = deploy;
    }
    public MetaDeploy getDeploy(){
        return this.deploy;
    }

    public void setNodePort(String nodePort) {
        this.nodePort = nodePort;
    }

    public String getNodePort() {
        return nodePort;
    }

    public void setStatusReceiverPort(String statusReceiverPort) {
        this.statusReceiverPort = statusReceiverPort;
    }

    public String getStatusReceiverPort() {
        return statusReceiverPort;
    }

    public void setNodeInstanceID(String nodeInstanceID) {
        this.nodeInstanceID = nodeInstanceID;
    }

    public String getNodeInstanceID() {
        return nodeInstanceID;
    }
    
    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }
    
    public boolean isSupportHotDeploy() {
        return supportHotDeploy;
    }

    public void setSupportHotDeploy(boolean supportHotDeploy) {
        this.supportHotDeploy = supportHotDeploy;
    }
    
    public boolean isAllowHotDeployTest() {
        return allowHotDeployTest;
    }

    public void setAllowHotDeployTest(boolean allowHotDeployTest) {
        this.allowHotDeployTest = allowHotDeployTest;
    }    

    public boolean isUseVariant() {
		return useVariant;
	}

	public void setPasswordDuration(Integer passwordDuration) {
		this.passwordDuration = passwordDuration;
	}

	public Integer getPasswordDuration() {
		return passwordDuration;
	}

	public void setPasswordHistorySize(Integer passwordHistorySize) {
		this.passwordHistorySize = passwordHistorySize;
	}

	public Integer getPasswordHistorySize() {
		return passwordHistorySize;
	}

	public void setSchemaCreateFactory(String schemaCreateFactory) {
		this.schemaCreateFactory = schemaCreateFactory;
	}

	public String getSchemaCreateFactory() {
		return schemaCreateFactory;
	}

	public void setSchemaCheckFactory(String schemaCheckFactory) {
		this.schemaCheckFactory = schemaCheckFactory;
	}

	public String getSchemaCheckFactory() {
		return schemaCheckFactory;
	}

	public void setDSNFactory(String dsnFactory) {
		this.dsnFactory = dsnFactory;
	}

	public String getDSNFactory() {
		return dsnFactory;
	}

	public void setUseVariant(boolean useVariant) {
		this.useVariant = useVariant;
	}

	/**
	 * Stays null until the first getInstance call and is replaced only by getInstance(true).
	 */
	private static ServerSetting instance = null;
    public static ServerSetting getInstance(){
        if(instance == null)
            instance = new ServerSetting();
        return instance;
    }

    /**
     * With reset the shared instance is made anew, so settings read again (a restart of the
     * start) begin from the defaults.
     */
    public static ServerSetting getInstance(boolean reset) {
        if (reset) {
            // Replaces the field before delegating, so the no-argument getInstance sees a non-null
            // instance and returns the new object.
            instance = new ServerSetting();
        }
        return getInstance();
    }
}
