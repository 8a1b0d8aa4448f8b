/*
 * Maps source documents one at a time through the data map set by setMapKey. map reads that map's
 * source data object key, sorts the OIDs from setOIDList ascending, then loads and maps each
 * document. Both setters must be called before map.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.List;

/**
 * 批量进行单据映射
 * 
 *
 */
public class BatchMidMap{
	private String mapKey = null;
	private List<Long> OIDList = null;
	
	public void setMapKey(String dataMapKey) {
		this.mapKey = dataMapKey;
	}
	
	public void setOIDList(List<Long> OIDList) {
		this.OIDList = OIDList;
	}
	
	public void map(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		String sourceKey = factory.getDataMap(this.mapKey).getSrcDataObjectKey();

		//按OID顺序映射单据
		this.OIDList.sort(new LongComparator());

		// List.sort above reorders the caller's own list in place, so [30, 5, 12] becomes [5, 12,
		// 30] and documents load in that order.
		for (Long oid : this.OIDList) {
			// Each OID gets its own child context built from the caller's context.
			DefaultContext newCtx = new DefaultContext(context);
			FilterMap filter = new FilterMap();
			filter.setOID(oid);

			LoadData load = new LoadData(sourceKey, filter, null);
			load.load(newCtx, null);

			MapMidUtil.midMapData(newCtx, this.mapKey);
		}
	}

}
