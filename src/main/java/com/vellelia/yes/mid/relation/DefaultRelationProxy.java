/*
 * Enforces relation-based access rules for documents, scripts and services. Each check resolves a
 * path through getPath, which consults the per-user blacklist table first and otherwise builds a
 * CPath and propagates its value sets. Each node's check lines then compare document column
 * values, or call parameters, against the values that node reached, throwing on the first
 * mismatch. The public methods return true when no path applies or every check passes; failures
 * come only as exceptions.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.check.MetaCheckTarget;
import com.vellelia.yigo.meta.path.check.MetaDataObject;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.path.check.MetaScript;
import com.vellelia.yigo.meta.path.check.MetaService;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckArg;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckData;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DefaultRelationProxy implements RelationProxy {
	
	@Override
	public boolean checkDoc(VE ve, IDBManager dbManager, Document doc, int operation, boolean relationCache) throws Throwable {		
		// Source 1 selects data-object rules; scripts use 2 and services 3, matching the branches
		// of isInBlacklist.
		CPath path = this.getPath(ve, dbManager, 1, "", doc.getMetaDataObject().getKey(), operation, relationCache);
		if (path == null) return true;		
		
		for (CNode node:path.getNodeMap().values()) {
			ArrayList<CCheckLine> list = node.getCheckList();
			if (list == null || list.size() == 0) continue;

			for (CCheckLine check:list) {
				// Document paths are expected to hold only data check lines; any other line type
				// fails this cast.
				MetaRelationCheckData operationData = (MetaRelationCheckData)(check.getLine());
				// The rule's allowed operations, e.g. "Load:Modify" gives {0, 2}.
				TreeSet<Integer> set = MetaRowRight.getSet(operationData.getOperation());			
				// When operation is 1 and the rule allows Load, every row's column value must be
				// in the node's set.
				if (operation == 1 && set.contains(new Integer(0))) {
					DataTable dt = doc.get(operationData.getTablekey());
					dt.beforeFirst();

					while (dt.next()) {
						Object value = dt.getObject(operationData.getColumnkey());		
						if (!node.getSet().contains(value) && doc.getMetaDataObject().getPrimaryType() == 0) {
							// A non-empty errorInfo on the rule replaces the generic error code 29
							// built from the path key.
							if(operationData.getErrorInfo() != null && operationData.getErrorInfo().length() > 0) {
								throw new MidCoreException(MidCoreException.RELATION_CHECK_FAILED,operationData.getErrorInfo());
							}
							throw MidCoreException.createException(ve.getEnv(), 29, path.getKey());
						}
						if (!node.getSet().contains(value) && doc.getMetaDataObject().getPrimaryType() == 1) {
							// For primaryType 1 an unreached row is deleted instead of failing,
							// then previous moves the cursor back one place before the loop calls
							// next again.
							dt.delete();
							dt.previous();
						}
					}
				}
				// For operations 2 and 3 only changed rows are tested: rows with state 0 are
				// skipped, and each other row must pass both the state and the value check.
				if (operation == 2 || operation == 3) {
					DataTable dt = doc.get(operationData.getTablekey());
					dt.beforeFirst();		
					
					while (dt.next()) {
						if (dt.getState() == 0) continue;
						
						// Example: rule "Modify" gives {2}, so a row with state 3 fails here even
						// if its value was reached.
						if (!set.contains(new Integer(dt.getState()))) {
							if(operationData.getErrorInfo() != null && operationData.getErrorInfo().length() > 0) {
								throw new MidCoreException(MidCoreException.RELATION_CHECK_FAILED,operationData.getErrorInfo());
							}
							throw MidCoreException.createException(ve.getEnv(), 29, path.getKey());
						}

						Object value = dt.getObject(operationData.getColumnkey());					
						// Unlike the operation 1 branch, primaryType 1 documents skip the value
						// check here and keep every row.
						if (!node.getSet().contains(value) && doc.getMetaDataObject().getPrimaryType() == 0) {
							if(operationData.getErrorInfo() != null && operationData.getErrorInfo().length() > 0) {
								throw new MidCoreException(MidCoreException.RELATION_CHECK_FAILED,operationData.getErrorInfo());
							}
							throw MidCoreException.createException(ve.getEnv(), 29, path.getKey());
						}
					}					
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean checkService(DefaultContext context, String serviceKey, List<Object> paraList, boolean relationCache) throws Throwable {				
		CPath path = this.getPath(context.getVE(), context.getDBManager(), 3, "", serviceKey, 0, relationCache);
		if (path == null) return true;	
				
		for (CNode node:path.getNodeMap().values()) {
			ArrayList<CCheckLine> list = node.getCheckList();
			if (list == null || list.size() == 0) continue;
			
			for (CCheckLine check:list) {
				MetaRelationCheckArg arg = (MetaRelationCheckArg)(check.getLine());
				// paraindex picks the argument to test; an index beyond paraList makes List.get
				// throw IndexOutOfBoundsException.
				Object obj = paraList.get(arg.getParaindex());
				
				if (!node.getSet().contains(obj)) {
					if(arg.getErrorInfo() != null && arg.getErrorInfo().length() > 0) {
						throw new MidCoreException(MidCoreException.RELATION_CHECK_FAILED,arg.getErrorInfo());
					}
					throw MidCoreException.createException(context.getEnv(), 29, path.getKey());
				}
			}
		}

		return true;
	}

	@Override
	public boolean checkScript(BaseContext context, String formKey, String name, List<Object> paraList, boolean relationCache) throws Throwable {
		// Scripts are found by form key as domain plus script name; operation is fixed at 0.
		CPath path = this.getPath(context.getVE(), context.getDBManager(), 2, formKey, name, 0, relationCache);
		if (path == null) return true;	
				
		for (CNode node:path.getNodeMap().values()) {
			ArrayList<CCheckLine> list = node.getCheckList();
			if (list == null || list.size() == 0) continue;
			
			for (CCheckLine check:list) {
				MetaRelationCheckArg arg = (MetaRelationCheckArg)(check.getLine());
				Object obj = paraList.get(arg.getParaindex());
				
				if (!node.getSet().contains(obj)) {
					if(arg.getErrorInfo() != null && arg.getErrorInfo().length() > 0) {
						throw new MidCoreException(MidCoreException.RELATION_CHECK_FAILED,arg.getErrorInfo());
					}
					throw MidCoreException.createException(context.getEnv(), 29, path.getKey());
				}
			}
		}

		return true;		
	}

	private CPath getPath(VE ve, IDBManager dbManager, int source, String domain, String key, int operation, boolean relationCache) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();
		// The relation list maps source, domain and key to a path key; null means no rule applies
		// and the caller passes everything.
		String pathKey = metaFactory.getRelationList().getKey(source, domain, key);		
		if (pathKey == null) return null;
		
		MetaRelationPath path = metaFactory.getMetaRelationPath(pathKey);
		if (path == null) return null;
		
		// A matching row for the current user decides before any graph work: a blacklist entry
		// throws error 30, any other entry returns null so all checks are skipped.
		Boolean output = this.isInBlacklist(ve, dbManager, source, domain, key, operation);
		if (output != null) {
			if (output.booleanValue()) {
				throw MidCoreException.createException(ve.getEnv(), 30);
			}			
			return null;	
		}
		
		CPath path2 = new CPath(path);
		// check runs the whole propagation, with its database and cache queries, before callers
		// read any node set.
		path2.check(ve, dbManager, relationCache);
		return path2;
	}

	private Boolean isInBlacklist(VE ve, IDBManager dbManager, int source, String domain, String key, int operation) throws Throwable {
		MetaRelationCheck objList = ve.getMetaFactory().getRelationCheck();
		MetaCheckTarget target = null;
		String tmp = null;
		
		PSArgs psArgs = new PSArgs();
		// The user ID is always the first parameter; each branch appends the rest in the order of
		// its query's placeholders.
		psArgs.addLongArg(ve.getEnv().getUserID());

		if (source == 1) {
			target = new MetaDataObject();
			((MetaDataObject)target).setDataObjectKey(key);
			
			// Data-object entries also match on operation type, so a user can be listed for one
			// operation and not another.
			tmp = "select * from SYS_RelationDataObject where OperatorID=? and DataObjectKey=? and OperationType=?";
			psArgs.addStringArg(key);
			psArgs.addIntArg(operation);
		}
		else if (source == 2) {
			target = new MetaScript();
			((MetaScript)target).setFormKey(domain);
			((MetaScript)target).setScriptKey(key);
			
			tmp = "select * from SYS_RelationScript where OperatorID=? and FormKey=? and ScriptName=?";
			psArgs.addStringArg(domain);
			psArgs.addStringArg(key);
		}
		else if (source == 3) {
			target = new MetaService();
			((MetaService)target).setServiceName(key);
			
			tmp = "select * from SYS_RelationService where OperatorID=? and ServiceName=?";
			psArgs.addStringArg(key);
		}
		
		// An unknown source builds no target and gives no decision.
		if (target == null) return null;

		// The target must also be configured in the relation check metadata; its isBlacklist flag,
		// not the table row's content, decides the result.
		target = objList.get(target.getKey());
		if (target == null) return null;
						
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(tmp);
			rs = dbManager.executeQuery(stmt, tmp, psArgs);
			// Only the existence of a row matters; its columns are never read.
			if (rs.next()) {
				return Boolean.valueOf(target.isBlacklist());
			}
		}
		finally {
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
		}
		
		return null;
	}
}
