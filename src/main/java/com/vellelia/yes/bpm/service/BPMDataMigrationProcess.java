/*
 * Copies fields of a saved, BPM-enabled document into one BPM_Migration row keyed by the
 * document's process instance ID. It skips new documents, missing settings and unsupported object
 * types. Unless the constructor supplied them, it then looks up the instance ID and process
 * definition in BPM_Instance. The definition's data-migration table fills each BPM_Migration
 * column with a constant or a source field, and unmapped columns take their configured default.
 * The row is updated if it already exists and inserted otherwise, with the SQL and its arguments
 * built in one pass over the columns.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

public class BPMDataMigrationProcess implements IServiceProcess<DefaultContext> {
	/**
	 * Looks up the instance by the document OID when the main table has no instance ID; both
	 * queries return process key, version and instance ID in the order process reads them.
	 */
	private static final String SELECT_OID = "select ProcessKey,verID,instanceID from BPM_Instance where OID=?";

	private static final String SELECT_INSTANCEID = "select ProcessKey,verID,instanceID from BPM_Instance where instanceID=?";

	BPMDataMigrationProcess() {}

	long instanceID = -1;

	MetaProcess defination = null;

	long oid = -1;

	/**
	 * A positive instanceID here skips the BPM_Instance lookup, so defination must also be
	 * non-null or process returns without writing.
	 */
	public BPMDataMigrationProcess(Long instanceID, MetaProcess defination) {
		this.instanceID = instanceID;
		this.defination = defination;
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;

		Document document = context.getDocument();
		if (document == null) {
			return;
		}

		if (document.isNew()) {
			return;
		}

		this.oid = document.getOID();

		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting == null) {
			return;
		}

		MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
		if (bpmSetting == null) {
			return;
		}

		MetaDataObject metaDataObject = document.getMetaDataObject();
		// only general objects of secondary type 2, 3 or 5 are migrated
		if (metaDataObject.getPrimaryType() == 0
				&& (metaDataObject.getSecondaryType() == 2
						|| metaDataObject.getSecondaryType() == 3
						|| metaDataObject.getSecondaryType() == 5)) {
			;
		} else {
			return;
		}

		MetaTable table = metaDataObject.getMainTable();
		if (table == null) {
			return;
		}

		MetaColumn instanceidColumn = table.getINSTANCEIDColumn();

		DataTable dt = document.get(table.getKey());
		if (dt == null) {
			return;
		}

		// 检查对象是否已经BPM化
		if (!BPMUtil.checkBPMProcess(context)) {
			return;
		}

		if (this.instanceID <= 0) {

			// Holds the lookup key: the instance ID from the main table's first row when it has
			// one, otherwise the document OID. It shadows the oid field, which still holds the
			// document OID that is later written to BOID.
			Long oid = -1L;
			boolean haveInstanceID = false;

			if (instanceidColumn != null && dt.getObject(0, instanceidColumn.getKey()) != null) {
				haveInstanceID = true;
				oid = (Long) dt.getObject(0, instanceidColumn.getKey());
			} else {
				oid = document.getOID();
			}

			String selectSQL = haveInstanceID ? SELECT_INSTANCEID : SELECT_OID;
			try {
				ps = context.getDBManager().preparedQueryStatement(selectSQL);
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(oid);

				rs = context.getDBManager().executeQuery(ps, selectSQL, psArgs);
				// If no row matches, instanceID stays at or below zero, so the instanceID check
				// below ends the call.
				if (rs.next()) {

					String key = rs.getString(1);
					int version = (rs.getInt(2));
					this.instanceID = rs.getLong(3);
					this.defination = context.getVE().getMetaFactory().getProcessDefinationBy(key, version);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			}
		}

		if (this.defination == null) {
			return;
		}

		if (this.instanceID <= 0) {
			return;
		}

		MetaDMTable defTable = defination.getDataMigrationTable();
		if (defTable == null || defTable.size() == 0) {
			return;
		}

		boolean isExist = false;
		// BPM_Migration stores the instance ID in its OID column, so this check decides between
		// update and insert.
		String checkExistsSQL = "select OID from BPM_Migration where OID=?";
		try {
			ps = context.getDBManager().preparedQueryStatement(checkExistsSQL);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(this.instanceID);

			rs = context.getDBManager().executeQuery(ps, checkExistsSQL, psArgs);
			if (rs.next()) {
				isExist = true;
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		IDBManager dbManager = context.getDBManager();
		PSArgs psArgs = new PSArgs();

		// The setting's column list fixes the column order, and each pass adds one column name and
		// one argument, which keeps placeholders and arguments aligned.
		MetaBPMMTable bpmmTable = bpmSetting.getBPMMTable(context.getVE().getMetaFactory());

		StringBuilder sSQL = new StringBuilder(isExist ? "update BPM_Migration set " : "insert into BPM_Migration (");
		for (Iterator<MetaBPMMColumn> iterator = bpmmTable.iterator(); iterator.hasNext();) {

			MetaBPMMColumn col = iterator.next();

			MetaDMField dmField = null;
			Object dv = null;
			dmField = defTable.get(col.getKey());
			// A mapped column takes a constant or a main-table field value; an unmapped column
			// takes its non-empty default converted to the column type, otherwise null.
			if (dmField != null) {
				// type 2: constant value
				if (dmField.getType() == 2) {
					dv = ConstUtil.getValue(dmField.getConstValue(), col.getDataType());
				} else {
					dv = dt.getObject(dmField.getSourceFieldKey());
				}
			} else {
				if (col.getDefaultValue() != null && !col.getDefaultValue().isEmpty()) {
					dv = ConstUtil.getValue(col.getDefaultValue(), col.getDataType());
				}
			}

			sSQL.append(dbManager.keyWordEscape(col.getBindingDBColumnName()));

			psArgs.addArg(col.getDataType(), dv);

			if (isExist) {
				sSQL.append("=?,");
			} else {
				sSQL.append(",");
			}
		}

		// This argument is bound after all column values: in the update it fills the where clause,
		// and in the insert it fills the OID column.
		psArgs.addLongArg(this.instanceID);

		// Example with columns A and B: the update becomes set A=?,B=? where OID=? with arguments
		// a, b, instanceID. The insert becomes (A,B,OID,SOID,BOID) values (?,?,?,?,?) with
		// arguments a, b, instanceID, instanceID, oid.
		if (isExist) {
			sSQL.deleteCharAt(sSQL.length() - 1);
			sSQL.append(" where OID=?");
		} else {
			sSQL.append("OID,SOID,BOID) values (");

			for (int i = 0; i < bpmmTable.size(); i++) {
				sSQL.append("?,");
			}

			sSQL.append("?,?,?)");

			// SOID repeats the instance ID, and BOID takes the document OID saved at the start of
			// process.
			psArgs.addLongArg(this.instanceID);
			psArgs.addLongArg(this.oid);
		}

		try {
			String sql = sSQL.toString();
			ps = dbManager.preparedUpdateStatement(sql);
			dbManager.executeUpdate(ps, sql, psArgs);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}
}
