/*
 * Supplies pooled connections through commons-dbcp BasicDataSource. getConnection asks
 * getDataSource for a pool, which is built on first use from the profile's driver, URL,
 * credentials and extra properties. The pool is cached in a static map shared by all instances.
 * Every connection handed out has auto-commit off and read-committed isolation.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * DBCP连接
 * 
 *
 */
public class DbcpConnectionFactory implements IConnectionFactory {

	/**
	 * Keyed by the lowercased profile key, so keys differing only in case share one pool. A pool
	 * built from the first profile's settings is reused even if a later profile with that key
	 * differs.
	 */
	private static ConcurrentHashMap<String, BasicDataSource> dsCache = new ConcurrentHashMap<String, BasicDataSource>();
	
	/**
	 * 根据配置生成数据源
	 * @param profile
	 * @return
	 */
	private BasicDataSource getDataSource(IConnectionProfile profile) {
		String key = profile.getKey().toLowerCase();
		// The check and the put are separate steps, so two threads may both build a source and the
		// first one cached is kept.
		if (!dsCache.containsKey(key)) {
			BasicDataSource ds = new BasicDataSource();
			ds.setDriverClassName(profile.getDriver());
			ds.setUrl(profile.getURL());
			
			String user = profile.getUser();
			String password = profile.getPassword();
			if (user != null) {
				ds.setUsername(user);
				ds.setPassword(password);
			}
			
			// 处理其他连接参数
			String[] extPropNames = profile.getExtPropNames();
			if (extPropNames != null) {
				// Setters are indexed by their name without the "set" prefix, lowercased, so an
				// extra property "maxActive" matches setMaxActive. With overloaded setters, the
				// one seen last in getMethods order is kept.
				Method[] methods = ds.getClass().getMethods();
				HashMap<String, Method> methodMap = new HashMap<String, Method>();
				for (Method method : methods) {
					String methodName = method.getName();
					if (methodName.length() > 3 && methodName.substring(0, 3).equals("set")) {
						methodName = methodName.substring(3).toLowerCase();
						methodMap.put(methodName, method);
					}
				}
				
				for (String extPropName : extPropNames) {
					Method method = methodMap.get(extPropName.toLowerCase());
					if (method == null) continue;
					
					// 先考虑set方法，只有1个参数的情况
					Class<?>[] paramTypes = method.getParameterTypes();
					if (paramTypes == null || paramTypes.length != 1) continue;
					
					// 根据配置信息设置属性
					String extProp = profile.getExtProp(extPropName);
					if (extProp == null || extProp.isEmpty()) continue;
					
					Object v = null;
					Class<?> paramType = paramTypes[0];
					// The string is converted to the setter's parameter type: for example "20"
					// becomes int 20, and "a;b" for a Collection becomes [a, b]. A parse failure
					// here is not caught; it escapes getConnection before anything is cached. A
					// type not listed leaves v null.
					if (paramType == Integer.class || paramType == int.class) {
						v = Integer.parseInt(extProp);
					} else if (paramType == String.class) {
						v = extProp;
					} else if (paramType == BigDecimal.class) {
						v = new BigDecimal(extProp);
					} else if (paramType == Double.class || paramType == double.class) {
						v = Double.parseDouble(extProp);
					} else if (paramType == Long.class || paramType == long.class) {
						v = Long.parseLong(extProp);
					} else if (paramType == Float.class || paramType == float.class) {
						v = Float.parseFloat(extProp);
					} else if (paramType == Boolean.class || paramType == boolean.class) {
						v = Boolean.parseBoolean(extProp);
					} else if (paramType == Collection.class) {
						String[] arr = extProp.split(";");
						ArrayList<String> al = new ArrayList<String>();
						for (String s : arr) {
							al.add(s);
						}
						v = al;
					}
					
					// Errors from the setter itself are printed and skipped, so one bad property
					// does not stop the others.
					try {
						method.invoke(ds, v);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			
			// The source is cached only after all properties are applied.
			dsCache.putIfAbsent(key, ds);
		}
		
		return dsCache.get(key);
	}
	
	/**
	 * 根据配置获取连接
	 */
	@Override
	public Connection getConnection(IConnectionProfile profile) throws Throwable {
		Connection conn = getDataSource(profile).getConnection();
		
		conn.setAutoCommit(false);
		conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		
		return conn;
	}

}
