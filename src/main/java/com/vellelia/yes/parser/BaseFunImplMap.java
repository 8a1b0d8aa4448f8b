/*
 * Maps function names to their implementations, filled one name at a time, from clusters or from
 * providers, and looked up by name during evaluation. Every register call and merge writes into
 * the one StringHashMap, so a name registered again replaces its earlier implementation and the
 * last registration wins.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class BaseFunImplMap implements IFuncImplMap {
	private StringHashMap<IFunImpl> functionImplMap = null;
	
	public BaseFunImplMap() {
		this.functionImplMap = new StringHashMap<IFunImpl>();
	}
	
	public void regFunctionImpl(String name, IFunImpl impl) {
		this.functionImplMap.put(name, impl);
	}
	
	public void regFunctionImplCluster(IFunImplCluster cluster) {
		Object[][] implTable = cluster.getImplTable();
		// A cluster whose table is null registers nothing.
		int funcCnt = implTable == null ? 0 : implTable.length;
		for (int j = 0; j < funcCnt; j++) {
			// Each row lists one or more names followed by the implementation as the last element
			Object[] row = implTable[j];
			// The last slot holds the implementation and every slot before it is a name, so the
			// row {"A", "B", impl} gives cnt = 2 and binds both A and B to impl.
			int cnt = row.length - 1;
			IFunImpl funImpl = (IFunImpl)row[cnt];
			for (int i = 0; i < cnt; i++) {
				String name = (String)row[i];
				this.functionImplMap.put(name, funImpl);
			}
		}
	}
	
	public void regFunctionImplCluster(IFunImplCluster[] clusters) {
		for (IFunImplCluster cluster : clusters) {
			this.regFunctionImplCluster(cluster);
		}
	}
	
	public void regFunctionProvider(IFunctionProvider provider) {
		IFunImplCluster[] clusters = provider.getClusters();
		// A provider with no clusters is skipped instead of failing on the loop.
		if (clusters != null) {
			this.regFunctionImplCluster(clusters);
		}
	}

	public boolean containsFun(String name) {
		return this.functionImplMap.containsKey(name);
	}
	
	public IFunImpl getFunctionImpl(String name) {
		return this.functionImplMap.get(name);
	}
	
	/**
	 * Entries from later maps overwrite same-named ones already here, and null maps are ignored.
	 */
	public void merge(BaseFunImplMap... maps) {
		if (maps == null) {
			return;
		}
		for (BaseFunImplMap map : maps) {
			if (map != null) {
				this.functionImplMap.putAll(map.functionImplMap);
			}
		}
	}
}
