/*
 * Describes one database data source: its connection type, database type, driver class name, URL,
 * user, password and custom factory names. It also holds free-form extension properties in a
 * lazily created map. Until a setter runs, the numeric fields read as -1 and the string fields as
 * null.
 */
package com.vellelia.yes.mid.base;

import java.util.HashMap;

/**
 * Yi.go系统中与数据库连接信息
 * 每个Meta中可以有多个数据源,不同的数据源,代表连接不同的数据库
 */
public class DBDSNItem extends DSNItem{
    /**
     * -1 marks a type that was never set, and dbType uses -1 the same way; no other value is given
     * meaning here.
     */
    private int connectionType = -1;//数据库连接信息的类型
    private int dbType = -1; //数据库的类型
    private String driver = null; //数据库驱动程序
    
    private String url = null; //数据库的地址
    private String user = null; //连接数据库的用户名
    private String password = null;//连接数据库的密码
    /**
     * Stays null until the first addExtProp call, so each reader below must handle a map that does
     * not exist yet.
     */
    private HashMap<String,String> extPropMap = null;//其他的拓展属性

    //定制化相关
    private String dbFactory = null;
    private String connectionFactory = null;
    
    public void setConnectionType(int connectionType){
    	this.connectionType = connectionType;
    }
    
    public int getConnectionType(){
    	return this.connectionType;
    }
    
    public void setDBType(int dbType){
        this.dbType = dbType;
    }
    
    @Override
    public int getDBType(){
        return this.dbType;
    }
    
    /**
     * 设置数据库的驱动程序
     * @param driver 数据库默认驱动程序的类名
     */
    public void setDriver(String driver){
        this.driver = driver;
    }
    
    /**
     * 获取数据库的驱动程序
     * @return 返回数据库驱动程序类名
     */
    public String getDriver(){
        return this.driver;
    }
    
    /**
     * 设置数据库应用访问地址（包括数据当前数据库）
     * @param url 数据库访问地址
     */
    public void setURL(String url){
        this.url = url;
    }
    
    /**
     * 获取数据库访问地址
     * @return 返回数据库访问地址
     */
    public String getURL(){
        return this.url;
    }
    
    /**
     * 设置访问数据库的用户名
     * @param user 用户名
     */
    public void setUser(String user){
        this.user = user;
    }
     
    /**
     * 获取访问数据库的标识用户名
     * @return 返回用户名
     */
    public String getUser(){
        return this.user;
    }

    /**
     * 设置访问数据库的密码
     * @param password 密码
     */
    public void setPassword(String password){
        this.password = password;
    }
    
    /**
     * 获取访问数据库的密码
     * @return 返回密码
     */
    public String getPassword(){
        return this.password;
    }
    
    /**
     * 添加一个数据库连接的扩展属性信息
     */
    public void addExtProp(String name, String value){
        // Creates the map on the first call. A second value for the same name replaces the first.
        if(this.extPropMap == null)
            this.extPropMap = new HashMap<String, String>();
        this.extPropMap.put(name, value);
    }
    /**
     * 获取数据源设定的某项扩展属性
     */
    public String getExtProp(String name){
        // Returns null both when no property was ever added and when the name is absent, so the
        // two cases can't be told apart.
        if(this.extPropMap != null)
            return this.extPropMap.get(name);
        return null;
    }
    
    /**
     * 获取所有扩展属性名称
     * @return 返回所有定义的扩展属性名称
     */
    public String[] getExtPropNames(){
        // Copies the key set into a new array, whose order follows the HashMap.
        if(this.extPropMap != null){
            return this.extPropMap.keySet().toArray(new String[0]);
        }
        // Returns null, not an empty array, when no property was added, so callers must check
        // before they iterate.
        return null;
    }
    /** 获取扩展属性字典*/
    public HashMap<String,String> getExtPropMap(){
    	// Returns the live map, or null before any addExtProp call; changes made through it affect
    	// this item.
    	return this.extPropMap;
    }
    
    /**
     * 设置DBFactory信息
     */
    public void setDBFactory(String value){
        this.dbFactory = value;
    }
    
    /**
     * 获取DBFactory信息
     */
    public String getDBFactory(){
        return this.dbFactory;
    }
    /**
     * 设置连接工厂的名字
     * @param value 连接工厂名
     */
    public void setConnectionFactory(String value){
        this.connectionFactory = value;
    }
    /**
     * 获取连接工厂名
     */
    public String getConnectionFactory(){
        return this.connectionFactory;
    }
}
