package com.vellelia.yigo.mid.oid;

public interface IOIDAllocator {
    /**
     * OIDs are long, while sequence IDs are int.
     */
    long applyNewOID() throws Throwable;
    
    long applyNewOID(int initSql) throws Throwable;
    
    int applyNewSequenceID(String dbInstance, String group) throws Throwable;
    
    int applyNewSequenceID(String dbInstance, String group, String system)  throws Throwable;

    /**
     * Reserves a block of width OIDs of the given seed type and returns the last of them.
     */
    Long applyNewInterval(int seedType, Long width) throws Throwable;
}
