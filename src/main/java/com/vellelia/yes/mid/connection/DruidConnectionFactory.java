/*
 * Hands out JDBC connections from Druid pools, one pool per profile key, cached statically under
 * the lower-cased key. On first request a pool is built from the profile's driver, URL and
 * credentials with at most 200 active connections. Extension properties are then applied by
 * reflection, each name matched case-insensitively to a "set" method of the pool. Every connection
 * handed out is put into manual-commit mode with READ_COMMITTED isolation.
 */
package com.vellelia.yes.mid.connection;

import com.alibaba.druid.pool.DruidDataSource;
import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DruidConnectionFactory implements IConnectionFactory {

	/**
	 * Keys are lower-cased, so "Main" and "MAIN" share one pool.
	 */
	private static Map<String, DruidDataSource> dsCache = Collections.synchronizedMap(new HashMap<String, DruidDataSource>());

	private DruidDataSource getDataSource(IConnectionProfile connProfile) {
		String key = connProfile.getKey().toLowerCase();
		// The containsKey check and the later put are separate steps. The final get returns
		// whichever pool was put last.
		if (!dsCache.containsKey(key)) {
			DruidDataSource ds = new DruidDataSource();
			ds.setDriverClassName(connProfile.getDriver());
			ds.setUrl(connProfile.getURL());
			String user = connProfile.getUser();
			String password = connProfile.getPassword();
			// The password is applied only together with a user. A null user leaves both unset.
			if (user != null) {
				ds.setUsername(user);
				ds.setPassword(password);
			}
			ds.setMaxActive(200);

			String[] extPropNames = connProfile.getExtPropNames();
			if (extPropNames != null) {
				// Setters are indexed by name without "set", lower-cased: setMaxWait becomes
				// "maxwait". For overloaded setters the last one in getMethods order wins, and
				// that order is unspecified.
				Method[] methodes = ds.getClass().getMethods();
				HashMap<String, Method> map = new HashMap<>();
				String name = null;
				for (Method m : methodes) {
					name = m.getName();
					if (name.length() > 3 && name.substring(0, 3).equals("set")) {
						map.put(name.substring(3).toLowerCase(), m);
					}
				}
				Method tempM = null;
				Class<?>[] clazzes = null;
				Class<?> clazz = null;
				String tempStr = null;
				// A name is skipped when it has no setter, when its setter does not take exactly
				// one parameter, or when its value is null or empty.
				for (String name_ : extPropNames) {
					tempM = map.get(name_.toLowerCase());
					if (tempM == null) {
						continue;
					}
					clazzes = tempM.getParameterTypes();
					if (clazzes == null || clazzes.length != 1) {
						continue;
					}
					tempStr = connProfile.getExtProp(name_);
					if (tempStr == null || tempStr.isEmpty()) {
						continue;
					}
					clazz = clazzes[0];
					Object v = null;
					// The value is converted by the setter's parameter type. For example, "60000"
					// for an int setter becomes Integer 60000. A malformed number throws
					// NumberFormatException. An unlisted type leaves v null, and invoking a
					// primitive setter with null fails inside invoke.
					if (clazz == Integer.class || clazz == int.class) {
						v = Integer.parseInt(tempStr);
					} else if (clazz == String.class) {
						v = tempStr;
					} else if (clazz == BigDecimal.class) {
						v = new BigDecimal(tempStr);
					} else if (clazz == Double.class || clazz == double.class) {
						v = Double.parseDouble(tempStr);
					} else if (clazz == Long.class || clazz == long.class) {
						v = Long.parseLong(tempStr);
					} else if (clazz == Float.class || clazz == float.class) {
						v = Float.parseFloat(tempStr);
					} else if (clazz == Boolean.class || clazz == boolean.class) {
						v = Boolean.parseBoolean(tempStr);
					} else if (clazz == Collection.class) {
						// A Collection parameter gets the ';'-separated parts: "a;b" becomes [a,
						// b].
						String[] arrStr = tempStr.split(";");
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0, size = arrStr.length; i < size; i++) {
							list.add(arrStr[i]);
						}
						v = list;
					}
					try {
						tempM.invoke(ds, v);
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}
			}
			// The pool is cached only after every property is applied. A failure above leaves
			// nothing cached, so the next call builds again.
			dsCache.put(key, ds);
		}
		return dsCache.get(key);
	}

	@Override
	public Connection getConnection(IConnectionProfile connProfile) throws Exception {
		Connection conn = null;
		try {
			DruidDataSource ds = this.getDataSource(connProfile);
			conn = ds.getConnection();
			// Each setting is changed only when it differs, whatever state the pooled connection
			// comes back in.
			if (conn.getAutoCommit()) {
				conn.setAutoCommit(false);
			}

			if (conn.getTransactionIsolation() != Connection.TRANSACTION_READ_COMMITTED) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			}

			return conn;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
