/*
 * Hands out NoSQL connections, either without arguments or built from a Properties object.
 */
package com.vellelia.yigo.mid.nosql;

import java.util.Properties;

/**
 * nosql连接工厂
 *
 */
public interface IConnectionFactory {

	public Connection getConnection();

	public Connection getConnection(Properties properties);

}
