package com.vellelia.yigo.mid.oid;

public interface IOIDAllocator {
	/**
	 * Returns a new object ID.
	 */
	long applyNewOID() throws Throwable;
	
	/**
	 * Reserves count IDs in one call.
	 */
	long applyNewOID(int count) throws Throwable;
	
	/**
	 * Returns the next number in the sequence for one table field.
	 */
	int applyNewSequenceID(String tableKey, String fieldKey) throws Throwable;

	/**
	 * Reserves width consecutive IDs of the seed type; returns the last of them.
	 */
	Long applyNewInterval(int seedType, Long width) throws Throwable;
}
