package com.vellelia.yes.dev.graph.base.type;

/**
 * 元素数据类型
 * 
 * 
 *
 */
public enum EElementDataType {
	
	/**
	 * None marks a graph item that is not an element.
	 */
	None, // 非元素
	
	NormalDataObject,
	MigrationDataObject,
	
	MapEdge, // 映射线
	MigrateEdge; // 迁移线


}
