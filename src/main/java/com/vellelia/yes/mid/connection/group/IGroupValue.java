package com.vellelia.yes.mid.connection.group;

import java.util.List;

/**
 * The values one grouping field takes for a data source (one column of a DSN route table).
 */
public interface IGroupValue {
	/** Key of the grouping field, the route table column it fills. */
	String getKey();

	/** Each value gives the data source one route table row. */
	List<Object> getValues();
}
