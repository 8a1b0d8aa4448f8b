/*
 * Holds the attribute names that the archive DOM actions use as keys, so load and save name
 * attributes the same way.
 */
package com.vellelia.yes.meta.persist.dom.archive;

public class MetaArchiveConstants {
	public static final String TIME_INTERVAL = "TimeInterval";
	public static final String TIME_TYPE = "TimeType";
	public static final String CONDITION_TYPE = "ConditionType";
	public static final String DATE_TYPE = "DateType";

	/**
	 * The target and parameter actions read and write these names.
	 */
	public static final String TYPE = "Type";
	public static final String DATA_TYPE = "DataType";
	public static final String VALUE = "Value";
	public static final String SECOND_TYPE = "SecondType";
	
	/**
	 * Attribute names for the data source and provider of an archive target.
	 */
	public static final String DSN = "DSN";
	public static final String PROVIDER = "Provider";
}
