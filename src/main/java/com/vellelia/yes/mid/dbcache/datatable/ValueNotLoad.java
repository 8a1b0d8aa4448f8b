package com.vellelia.yes.mid.dbcache.datatable;

/**
 * Indicate the value of specific index in dataTable was not load from resultSet
 * 
 * @see com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil#appendRow(com.vellelia.yigo.mid.connection.IDBManager,
 *      int, Long, int[], com.vellelia.yigo.struct.datatable.DataTable,
 *      java.sql.ResultSet, int[])
 * 
 */
public class ValueNotLoad {

	public static final ValueNotLoad instance = new ValueNotLoad();

}
