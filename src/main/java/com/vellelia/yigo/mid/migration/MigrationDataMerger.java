/*
 * Wraps MigrationDataMergerImpl. The constructor builds the implementation once from the context,
 * source document, migration metadata and the two flags, and getChangeData forwards to it to
 * return the merged change data.
 */
package com.vellelia.yigo.mid.migration;

import com.vellelia.yes.mid.migration.MigrationDataMergerImpl;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * 迁移数据合并
 *
 */
public class MigrationDataMerger {
	private MigrationDataMergerImpl impl = null;
	public MigrationDataMerger(DefaultContext context, Document sourceDocument, MetaDataMigration metaDataMigration,
			boolean applyNewOID, boolean userdefinedRule) throws Throwable {
		impl = new MigrationDataMergerImpl(context, sourceDocument, metaDataMigration, applyNewOID, userdefinedRule);
	}
	/**
	 * 获取合并后的变更数据
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public DataTable getChangeData(DefaultContext context) throws Throwable {
		// The caller's context is passed on here, so it need not be the one given to the
		// constructor.
		return impl.getChangeData(context);
	}
}
