/*
 * Kills the BPM process instance attached to a document unless that instance has already ended.
 * The instance ID comes from the main table's instance-ID column in the first row. If that column
 * is absent or empty, it comes from the BPM_Instance row whose OID is the document's OID. Either
 * lookup also reads the instance state, and a live instance is killed through a BPMContext before
 * its data container is saved.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class KillInstancesProcess implements IServiceProcess<DefaultContext> {

	KillInstancesProcess() {

	}

	@Override
	public void process(DefaultContext context) throws Throwable {

		Document document = context.getDocument();
		if (document == null) {
			return;
		}
		
		String key = document.getMetaDataObject().getKey();
		if (key == null || key.length() == 0) {
			return;
		}

		if (context.getVE().getMetaFactory().getMetaBPM() == null) {
			return;
		}

		MetaTable metaTable = document.getMetaDataObject().getMainTable();
		if (metaTable == null) {
			return;
		}

		MetaColumn iCol = metaTable.getINSTANCEIDColumn();

		// -1 marks an unknown instance and triggers the lookup by OID below; a stored value of 0
		// skips both that lookup and the kill.
		Long instanceID = -1L;
		Integer state = -1;

		if (iCol != null) {
			instanceID = (Long) document.get(metaTable.getKey()).getObject(0, iCol.getKey());

			if (instanceID == null) {
				instanceID = -1L;
			}

			if (instanceID > 0) {
				PreparedStatement ps = null;
				ResultSet rs = null;
				try {
					ps = context.getDBManager().preparedQueryStatement(
							"select instanceState,ProcessKey,verID,StateWorkitemID from BPM_Instance where instanceID=?");
					ps.setLong(1, instanceID);
					rs = ps.executeQuery();
					// If no BPM_Instance row matches, state stays -1 and the stored instance ID
					// still goes on to be killed.
					if (rs.next()) {
						state = rs.getInt(1);
					}
					// states 2 and 3: instance already ended, nothing to kill
					if (state == 2 || state == 3) {
						return;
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
		}

		// This branch is reached only when the column is missing, null or negative, since any
		// stored value of zero or more leaves instanceID non-negative.
		if (instanceID < 0) {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = context.getDBManager()
						.preparedQueryStatement("select instanceID,instanceState from BPM_Instance where OID=?");
				ps.setLong(1, document.getOID());
				rs = ps.executeQuery();
				// With no row, instanceID stays -1 and the final check skips the kill.
				if (rs.next()) {

					instanceID = rs.getLong(1);
					state = rs.getInt(2);
				}

				if (state == 2 || state == 3) {
					return;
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

		if (instanceID > 0) {
			BPMContext bpmContext = BPMContext.getBPMContext(context, instanceID);
			BPMInstanceFactory.getBPMInstance(bpmContext, instanceID).killInstance(bpmContext);
			bpmContext.getInstanceDataContainer().save();
		}
	}
}
