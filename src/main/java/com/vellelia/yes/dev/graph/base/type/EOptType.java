package com.vellelia.yes.dev.graph.base.type;

/**
 * 操作类型
 *
 * 
 *
 */
public enum EOptType {
	
	/**
	 * None is the neutral value for when no operation applies.
	 */
	None, 
	
	AddView,
	DeleteView,
	
	Select,
	UnSelect,
	
	Move,
	Resize,
	
	ResizeBoard,
	
	RelationToExsit,
	RelationToNew,
	RelationToSelf,
	
	AddModel,
	DeleteModel,
	
 	Open, // 双击打开
 	
 	BindNodeRelation, // 绑定元素关系
 	BindLineRelation, // 绑定线关系
 	
 	BindObject, // 绑定对象
 	
 	AddRelation, // 新增关系
 	
 	UpdateElement, // 元素操作
 	
 	MarkFinish, // 标识完成
 	MarkDesigning; // 标识设计中
 	

	
}
