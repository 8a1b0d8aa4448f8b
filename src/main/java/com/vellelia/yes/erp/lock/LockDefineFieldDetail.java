package com.vellelia.yes.erp.lock;

/**
 * One field of a lock definition (a row of EGS_LockDefineDtl): the form field whose value is
 * locked and the table that holds it.
 */
public class LockDefineFieldDetail
{
	/**
	 * Both values are fixed at construction, and no null check is made.
	 */
	private final String	lockMetaField;

	private final String	tableKey;

	public LockDefineFieldDetail(String lockMetaField, String tableKey)
	{
		this.lockMetaField = lockMetaField;

		this.tableKey = tableKey;
	}

	public String getLockMetaField()
	{
		return lockMetaField;
	}

	public String getTableKey()
	{
		return tableKey;
	}
}
