package com.vellelia.yes.mid.datamap.calculate.split;

import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

/**
 * Strategy that splits the rows of one table in a document into groups; each MapSplitInfo returned
 * is one group.
 */
public interface IMapSplitProxy {
	/**
	 * 对映射进行拆分
	 * @param metaSplit 拆分计划
	 * @param document 主表数据
	 * @param primaryKey 映射主键
	 */
	public ArrayList<MapSplitInfo> doMapSplit(MetaSplit metaSplit, Document document, String primaryKey) ;
}
