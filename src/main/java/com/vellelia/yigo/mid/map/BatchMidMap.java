/*
 * Runs one map over many source documents. The map meta supplies the source data object key and
 * the OID list is sorted ascending. For each OID, a child context loads that source document by
 * OID and MapMidUtil.midMapData runs on it. setMapKey and setOIDList must be called before map.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.List;

public class BatchMidMap {

	private String mapKey = null;

	private List<Long> OIDList = null;

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	public void setOIDList(List<Long> vec) {
		OIDList = vec;
	}

	public void map(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		String srcDataObjectKey = metaMap.getSrcDataObjectKey();

		// The caller's list is sorted in place, so [30, 10, 20] is processed as 10, 20, 30.
		OIDList.sort(new OIDComparator(this));

		for (Long oid : OIDList) {
			// Each OID gets its own context built from the caller's, and the load and the map for
			// that OID use only that context.
			DefaultContext tmpContext = new DefaultContext(context);

			FilterMap filterMap = new FilterMap();
			filterMap.setOID(oid);

			LoadData loadData = new LoadData(srcDataObjectKey, filterMap, null);
			loadData.load(tmpContext, null);

			MapMidUtil.midMapData(tmpContext, mapKey);
		}
	}
}
