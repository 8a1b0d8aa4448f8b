/*
 * Adds a period granularity, a split type and a period implementation string to a column, all as
 * plain properties. The binding name still comes from the inherited key and database column name
 * logic.
 */
package com.vellelia.yigo.meta.datamigration.calculate;

public class MetaPeriodColumn extends MetaColumnM {
	
	/**
	 * Both int settings start at -1 until a setter runs.
	 */
	private int  periodGranularity = -1;//@periodGranularity
	private int splitType = -1;//@splitType
    private String periodImpl = "";//@periodImpl
	
	public int getPeriodGranularity() {
		return periodGranularity;
	}
	public void setPeriodGranularity(int periodGranularity) {
		this.periodGranularity = periodGranularity;
	}
	public int getSplitType() {
		return splitType;
	}
	public void setSplitType(int splitType) {
		this.splitType = splitType;
	}
	public String getPeriodImpl() {
		return periodImpl;
	}
	public void setPeriodImpl(String periodImpl) {
		this.periodImpl = periodImpl;
	}
	
}
