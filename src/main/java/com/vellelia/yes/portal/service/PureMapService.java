/*
 * Reads one column value from a single database row chosen by OID, through GetMapInfo, the only
 * command of the PureMap service. dealArguments converts the table key, column key and OID into
 * fields. doCmd then validates both names, runs a prepared query and returns the first column of
 * the result as a string, or null if no row matched.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;

public class PureMapService extends GeneralService<DefaultContext> {

	/**
	 * Command prototypes shared by all instances; getPrototype returns null for a name missing
	 * from the map.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureMapService());
	}

	@Override
	public String getServiceName() {
		return "PureMap";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureMapService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "GetMapInfo", new GetMapInfoImpl() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
	private class GetMapInfoImpl extends DefaultServiceCmd {
		private String tableKey = null;
		private String columnKey = null;
		/**
		 * Stays -1 until dealArguments converts the oid argument with TypeConvertor.toLong.
		 */
		private long oid = -1l;
		
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.tableKey = TypeConvertor.toString(arguments.get("tableKey"));
			this.columnKey = TypeConvertor.toString(arguments.get("columnKey"));
			this.oid = TypeConvertor.toLong(arguments.get("oid"));
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			checkIdentifier(this.columnKey);
			checkIdentifier(this.tableKey);
			// For tableKey T_Map and columnKey Geo this builds the text select Geo from T_Map
			// where OID = ?.
			String sql = "select " + this.columnKey + " from " + this.tableKey + " where OID = ?";
			
			// The OID is bound as the single query parameter, not written into the SQL text.
			DataTable dt = context.getDBManager().execPrepareQuery(sql, new Object[] {this.oid});
			// Returns the string in column 0 of the current row, or null when no row matches.
			if (dt.size() == 0) {
				return null;
			}
			String result = dt.getString(0);		
			
			return result;
		}

		// table and column names are concatenated into the statement, so only plain identifiers are accepted
		private void checkIdentifier(String name) {
			// For example T_Map and dbo.T_Map pass, while T_Map; or a name containing a space
			// throws IllegalArgumentException before any query runs.
			if (name != null && !name.isEmpty() && !name.matches("[A-Za-z0-9_.]+")) {
				throw new IllegalArgumentException("Invalid identifier: " + name);
			}
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new GetMapInfoImpl();
		}

		@Override
		public String getCmd() {
			return "GetMapInfo";
		}
	}
}
