/*
 * Deletes one document of a data object and runs everything configured around the deletion in a
 * fixed order. delete runs the pre-delete formulas of the data source and then of the data object.
 * It next runs the Pre DeleteData flow handler and doCheck, and only then removes rows through
 * DocProxy. Afterwards it runs feedback and migration, the Post flow handler, the post-delete
 * formulas in reverse order, and finally dictionary maintenance. An exception from a pre-process
 * or a check stops the delete before DocProxy is reached.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.mid.datamap.calculate.FeedbackProxy;
import com.vellelia.yes.mid.dict.DictMaintainProxy;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.mid.io.migration.MigrationProxy;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.dict.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaPostDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

public class DocumentDBIODeleteImpl {
	protected MetaDataSource metaDataSource = null;
	protected MetaDataObject metaDataObject = null;
	private Document document = null;
	
	public DocumentDBIODeleteImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject, Document document) {
		this.metaDataSource = metaDataSource;
		this.metaDataObject = metaDataObject;
		this.document = document;
		this.document.setMetaDataObject(metaDataObject);
	}
	
	/**
	 * Before each formula the document is moved to its first row, so one formula's cursor moves do
	 * not carry into the next.
	 */
	private void doPreProcess(IEval<BaseContext> eval, Document doc, MetaPreDeleteProcess preProcess) throws Throwable {
		if (preProcess != null) {
			Iterator<MetaProcess> iterator = preProcess.iterator();
			while (iterator.hasNext()) {
				MetaProcess process = iterator.next();
				if (doc != null) doc.moveFirst();
				eval.eval(process.getType(), process.getContent(), null, null);
			}
		}
	}

	/**
	 * Same loop as doPreProcess, applied to the post-delete formulas.
	 */
	private void doPostProcess(IEval<BaseContext> eval, Document doc, MetaPostDeleteProcess postProcess) throws Throwable {
		if (postProcess != null) {
			Iterator<MetaProcess> iterator = postProcess.iterator();
			while (iterator.hasNext()) {
				MetaProcess process = iterator.next();
				if (doc != null) doc.moveFirst();
				eval.eval(process.getType(), process.getContent(), null, null);
			}
		}
	}
	
	public void delete(DefaultContext context) throws Throwable {
		context.setDataObject(this.metaDataObject);
		ContextBuilder.internalCheck(context, this.document);
		IEval<BaseContext> eval = context.getMidParser();

		// Data source processes are optional; they wrap the data object's own, running before them
		// here and after them at the end.
		if (this.metaDataSource != null) {
			this.doPreProcess(eval, this.document, this.metaDataSource.getPreDeleteProcess());
		}

		this.doPreProcess(eval, this.document, this.metaDataObject.getPreDeleteProcess());
		new MidProcessFlowHandler("DeleteData", "Pre").doProcess(context);

		// Checks run after the pre-processes and the Pre flow handler, and a failing check throws
		// before any rows are deleted.
		this.doCheck(context, metaDataObject);

		new DocProxy(this.document, this.metaDataObject).delete(context);

		new FeedbackProxy(this.metaDataObject, this.document, true).doDataFeedback(context);

		// 处理同步
		MigrationProxy migrationProxy = new MigrationProxy(context, true);
		migrationProxy.doMigration(context);

		new MidProcessFlowHandler("DeleteData", "Post").doProcess(context);
		this.doPostProcess(eval, this.document, this.metaDataObject.getPostDeleteProcess());

		if (this.metaDataSource != null) {
			this.doPostProcess(eval, this.document, this.metaDataSource.getPostDeleteProcess());
		}

		// 处理数据字典
		new DictMaintainProxy().delete(context, this.document);

	}
	
	private void doCheck(DefaultContext context, MetaDataObject metaDataObject) throws Throwable {
		// 3: 树形字典, 5: 分组字典
		if (metaDataObject.getSecondaryType() == 3 || metaDataObject.getSecondaryType() == 5) {
			MetaTable mainTable = metaDataObject.getMainTable();
			String mainTableKey = mainTable.getKey();
			DataTable dataTable = this.document.get(mainTableKey);
			int enable = (Integer) dataTable.getObject(0, "enable");
			
			// For dictionary secondary types 3 and 5, only a header row whose enable value is -1
			// may be deleted; any other value throws DictException 3.
			if (enable != -1) {
				throw new DictException(3,
						SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "OnlyDiscard")));
			}

			// For type 3, deletion is refused while any row of the same database table has this
			// OID as its parentid; for example, a count of 2 throws.
			if (metaDataObject.getSecondaryType() == 3) {
				long oid = (Long) dataTable.getObject(0, "oid");
				StringBuilder sb = new StringBuilder().append("select count(OID) as count").append(" from ").append(mainTable.getBindingDBTableName()).append(" where ")
						.append("parentid").append(" = ?");
				// The OID is bound as a query parameter, and a count query without grouping
				// returns one row, which first() positions on.
				DataTable singleTable = context.getDBManager().execPrepareQuery(sb.toString(), oid);

				if (singleTable.first()) {
					int count = TypeConvertor.toInteger(singleTable.getObject("count"));

					if (count > 0) {
						throw new DictException(3, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "RemoveAllChildren")));
					}
				}

			}
		}
		
		// Rules come from two places: the collection MetaUtil finds for this data object, then the
		// data object's own collection. Both are checked the same way.
		MetaCheckRuleCollection ruleCollection = MetaUtil.getMetaCheckRuleCollection(context.getVE().getMetaFactory(), this.metaDataObject);

		if (ruleCollection != null) {
			this.doRuleCheck(context, ruleCollection, document);
		}

		MetaCheckRuleCollection metaCheckRuleCollection = metaDataObject.getCheckRuleCollection();

		if (metaCheckRuleCollection != null) {
			this.doRuleCheck(context, metaCheckRuleCollection, document);
		}
	}

	private void doRuleCheck(DefaultContext context, MetaCheckRuleCollection ruleCollection, Document doc) throws Throwable {
		IEval<BaseContext> eval = context.getMidParser();

		Iterator<MetaCheckRule> iterator = ruleCollection.iterator();
		while (iterator.hasNext()) {
			MetaCheckRule rule = iterator.next();
			if (doc != null) doc.moveFirst();
			// Only rules with scope 1 are evaluated here; other rules are skipped.
			if (rule.getScope() == 1) {
				// A rule passes when its formula converts to true; otherwise MidCoreException 3 is
				// thrown with the rule's error text, ending the delete.
				boolean result = TypeConvertor.toBoolean(eval.eval(rule.getType(), rule.getContent(), context, null));
				if (!result) {
					throw new MidCoreException(3, rule.getErrorInfo());
				}
			}
		}
	}

}
