/*
 * Holds only string constants for keys such as TableKey, ColumnKey and ExpandSQL, with no methods
 * or state.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

public class MetaMappingConstants {
	public static final String IMPL = "Impl";

    public static final String ID = "ID";

    public static final String JOIN_PRIMARY = "JoinPrimary";
    
    /**
     * The value is DataObjectKey, which is longer than the constant's name.
     */
    public static final String DATAOBJECT = "DataObjectKey";
    
    public static final String TYPE = "Type";

    public static final String TABLEKEY = "TableKey";

    public static final String COLUMNKEY = "ColumnKey";

	public static final String NEXT_COLUMN = "NextColumn";

    public static final String EXPAND_SQL = "ExpandSQL";

    public static final String TGTNODEID = "TgtNodeID";
    
    public static final String DATATYPE = "DataType";
}
