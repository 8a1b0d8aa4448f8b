/*
 * Helpers for BPM rights. One reads a process instance's state from the database. Others invert an
 * enable allow-list into the deny-list of a form's components, copy the three permission sections
 * of a MetaPerm into a PermInfo, and find the process map bound to the form named by the rights
 * context.
 */
package com.vellelia.yes.bpm.rights;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BPMRightsUtil {

	/**
	 * Looks up BPM_Instance by the context's OID and returns its instanceState column, or -1 when
	 * no row matches.
	 */
	public static int getInstanceState(RightsContext context) throws Throwable {
		long instanceOID = context.getOID();

		String sql = "select instanceState from BPM_Instance where OID=?";
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		IDBManager dbm = context.getDBManager();

		try {
			pstmt = dbm.preparedQueryStatement(sql);

			PSArgs args = new PSArgs();
			args.addLongArg(instanceOID);
			rs = dbm.executeQuery(pstmt, sql, args);
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return -1;
			}
		} finally {
			// Runs on every exit, including exceptions. It closes the statement first and then the
			// result set, skipping whichever was never created.
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}
	
	/**
	 * Inverts an allow-list into a deny-list: returns every non-panel component key of the form
	 * not listed in enableRights. Example: components A, B, C with enableRights [A] give [B, C].
	 * This variant reads the form from the meta factory of the request context.
	 */
	public static List<String> convertRights(RightsContext context, String formKey, List<String> enableRights) throws Throwable {
		return convertRights(context.getVE().getMetaFactory().getMetaForm(formKey), enableRights);
	}

	/**
	 * Same inversion as the context variant, but the form comes from the global meta factory.
	 */
	public static List<String> convertRights(String formKey, List<String> enableRights) throws Throwable {
		return convertRights(MetaFactory.getGlobalInstance().getMetaForm(formKey), enableRights);
	}

	private static List<String> convertRights(MetaForm metaForm, List<String> enableRights) {
		List<String> list = new ArrayList<String>();
		for (MetaComponent comp : metaForm.getAllComponents()) {
			// Panels are skipped, so they never appear in the returned deny-list.
			if (comp.isPanel()) {
				continue;
			}
			// List.contains is a linear scan, so the cost grows with components times enabled
			// keys.
			if (!enableRights.contains(comp.getKey())) {
				list.add(comp.getKey());
			}
		}
		return list;
	}
	
	/**
	 * 将权限对象转换为对应的PermInfo
	 */
	public static PermInfo getPerm(MetaPerm metaPerm) {
		PermInfo perm = new PermInfo();
		MetaOptPerm optPerm = metaPerm.getOptPerm();
		if (optPerm != null) {
			for (Iterator<MetaOptPermItem> itOpt = optPerm.iterator(); itOpt.hasNext();) {
				MetaOptPermItem item = itOpt.next();
				perm.getOptList().add(item.getKey());
			}
		}
		MetaEnablePerm enablePerm = metaPerm.getEnablePerm();
		if (enablePerm != null) {
			for (Iterator<MetaEnablePermItem> itEnable = enablePerm.iterator(); itEnable.hasNext();) {
				MetaEnablePermItem item = itEnable.next();
				perm.getEnableList().add(item.getKey());
			}
		}

		MetaVisiblePerm visiblePerm = metaPerm.getVisiblePerm();
		if (visiblePerm != null) {
			for (Iterator<MetaVisiblePermItem> itVisible = visiblePerm.iterator(); itVisible.hasNext();) {
				MetaVisiblePermItem item = itVisible.next();
				perm.getVisibleList().add(item.getKey());
			}
		}
		return perm;
	}

	/**
	 * Returns null when the form key is null or empty, or when the form has no data source.
	 * Otherwise the map is resolved from the data object's key together with the form key.
	 */
	public static MetaProcessMap getProcessMap(RightsContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaProcessMap metaProcessMap = null;

		String formKey = context.getFormKey();

		if (formKey != null && formKey.length() > 0) {
			MetaForm metaForm = factory.getMetaForm(formKey);
			if (metaForm.getDataSource() == null) {
				return null;
			}
			metaProcessMap = BPMUtil.getMapInfoByMetaKey(context, metaForm.getDataSource().getDataObject().getKey(), formKey);
		}
		return metaProcessMap;
	}
}
