/*
 * Reads, merges and checks per-operator form rights. They live in a side table named after the
 * form's main database table plus the suffix "_FR", with rows keyed by SOID and OperatorID.
 * getPerm loads the first matching row into a PermInfo. addPerm calls getPerm first, then either
 * writes a new row or merges the new lists into the stored ones, updating only if something
 * changed. ifOpenForm consults the table only when the BPM setting for recording form rights is
 * on.
 */
package com.vellelia.yes.bpm.schema;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DefaultBPMSchemaProxy implements IBPMSchemaProxy {

	/**
	 * Returns null when the form or its data source is missing, when the context OID is 0, or when
	 * no row matches. Otherwise the three comma-joined columns are split into the PermInfo lists.
	 * For a main table bound to T_ORDER, the query reads T_ORDER_FR.
	 */
	@Override
	public PermInfo getPerm(DefaultContext context, String formKey) throws Throwable {
		IMetaFactory metas = context.getVE().getMetaFactory();
		MetaForm form = metas.getMetaForm(formKey);
		if (form == null) {
			return null;
		}
		MetaDataSource source = form.getDataSource();
		if (source == null) {
			return null;
		}
		MetaDataObject metaObj = source.getDataObject();
		String dataformTabName = metaObj.getMainTable().getBindingDBTableName();
		String tabName = dataformTabName + "_FR";
		long soid = context.getOID();
		long operatorID = context.getUserID();
		if (soid == 0) {
			return null;
		}
		String sql = "select OptRights,Enables,unVisible from " + tabName + " where SOID=? and operatorID=?";
		IDBManager dbManager = context.getDBManager();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		PermInfo permInfo = new PermInfo(operatorID, soid); // 返回结果集
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs para = new PSArgs();
			para.addLongArg(soid);
			para.addLongArg(operatorID);
			rs = dbManager.executeQuery(stmt, sql, para);
			// 仅取第一条数据
			if (rs.next()) {
				permInfo.setOptsByString(rs.getString(1));
				permInfo.setEnableByString(rs.getString(2));
				permInfo.setUnVisibleByString(rs.getString(3));
			} else {// 如果查找记录为空
				return null;
			}
		} finally {
			// These closes also run on the early null return, because that return leaves from
			// inside the try.
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
		return permInfo;
	}

	/**
	 * The row is chosen by the context OID and user ID, not by the SOID and operatorID held in
	 * permInfo. getPerm also returns null when the context OID is 0, so that case takes the
	 * no-record path with SOID 0.
	 */
	@Override
	public void addPerm(DefaultContext context, String formKey, PermInfo permInfo) throws Throwable {
		IMetaFactory metas = context.getVE().getMetaFactory();
		MetaForm form = metas.getMetaForm(formKey);
		if (form == null) {
			return;
		}
		MetaDataSource source = form.getDataSource();
		if (source == null) {
			return;
		}
		MetaDataObject metaObj = source.getDataObject();
		String dataformTabName = metaObj.getMainTable().getBindingDBTableName();
		String tabName = dataformTabName + "_FR";
		long soid = context.getOID();
		long operatorID = context.getUserID();
		String sql = "update " + tabName + " set OptRights=?,Enables=?,unVisible=? where SOID=? and OperatorID =?";
		String insertSql = "insert into " + tabName
				+ " (OID, SOID, OperatorID, OptRights, Enables, unVisible) values (?,?,?,?,?,?)";
		IDBManager dbManager = context.getDBManager();

		PreparedStatement stmt = null;
		boolean isDirty;

		PermInfo storeInfo = this.getPerm(context, formKey);

		if (storeInfo == null) { // 原单据未有记录, 直接insert
			// A fresh PermInfo is filled from the caller's lists only, so an opt list [a, b] is
			// stored as "a,b"; the new row's OID comes from context.applyNewOID().
			storeInfo = new PermInfo();
			storeInfo.getOptList().addAll(permInfo.getOptList());
			storeInfo.getEnableList().addAll(permInfo.getEnableList());
			storeInfo.getVisibleList().addAll(permInfo.getVisibleList());
			try {
				stmt = dbManager.preparedUpdateStatement(insertSql);
				PSArgs para = new PSArgs();
				para.addLongArg(context.applyNewOID());
				para.addLongArg(soid);
				para.addLongArg(operatorID);
				para.addStringArg(storeInfo.getOptString());
				para.addStringArg(storeInfo.getEnableString());
				para.addStringArg(storeInfo.getUnVisibleString());
				dbManager.executeUpdate(stmt, sql, para);
			} finally {
				if (stmt != null)
					stmt.close();
			}
		} else {
			isDirty = false;
			List<String> deleteList = new ArrayList<String>();
			List<String> tmpList;

			// 增加编辑权限
			tmpList = permInfo.getOptList();
			// When the stored list is empty, the new keys are copied in and any key added marks
			// the row for write-back.
			if(storeInfo.getOptList().size() == 0){
				isDirty |= storeInfo.getOptList().addAll(tmpList);
			}else{
				// Opt keys, and enable keys below, are merged as a union. Stored "X" plus new [X,
				// Y] becomes "X,Y" and marks the row dirty. A key repeated in the new list is
				// added once, because containOpt sees the growing stored list.
				for (String opt : tmpList) {
					if (!storeInfo.containOpt(opt)) {
						storeInfo.addOpt(opt);
						isDirty = true;
					}
				}
			}
			// 不可编辑
			tmpList = permInfo.getEnableList();
			if(storeInfo.getEnableList().size() == 0){
				isDirty |= storeInfo.getEnableList().addAll(tmpList);
			}else{
				for (String enableField : tmpList) {
					if (!storeInfo.containEnable(enableField)) {
						storeInfo.addEnable(enableField);
						isDirty = true;
					}
				}
			}
			// 不可见
			tmpList = permInfo.getVisibleList();
			if(storeInfo.getVisibleList().size() == 0){
				isDirty |= storeInfo.getVisibleList().addAll(tmpList);
			}else{
				// Unlike the other two lists, once stored entries exist no new entries are added
				// here. Stored entries absent from the new list are removed instead: stored A,B
				// with new [B, C] becomes B, and C is dropped.
				for (String visible : storeInfo.getVisibleList()) {
					if (!tmpList.contains(visible)) { // 现不可见表格中, 在新不可见addList中未存在, 说明可见(取消不可见)
						deleteList.add(visible);
					}
				}
				// Removal happens after the loop so the list is not changed while it is being
				// iterated.
				if (deleteList.size() > 0) {
					isDirty = true;
					storeInfo.getVisibleList().removeAll(deleteList);
				}
			}
			// When no list changed, nothing is written, so repeating a call with the same rights
			// issues no update.
			if (isDirty) { // 写回变更后的权限
				try {
					stmt = dbManager.preparedUpdateStatement(sql);
					PSArgs para = new PSArgs();
					para.addStringArg(storeInfo.getOptString());
					para.addStringArg(storeInfo.getEnableString());
					para.addStringArg(storeInfo.getUnVisibleString());
					para.addLongArg(soid);
					para.addLongArg(operatorID);
					dbManager.executeUpdate(stmt, sql, para);
				} finally {
					if (stmt != null)
						stmt.close();
				}
			}
			return;
		}
	}

	/**
	 * Returns false when there is no setting or BPM setting, when the record-form-rights flag is
	 * off, or when the form is missing. Otherwise it scans every OperatorID stored for SOID=OID
	 * and returns true at the first one equal to operatorId. For rows 5 and 7, operatorId 7 gives
	 * true and 9 gives false.
	 */
	@Override
	public boolean ifOpenForm(DefaultContext context, String formKey, Long OID, Long operatorId) throws Throwable {
		IMetaFactory metas = context.getVE().getMetaFactory();
		MetaSetting meta = metas.getSetting();

		MetaBPMSetting bpmsetting = null;

		if (meta != null) {
			bpmsetting = meta.getBPMSetting();
		}
		if (bpmsetting == null || (bpmsetting != null && bpmsetting.getRecordFormRights() == false)) {
			return false;
		}

		MetaForm form = metas.getMetaForm(formKey);
		if (form == null) {
			return false;
		}
		MetaDataObject metaObj = form.getDataSource().getDataObject();
		String dataformTabName = metaObj.getMainTable().getBindingDBTableName();
		String tabName = dataformTabName + "_FR";
		String sql = "select OperatorID from " + tabName + " where SOID=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = context.getDBManager().preparedQueryStatement(sql);
			PSArgs para = new PSArgs();
			para.addLongArg(OID);
			rs = context.getDBManager().executeQuery(stmt, sql, para);
			while (rs.next()) {
				// getLong gives 0 for SQL NULL, and Long.equals is false against a null
				// operatorId, so a null argument never matches.
				Long operatorID = rs.getLong(1);
				if (operatorID.equals(operatorId)) {
					return true;
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
		return false;
	}

}
