/*
 * Connection factory whose getConnection ignores the profile and returns null on every call.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

/**
 * JNDI连接
 * 
 *
 */
public class JndiConnectionFactory implements IConnectionFactory {

	/**
	 * 根据配置获取JNDI连接
	 */
	@Override
	public Connection getConnection(IConnectionProfile profile) throws Throwable {
		return null;
	}

}
