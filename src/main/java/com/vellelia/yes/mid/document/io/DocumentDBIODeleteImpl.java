/*
 * Deletes a document and runs every step tied to the deletion in a fixed order: license check,
 * pre-delete processes of the data source and then of the data object, the DeleteData Pre mid
 * process, state and rule checks, the delete itself, feedback, migration, the Post mid process,
 * post-delete processes of the data object and then of the data source, and dictionary
 * maintenance. A step that throws stops all later steps, so a failed check leaves the document
 * undeleted.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.datamap.FeedbackHandler;
import com.vellelia.yes.mid.io.doc.DocProxy;
import com.vellelia.yes.mid.migration.MigrationProxy;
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

/**
 * 删除单据仓库类
 */
public class DocumentDBIODeleteImpl {
	/**
	 * 元数数据源对象
	 */
	protected MetaDataSource metaDataSource = null;
	/**
	 * 元数数据对象
	 */
	protected MetaDataObject metaDataObject = null;
	/**
	 * 单据完成将数据对应到document中的table中
	 */
	private Document document = null;

	public DocumentDBIODeleteImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject, Document document) {
		this.metaDataSource = metaDataSource;
		this.metaDataObject = metaDataObject;
		this.document = document;
		// Binding the document to the data object here lets every later step see it with this
		// metadata.
		this.document.setMetaDataObject(this.metaDataObject);
	}

	/**
	 * Runs each script in list order and moves the document to its first row before each one, so
	 * every script starts from the same position; a null process list does nothing.
	 */
	private void doPreProcess(IEval<BaseContext> midParser, Document document, MetaPreDeleteProcess preDeleteProcess)
			throws Throwable {
		if (preDeleteProcess == null) {
			return;
		}
		for (Iterator<MetaProcess> it = preDeleteProcess.iterator(); it.hasNext();) {
			MetaProcess process = it.next();
			if (document != null) {
				document.moveFirst();
			}
			midParser.eval(process.getType(), process.getContent(), null, null);
		}
	}

	/**
	 * Works like doPreProcess, but for the post-delete scripts.
	 */
	private void doPostProcess(IEval<BaseContext> midParser, Document document, MetaPostDeleteProcess postDeleteProcess)
			throws Throwable {
		if (postDeleteProcess == null) {
			return;
		}
		for (Iterator<MetaProcess> it = postDeleteProcess.iterator(); it.hasNext();) {
			MetaProcess process = it.next();
			if (document != null) {
				document.moveFirst();
			}
			midParser.eval(process.getType(), process.getContent(), null, null);
		}
	}

	/**
	 * 删除单据工作函数
	 * @param context
	 * @throws Throwable
	 */
	public void delete(DefaultContext context) throws Throwable {
		//License
		LicenseChecker2 keyConfig = new LicenseChecker2(this);
		keyConfig.keys = new DeleteWorker(keyConfig.owner);
		// Uses the same gate as the batch save: when not authenticated and a previous check has
		// passed, only counts divisible by 10000 are checked, otherwise every call checks, and the
		// shared counter is incremented afterwards.
		if (!((MidVE)context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            // 每隔一万次做一次校验
            if (Counter.count % 10000L == 0L) {
				keyConfig.checkLicense(context);
            }
        } else {
			keyConfig.checkLicense(context);
        }
        Counter.count = Counter.count + 1L;
		// License_End

		context.setDataObject(this.metaDataObject);

		ContextBuilder.internalCheck(context, this.document);

		IEval midParser = context.getMidParser();
		
		/* source表单预处理 */
		if (this.metaDataSource != null) {
			// Source pre-processing runs before the data object's, and post-processing further
			// down runs in the reverse order.
			this.doPreProcess(midParser, this.document, this.metaDataSource.getPreDeleteProcess());
		}
		/* dataObject表单预处理 */
		this.doPreProcess(midParser, this.document, this.metaDataObject.getPreDeleteProcess());

		/* MidProcess 前处理 */
		MidProcessFlowHandler midProcessFlowHandler = new MidProcessFlowHandler("DeleteData", "Pre");
		midProcessFlowHandler.doProcess(context);

		// The checks run after the Pre mid process and before DocProxy deletes anything, so a
		// failing check throws while the data is still intact.
		doCheck(context, this.metaDataObject);

		/* 删除单据 */
		new DocProxy(document, metaDataObject).delete(context);

		/* Feedback */
		FeedbackHandler feedbackHandler = new FeedbackHandler(metaDataObject, document, true);
		feedbackHandler.doProcess(context);

		/* 迁移 */
		new MigrationProxy(context, true).doMigration(context);

		/* MidProcess 后处理 */
		midProcessFlowHandler = new MidProcessFlowHandler("DeleteData", "Post");
		midProcessFlowHandler.doProcess(context);

		// 后处理
		this.doPostProcess(midParser, this.document, this.metaDataObject.getPostDeleteProcess());
		if (this.metaDataSource != null) {
			this.doPostProcess(midParser, this.document, this.metaDataSource.getPostDeleteProcess());
		}
		
		// 字典删除维护
		new DictMaintainProxy().delete(context, this.document);
	}
	
	/**
	 * Secondary types 3 and 5 can only be deleted when the main table's first row has enable equal
	 * to -1, and type 3 also needs no database row whose parentid is this record's oid; rule
	 * checks follow for every type.
	 */
	private void doCheck(DefaultContext context, MetaDataObject doObj) throws Throwable {    	
		if (doObj.getSecondaryType() == 3
				|| doObj.getSecondaryType() == 5) {
			MetaTable table = doObj.getMainTable();
			String tableKey = table.getKey();
			DataTable dt = this.document.get(tableKey);
			// The first row's enable value must be a non-null Integer for this cast, and any value
			// other than -1 rejects the delete with OnlyDiscard.
			int state = (Integer) dt.getObject(0, "enable");
			if( -1 != state ){
				throw new DictException(3, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "",
						"OnlyDiscard"), new Object[0]));
			}
			
			if( doObj.getSecondaryType() == 3 ) {
			// 判断是否还有子节点,如果有,则不能删除
				long oid = TypeConvertor.toLong(dt.getObject(0, "oid"));
				
				// The oid is passed as a prepared-statement parameter, while the table name comes
				// from table metadata; a count above zero rejects the delete with
				// RemoveAllChildren.
				String sql = "select count(OID) as count1 from " + table.getBindingDBTableName() 
						+ " where parentid = ?";
				DataTable childrenDT = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });
				if (childrenDT.first()) {
					int cnt = TypeConvertor.toInteger(childrenDT.getObject("count1"));
					if (cnt > 0) {
						throw new DictException(3, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "",
								"RemoveAllChildren"), new Object[0]));
					}
				}
			}
		}
    	// Either collection may be null, and a null one is skipped.
    	MetaCheckRuleCollection globalCollection = MetaUtil.getMetaCheckRuleCollection(context.getVE().getMetaFactory(), metaDataObject);
    	// 先执行 MetaUtil 取得的规则,然后再运行自身的规则
		if (globalCollection != null) {
			doRuleCheck(context, globalCollection, document);
		}
		MetaCheckRuleCollection checkRuleCollection = doObj.getCheckRuleCollection();
		if (checkRuleCollection != null) {
			doRuleCheck(context, checkRuleCollection, document);
		}
	}

	/**
	 * Evaluates only the rules with scope 1, each after moving the document to its first row; the
	 * result is converted to boolean, and the first false result throws MidCoreException with that
	 * rule's error text. Rules with any other scope are skipped.
	 */
	private void doRuleCheck(DefaultContext context, MetaCheckRuleCollection checkRuleCollection, Document document) throws Throwable
	{
	    IEval midParser = context.getMidParser();
	    for (Iterator<MetaCheckRule> it = checkRuleCollection.iterator(); it.hasNext();) {
	        MetaCheckRule checkRule = it.next();
	        if (document != null) {
	            document.moveFirst();
	        }
	        int ruleType = checkRule.getScope();
	        if (ruleType == 1) {
	        	Object checkObj = midParser.eval(checkRule.getType(), checkRule.getContent(), context, null);
	            boolean result = TypeConvertor.toBoolean(checkObj);
	            if (!result) {
	                throw new MidCoreException(3, checkRule.getErrorInfo());
	            }
	        }
	    }
	}
}
