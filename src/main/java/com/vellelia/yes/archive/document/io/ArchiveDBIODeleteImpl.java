/*
 * Deletes one document through the data-object delete path, then runs data feedback and data
 * migration for it with the delete flag set. Objects of secondary type 3 or 5 may be deleted only
 * when the main table's first row has enable equal to -1. Type 3 objects must also have no rows in
 * the bound table whose parentid equals that row's oid.
 */
package com.vellelia.yes.archive.document.io;

import com.vellelia.yes.mid.datamap.calculate.FeedbackProxy;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.mid.migration.MigrationProxy;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class ArchiveDBIODeleteImpl {
	
	protected MetaDataObject metaDataObject = null;
	private Document document = null;
	
	public ArchiveDBIODeleteImpl(MetaDataObject metaDataObject, Document document) {
		super();
		this.metaDataObject = metaDataObject;
		this.document = document;
		// Binds the document to the given metadata so that later lookups by table key go through
		// it.
		this.document.setMetaDataObject(metaDataObject);
	}
	
	public void delete(DefaultContext context) throws Throwable {
		context.setDataObject(this.metaDataObject);
		
		// The context is rebuilt around the document so the proxies below receive it. doCheck runs
		// before any proxy, so a refusal throws before any row is deleted.
		context = ContextBuilder.getDefaultContext(context, document);
		
		doCheck(context, this.metaDataObject);
		
		DocProxy docIOProxy = new DocProxy(this.document, this.metaDataObject);
		docIOProxy.delete(context);
		
		// Feedback and then migration run only after the delete returns, and both are told this is
		// a delete.
		FeedbackProxy proxy = new FeedbackProxy(this.metaDataObject, this.document, true);
		proxy.doDataFeedback(context);
		MigrationProxy mProxy = new MigrationProxy(context, true);
		mProxy.doMigration(context);
	}
	
	private void doCheck(DefaultContext context, MetaDataObject dataObj) throws Throwable {
		if (dataObj.getSecondaryType() == 3
				|| dataObj.getSecondaryType() == 5) {
			MetaTable mainTable = dataObj.getMainTable();
			String mainTableKey = mainTable.getKey();
			DataTable dataTable = this.document.get(mainTableKey);
			
			// Only the first row of the main table is checked. Any enable value other than -1
			// throws.
			int enable = (Integer) dataTable.getObject(0, "enable");
			if (enable != -1) {
				throw new DictException(3,"非作废状态的节点不能直接删除。");
			}
			
			// 树形节点还需检查是否存在子节点
			if (dataObj.getSecondaryType() == 3) {
				long oid = (Long) dataTable.getObject(0, "oid");
				String sql = "select count(OID) as count from " +
							mainTable.getBindingDBTableName() + " where parentid = ?";
				DataTable dt1 = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });
				// An empty count result is treated as having no children.
				if (dt1.first()) {
					int count = TypeConvertor.toInteger(dt1.getObject("count"));
					if (count > 0) {
						throw new DictException(3,"当前节点含有子节点，请先移除子节点。");
					}
				}
			}
		}
	}
}
