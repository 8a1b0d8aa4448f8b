/*
 * Contract that yields a condition string for a MetaTable under given MetaCluster settings, using
 * a VE and an IDBManager, and that also returns a list of values from getParsValues.
 */
package com.vellelia.yigo.mid.cluster;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public interface Cluster {
	public String getCondition(VE ve, IDBManager dbManager, MetaCluster clusterMeta, MetaTable metaTable)
			throws Throwable;

	public List<Object> getParsValues();
}
