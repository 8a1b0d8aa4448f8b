/*
 * Maps one process instance's reference documents, each a RefKey paired with a RefOID, onto the
 * BPM_RefDoc table. Each SQL builder escapes identifiers through the database manager, and each
 * argument builder fills that statement's placeholders in order. getRefOIDByKey loads the
 * instance's rows, then looks a key up among them.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RRefDoc;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TRefDoc extends BPMTable<RRefDoc> {

	public TRefDoc(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
	}
	
	@Override
	public String getDataSourceSql(IDBManager dbManager) {
		StringBuilder sb = new StringBuilder();
		// Selects every row for the instance; identifiers go through keyWordEscape so the current
		// database's reserved words are handled.
		sb.append("select * from ").append(dbManager.keyWordEscape("BPM_RefDoc")).append(" where ").append(dbManager.keyWordEscape("InstanceID")).append(" = ?");
		return sb.toString();
	}

	@Override
	public String getInsertSql(IDBManager dbManager) {
		StringBuilder sb = new StringBuilder();
		// Column order here fixes the argument order that getInsertPSArgs must follow.
		sb.append("insert into ").append(dbManager.keyWordEscape("BPM_RefDoc")).append(" (").append(dbManager.keyWordEscape("InstanceID")).append(", ")
		.append(dbManager.keyWordEscape("OID")).append(", ")
		.append(dbManager.keyWordEscape("RefKey")).append(", ")
		.append(dbManager.keyWordEscape("RefOID")).append(") values (?,?,?,?)");
		return sb.toString();
	}

	@Override
	public String getDeleteSql(IDBManager dbManager) {
		StringBuilder sb = new StringBuilder();
		// Removes a single key's row within the instance, whereas getDeleteAllSql clears every key
		// of the instance.
		sb.append("delete from ").append(dbManager.keyWordEscape("BPM_RefDoc")).append(" where ").append(dbManager.keyWordEscape("InstanceID")).append(" = ? and ")
		.append(dbManager.keyWordEscape("RefKey")).append(" = ?");
		return sb.toString();
	}

	@Override
	protected String getDeleteAllSql(IDBManager dbManager) {
		StringBuilder sb = new StringBuilder();
		sb.append("delete from ").append(dbManager.keyWordEscape("BPM_RefDoc")).append(" where ").append(dbManager.keyWordEscape("InstanceID")).append(" = ?");
		return sb.toString();
	}

	@Override
	public RRefDoc createEmptyRow() {
		return new RRefDoc(this.instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RRefDoc row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
		// RefKey is added after the helper's arguments, so it fills the second placeholder, the
		// RefKey condition.
		args.addStringArg(row.getRefKey());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RRefDoc row) throws Throwable {
		return null;
	}

	@Override
	public QueryArguments getInsertPSArgs(RRefDoc row) throws Throwable {
		PSArgs args = new PSArgs();
		// Same order as the insert column list: InstanceID, OID, RefKey, RefOID.
		args.addLongArg(this.instanceID);
		args.addLongArg(this.getOID());
		args.addStringArg(row.getRefKey());
		args.addLongArg(row.getRefOID());
		return args;
	}
	
	public long getRefOIDByKey(String key, IDBManager dbManager) throws Throwable {
		// Loads rows before scanning, so the lookup works on a freshly constructed table.
		this.load(dbManager);
		
		// Linear scan where the first match wins, so with rows a->5 and b->7, key b gives 7.
		for (RRefDoc row : this.rowList) {
			if(row.getRefKey().equals(key)) {
				return row.getRefOID();
			}
		}
		
		// -1 signals that no row has the key, as for key c in that example.
		return -1L;
	}
}
