/*
 * Mutable holder of the settings a connection factory reads: key, connection type, database type,
 * driver, URL, user, password, optional factory class name, version text and a map of extra named
 * properties. Setters fill it and the IConnectionProfile getters return the values unchanged. Only
 * the extra-property map has extra handling: it is created on first add, and while it is absent
 * its getters return null.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.util.HashMap;

/**
 * 连接属性
 * 
 *
 */
public class ConnectionProfile implements IConnectionProfile {
	//连接类型
	public static final String S_JDBC = "jdbc";
	public static final String S_DBCP = "dbcp";
	public static final String S_JNDI = "jndi";
	private String key = null;
	/**
	 * Stored as an int defaulting to 0; nothing in this class maps it to or from the string
	 * constants above.
	 */
	private int connectionType = 0;
	/**
	 * Stays -1 until setDBType is called.
	 */
	private int dbType = -1;
	private String driver = "";
	private String url = "";
	private String user = "";
	private String password = "";
	private HashMap<String, String> extPropMap = null;
	private String connectionFactoryClazz = null;			//扩展连接类型工厂类名
	private String versionInfo = "";						//版本信息
	
	/**
	 * 构造代码
	 */
	public ConnectionProfile() {
		
	}
	
	/**
	 * 设置标识符
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * 获取数据连接标识
	 */
	@Override
	public String getKey() {
		return key;
	}
	
	/**
	 * 设置连接类型
	 * @param connectionType
	 */
	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}
	
	/**
	 * 获取连接类型，分为JDBC,JNDI,DBCP等
	 */
	@Override
	public int getConnectionType() {
		return connectionType;
	}

	/**
	 * 设置数据库类型
	 * @param dbType
	 */
	public void setDBType(int dbType) {
		this.dbType = dbType;
	}
	
	/**
	 * 获取数据库类型
	 */
	@Override
	public int getDBType() {
		return dbType;
	}
	
	/**
	 * 设置驱动类
	 * @param driver
	 */
	public void setDriver(String driver) {
		this.driver = driver;
	}
	
	/**
	 * 获取数据库驱动类名，用于JDBC连接
	 */
	@Override
	public String getDriver() {
		return driver;
	}
	
	/**
	 * 设置连接字符串
	 * @param url
	 */
	public void setURL(String url) {
		this.url = url;
	}
	
	/**
	 * 获取数据库连接串，用于JDBC连接
	 */
	@Override
	public String getURL() {
		return url;
	}
	
	/**
	 * 设置用户名
	 * @param user
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * 获取用户名
	 */
	@Override
	public String getUser() {
		return user;
	}
	
	/**
	 * 设置密码
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * 获取密码 
	 */
	@Override
	public String getPassword() {
		return password;
	}
	
	/**
	 * 添加扩展属性
	 * @param name
	 * @param value
	 */
	public void addExtProp(String name, String value) {
		// The map is created lazily, so a profile with no extra properties keeps it null; a
		// repeated name overwrites the earlier value.
		if (extPropMap == null) extPropMap = new HashMap<String, String>();
		extPropMap.put(name, value);
	}
	
	/**
	 * 获取扩展属性
	 */
	@Override
	public String getExtProp(String name) {
		if (extPropMap != null) return extPropMap.get(name);
		return null;
	}
	
	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	/**
	 * 获取扩展属性的名字
	 */
	@Override
	public String[] getExtPropNames() {
		// Returns a fresh array of the names in HashMap order, or null rather than an empty array
		// when nothing was ever added, so callers must check for null.
		if (extPropMap != null) return extPropMap.keySet().toArray(new String[0]);
		return null;
	}
	
	/**
	 * 设置扩展属性
	 * @param extPropMap
	 */
	public void setExtPropMap(HashMap<String, String> extPropMap) {
		// Stores the given map itself, so later addExtProp calls write into the caller's map, and
		// passing null clears every extra property.
		this.extPropMap = extPropMap;
	}

	/**
	 * 设置扩展连接类型工厂类名
	 * @param connectionFactoryClazz
	 */
	public void setConnectionFactoryClazz(String connectionFactoryClazz) {
		this.connectionFactoryClazz = connectionFactoryClazz;
	}
	
	/**
	 * 获取扩展连接类型工厂类名
	 */
	@Override
	public String getConnectionFactoryClazz() {
		return connectionFactoryClazz;
	}
	
}
