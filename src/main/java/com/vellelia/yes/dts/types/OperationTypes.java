package com.vellelia.yes.dts.types;

/**
 * DTS单据操作类型
 *
 */
public enum OperationTypes {
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	UPDATE,//更新单据
	DELETE,//删除单据
	INSERT,//新增单据
	I_OR_U,//插入或者更新单据
	DEFAULT;//保持导入的单据中的操作类型
}
