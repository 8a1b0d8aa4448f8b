/*
 * Supplies JDBC connections from Atomikos XA data sources. It creates one per lowercased DSN key
 * on first use and keeps it in a static map shared by all instances. A Druid XA driver name gets
 * an inner Druid pool configured with the profile's second extra-property group, while other
 * drivers are configured through XA properties. Each returned connection is set to manual commit
 * and read-committed isolation.
 */
package com.vellelia.yes.mid.connection;

import com.alibaba.druid.pool.xa.DruidXADataSource;
import com.atomikos.jdbc.AtomikosDataSourceBean;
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
import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XAConnectionFactory implements IConnectionFactory {
	private static final Logger logger = LoggerFactory.getLogger(XAConnectionFactory.class);

	private static Map<String, AtomikosDataSourceBean> dsCache = Collections.synchronizedMap(new HashMap<String, AtomikosDataSourceBean>());

	private DataSource getDataSource(IConnectionProfile key) {
		String dsnKey = key.getKey().toLowerCase();
		logger.debug("getDataSource..DSN:{} 线程：{}", dsnKey, Thread.currentThread().getId());
		// The unlocked get skips locking once a bean is cached, and the containsKey check under
		// the lock stops two threads from building beans for one key. The first profile seen for a
		// key, in any letter case, fixes its settings.
		if (dsCache.get(dsnKey) == null) {
			synchronized (dsCache) {
				if (dsCache.containsKey(dsnKey) == false) {
					logger.debug("getDataSource..创建");
					final String driver = key.getDriver().trim();
					AtomikosDataSourceBean ds = new AtomikosDataSourceBean();
					ds.setUniqueResourceName(dsnKey);
					if (driver.equals("com.alibaba.druid.pool.xa.DruidXADataSource")) {
						DruidXADataSource druidDS = new DruidXADataSource();
						druidDS.setUrl(key.getURL());
						druidDS.setUsername(key.getUser());
						druidDS.setPassword(key.getPassword());
						// Set before applyExtProps so that a maxActive entry in the second group
						// can override 200.
						druidDS.setMaxActive(200);
						applyExtProps(druidDS, key, 2);
						ds.setXaDataSourceClassName(driver);
						ds.setXaDataSource(druidDS);

					} else {
						ds.setXaDataSourceClassName(driver);
						Properties properties = new Properties();
						int dbType = key.getDBType();
						final String urlName;
						// 4 = MySQL
						if (dbType == 4) {
							urlName = "url";
						} else {
							urlName = "URL";
						}
						properties.put(urlName, key.getURL());
						properties.put("password", key.getPassword());
						ds.setMinPoolSize(10);
						ds.setMaxPoolSize(300);
						properties.put("user", key.getUser());
						if (dbType == 4) {
							properties.put("pinGlobalTxToPhysicalConnection", "true");
						}
						ds.setXaProperties(properties);

					}
					// Applied last in both branches, so first-group entries such as maxPoolSize
					// override the sizes set above.
					applyExtProps(ds, key, 1);
					dsCache.put(dsnKey, ds);
				}
			}
		}
		return dsCache.get(dsnKey);
	}

	/**
	 * 设置额外的参数,根据反射,以及参数是以";"隔开的
	 * 
	 * @param groupNo
	 *            1表示第一组的额外参数,2表示第二组
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void applyExtProps(DataSource ds, IConnectionProfile key, int groupNo) {
		String[] arrExtProps;
		if (groupNo == 1) {
			arrExtProps = key.getExtPropNames();
		} else {
			arrExtProps = ((MdbConnectionProfile) key).getExtPropNames2();
		}
		if (arrExtProps != null) {
			Method[] methods = ds.getClass().getMethods();
			HashMap<String, Method> map = new HashMap<String, Method>();

			String propName = null;
			Method method = null;
			Class[] clsArr = null;
			Class type = null;
			Object value = null;
			for (int i = 0, len = methods.length; i < len; i++) {
				propName = methods[i].getName();
				if ((propName.length() > 3) && (propName.substring(0, 3).equals("set"))) {
					// Overloaded setters share one key, so only the last one seen is kept.
					map.put(propName.substring(3).toLowerCase(), methods[i]);
				}
			}
			for (int i = 0, len = arrExtProps.length; i < len; i++) {
				method = map.get(arrExtProps[i].toLowerCase());
				if (method != null) {
					clsArr = method.getParameterTypes();
					if (clsArr == null || clsArr.length != 1) {
						continue;
					}
					String strValue;
					if (groupNo == 1) {
						strValue = key.getExtProp(arrExtProps[i]);
					} else {
						strValue = ((MdbConnectionProfile) key).getExtProp2(arrExtProps[i]);
					}
					// Null or empty values are skipped, and that setter is not called.
					if (strValue != null && !strValue.isEmpty()) {
						type = clsArr[0];
						value = null;
						// A parameter type not listed here leaves value null, and the setter is
						// then called with null.
						if (type == Integer.class || type == int.class) {
							value = Integer.parseInt(strValue);
						} else if (type == String.class) {
							value = strValue;
						} else if (type == BigDecimal.class) {
							value = new BigDecimal(strValue);
						} else if (type == Double.class || type == double.class) {
							value = Double.parseDouble(strValue);
						} else if (type == Long.class || type == long.class) {
							value = Long.parseLong(strValue);
						} else if (type == Float.class || type == float.class) {
							value = Float.parseFloat(strValue);
						} else if (type == Boolean.class || type == boolean.class) {
							value = Boolean.parseBoolean(strValue);
						} else if (type == Collection.class) {
							// "a;b" becomes a list holding "a" and "b".
							String[] split = strValue.split(";");
							int length = split.length;
							Collection collection = new ArrayList();
							for (int i1 = 0; i1 < length; i1++) {
								collection.add(split[i1]);
							}
							value = collection;
						}

						// A failed call is only logged at debug level, and the remaining
						// properties are still applied.
						try {
							method.invoke(ds, value);
						} catch (Throwable e) {
							logger.debug(e.getMessage());
						}
					}
				}
			}
		}
	}

	@Override
	public Connection getConnection(IConnectionProfile key) throws Exception {
		DataSource ds = this.getDataSource(key);

		logger.debug("getConnection..DSN:{} dsHashCode:{}", key.getKey(), ds.hashCode());
		Connection con = ds.getConnection();
		if (con.getAutoCommit()) {
			con.setAutoCommit(false);
		}
		if (con.getTransactionIsolation() != Connection.TRANSACTION_READ_COMMITTED) {
			con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		}
		return con;
	}

}
