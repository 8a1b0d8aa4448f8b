/*
 * Default mapping: builds a node graph from the mapping metadata and seeds its begin node with the
 * source values. It then evaluates the graph and returns the end node's values.
 */
package com.vellelia.yes.mid.mapping;

import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.IMap;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Set;

public class DefaultMapImpl implements IMap {
	private MetaMapping meta = null;
	/**
	 * Filled in by map from the end node, so getDataType is meaningful only after map; until then
	 * it is -1.
	 */
	private int tgtDataType = -1;

	public DefaultMapImpl(MetaMapping meta) {
		this.meta = meta;
	}

	@Override
	public Set<Object> map(BaseContext context, String mapKey, Set<Object> source, int dataType) throws Throwable {
		RPath path = new RPath(meta, source, dataType);
		VE ve = context.getVE();
		IDBManager dbm = context.getDBManager();
		path.calc(ve, dbm);
		tgtDataType = path.getEnd().getDataType();
		return path.getEnd().getDataSet();
	}

	@Override
	public int getDataType() {
		return tgtDataType;
	}

}
