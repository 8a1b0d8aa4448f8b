/*
 * Loads process definitions stored in the BPM_Process table into the meta factory's BPM metadata
 * at start-up, doing nothing when no DSN is configured. Each row becomes a process definition
 * profile keyed by process key plus "_V" and version, with its definition parsed from JSON and
 * marked as coming from the database. Rows flagged as deployed also add a deploy-info entry. The
 * statement and result set are closed in all cases.
 */
package com.vellelia.yes.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class PreLoadProcessInDB {
	public void load(DefaultContext context) throws Throwable {
		if (context.getVE().getDSN() == null) {
			return;
		}
		IDBManager DBManager = context.getDBManager();
		// Column order here matches the getString and getInt indexes 1 to 5 below.
		String sql = "select ProcessKey,VerID,Caption,Defination," + "AlreadyDeploy from BPM_Process";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			IMetaFactory factory = context.getVE().getMetaFactory();
			ps = DBManager.preparedQueryStatement(sql);
			rs = DBManager.executeQuery(ps, sql, null);
			while (rs.next()) {
				String processKey = rs.getString(1);
				int verID = rs.getInt(2);
				String caption = rs.getString(3);
				String definationString = rs.getString(4);
				int alreadyDeploy = rs.getInt(5);

				JSONObject definationJson = null;
				// A null or empty definition leaves the JSON null; malformed JSON throws and
				// aborts the load, keeping the rows already registered.
				if (definationString != null && definationString.length() > 0) {
					definationJson = new JSONObject(definationString);
				}
				// 流程定义
				ProcessDefinitionProfile processProfile = new ProcessDefinitionProfile();
				processProfile.setKey(processKey);
				processProfile.setCaption(caption);
				processProfile.setVersion(verID);
				processProfile.setDefinationJson(definationJson);
				processProfile.setJsonUnserializer(new MetaProcessJsonUnserializer());
				processProfile.setSourceType("DB");
				// Key example: process "Order" with version 2 gives "Order_V2". A repeated key is
				// only logged at debug level, and the later row then replaces the earlier profile.
				if (factory.getMetaBPM().getProfileMap().containsKey(processKey + "_V" + verID)) {
					LogSvr.getInstance().debug("流程版本重复：" + processKey + "_V" + verID);
				}
				factory.getMetaBPM().getProfileMap().put(processKey + "_V" + verID, processProfile);
				// 部署的流程
				if (alreadyDeploy == 1) {
					MetaProcessDeployInfo deployInfo = new MetaProcessDeployInfo();
					deployInfo.setKey(processKey);
					deployInfo.setVersion(verID);
					factory.getMetaBPM().getMetaBPMDeployInfoCollection().add(deployInfo);
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}
}
