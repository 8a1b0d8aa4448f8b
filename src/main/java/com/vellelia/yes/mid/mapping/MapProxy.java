/*
 * Runs one mapping over a source set. It uses the implementation class named in the metadata, or
 * the default graph-based one when none is named, and keeps the result's data type for
 * getDataType.
 */
package com.vellelia.yes.mid.mapping;

import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.IMap;

import java.util.Set;

public class MapProxy {
	private MetaMapping metaMap = null;
	private int tgtDataType = -1;

	public MapProxy(MetaMapping meta) {
		this.metaMap = meta;
	}

	public Set<Object> process(BaseContext context, Set<Object> source, int dataType) throws Throwable {
		String impl = metaMap.getImpl();
		IMap mapImpl = null;
		if (impl == null || impl.isEmpty()) {
			mapImpl = new DefaultMapImpl(metaMap);
		} else {
			// The named class is loaded by reflection and needs an accessible no-argument
			// constructor. It must also implement IMap, or the cast throws.
			Class<?> mapClass = Class.forName(impl);
			Object obj = mapClass.newInstance();
			mapImpl = (IMap) obj;
		}
		Set<Object> tgtSet = mapImpl.map(context, metaMap.getKey(), source, dataType);
		this.tgtDataType = mapImpl.getDataType();
		return tgtSet;
	}

	public int getDataType() {
		return tgtDataType;
	}

}
