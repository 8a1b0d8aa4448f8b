/*
 * Runs database schema maintenance by handing the schema provider and database manager to
 * ERPSchemaMaintance. It logs the start and the end, and on any exception it logs the error and
 * rethrows it, so the caller still sees the failure.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintance;
import com.vellelia.yigo.mid.connection.IDBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPServerDBMaintance implements DBMaintance {

	private static final Logger logger = LoggerFactory.getLogger(ERPSchemaMaintance.class);

	@Override
	public void maintance(ISchemaProvider schemaProvider, IDBManager db) throws Throwable {
		try {
			logger.info("数据库维护开始...");
			new ERPSchemaMaintance(schemaProvider).maintance(db);
			logger.info("数据库维护结束...");
		} catch (Exception e) {
			logger.error("数据库维护出错...", e);
			throw e;
		}
	}
}
