/*
 * Base class for builders that turn a condition into SQL. Callers first fill it with the database
 * manager, the parameter table and optionally one condition item, then read getFilter for the
 * clause and getParas for its bound values. The fields stay null until fill runs.
 */
package com.vellelia.yigo.mid.condition;

import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.condition.IConditionItem;
import com.vellelia.yigo.struct.condition.IConditionParaTable;

import java.util.List;

public abstract class AbstractConditionBuilder {
	protected IConditionParaTable paraTable = null;
	protected IDBManager dbManager = null;
	protected IConditionItem item = null;

	public void fill(IDBManager dbManager, IConditionParaTable paraTable) {
		this.dbManager = dbManager;
		this.paraTable = paraTable;
	}

	public void fill(IDBManager dbManager, IConditionParaTable paraTable, IConditionItem item) {
		this.fill(dbManager, paraTable);
		this.item = item;
	}

	public abstract String getFilter();
	
	public abstract List<Object> getParas();
}
