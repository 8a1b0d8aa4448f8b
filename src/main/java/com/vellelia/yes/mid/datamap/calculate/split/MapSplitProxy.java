/*
 * Chooses how to split a mapping's primary data and runs that split on the stored plan, document
 * and primary key. The constructor captures all three inputs, and doMapSplit only chooses the
 * splitter by plan type. Type 0 uses column grouping through MapGroupSplitProxy. Type 1 builds a
 * custom IMapSplitProxy by reflection.
 */
package com.vellelia.yes.mid.datamap.calculate.split;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.split.MetaSplitProcess;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;

/**
 * 对映射进行拆分，将数据按指定的规则拆分成组
 */
public class MapSplitProxy {
	private MetaSplit metaSplit;
	private Document doc;
	private String primaryKey;

	/**
	 * 
	 * @param metaSplit 拆分计划
	 * @param doc 主表数据
	 * @param primaryKey 映射主键
	 */
	public MapSplitProxy(MetaSplit metaSplit, Document doc, String primaryKey) {
		this.metaSplit = metaSplit;
		this.doc = doc;
		this.primaryKey = primaryKey;
	}

	public ArrayList<MapSplitInfo> doMapSplit(VE ve) throws Throwable {
		IMapSplitProxy sp = null;
		// 0: 分组拆分, 1: 自定义实现类拆分
		switch (metaSplit.getType()) {
			case 1: {
				// For a custom split the first element of the plan is a MetaSplitProcess whose
				// impl names the class that ReflectHelper instantiates with the VE.
				MetaSplitProcess p = (MetaSplitProcess) metaSplit.get(0);
				sp = (IMapSplitProxy) ReflectHelper.newInstance(ve, p.getImpl());
				break;
			}
			case 0:
				sp = new MapGroupSplitProxy();
				break;
		}
		// Each MapSplitInfo returned describes one group of primary-table rows.
		return sp.doMapSplit(metaSplit, doc, primaryKey);
	}

}
