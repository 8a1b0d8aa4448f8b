/*
 * Runs database schema maintenance first for one form's metadata and then for the tables that hold
 * a given column, and returns the table statements that maintenance executed. Every update goes
 * through a wrapper around the context's database manager. The wrapper still executes each
 * statement but also records those starting with "create table" or "alter table". dealArguments
 * must run before doCmd, because doCmd reads the fields it sets.
 */
package com.vellelia.yes.design.cmd;

import com.vellelia.erp.mid.schema.ERPServerDBMaintance;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.schema.FormSchemaProvider;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreateDBStructureCmd extends DefaultServiceCmd {

	public static final String CMD = "CreateDBStructure";
	
	private String formKey;
	/**
	 * Stays null unless the arguments contain an "unknownColumn" entry.
	 */
	private String unknownColumn = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
        if(arguments.containsKey("unknownColumn")) this.unknownColumn = (String) arguments.get("unknownColumn");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaForm  metaForm = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		FormSchemaProvider schemaProvider = new FormSchemaProvider(metaForm);
		
		List<String> sqls = new ArrayList<>();
		// Collects the table creation/alteration statements while they are executed
		DBManagerWrapper dbManager = new DBManagerWrapper(context.getDBManager()) {

			@Override
			public int execPrepareUpdate(String sql, Object... arguments) throws Throwable {
				// The match ignores case and only checks the start of the statement, so inserts or
				// index statements pass through without being recorded.
				if (StringUtils.startsWithIgnoreCase(sql, "create table") || StringUtils.startsWithIgnoreCase(sql, "alter table")) {
					sqls.add(sql);
				}
				// Recording does not replace execution: every statement still reaches the wrapped
				// manager.
				return super.execPrepareUpdate(sql, arguments);
			}
		};
		
		ERPServerDBMaintance dbMaintance = new ERPServerDBMaintance();
		dbMaintance.maintance(schemaProvider, dbManager);
		
		UnknownColumnSchemaProvider noFoundColumnSchemaProvider = new UnknownColumnSchemaProvider(unknownColumn);
		// The second pass runs after the form pass with the same wrapper, so its statements follow
		// the form's in the returned text.
		dbMaintance.maintance(noFoundColumnSchemaProvider, dbManager);
		
		// Two recorded statements A and B give "A;\nB", with no trailing separator; if nothing was
		// recorded the result is an empty string.
		return StringUtils.join(sqls, ";\n");
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CreateDBStructureCmd();
	}

}
