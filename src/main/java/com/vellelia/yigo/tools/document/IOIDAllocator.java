package com.vellelia.yigo.tools.document;

/**
 * OID分配器，主要用于构建单据和表格时的新建记录的OID申请。<br>
 */
@Deprecated
public interface IOIDAllocator {
	
	/**
	 * 申请新的OID
	 * 
	 * @return
	 */
	public long applyNewOID() throws Throwable;
	
	/**
	 * 辅助方法，在各个表格需要连续编号的场合申请新的序号ID<br>
	 */
	public int applyNewSequenceID(String key, String dictKey, String dictCaption) throws Throwable;
	
	/**
	 * 辅助方法，在各个表格需要连续编号的场合申请新的序号ID<br>
	 */
	public int applyNewSequenceID(String key, String dictKey) throws Throwable;
	
}
