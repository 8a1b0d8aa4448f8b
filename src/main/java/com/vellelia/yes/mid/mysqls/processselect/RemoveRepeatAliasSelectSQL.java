/*
 * Runs a RemoveRepeatAliasVisitor over a select's body after giving it every table the helper
 * finds there. The visitor's alias-to-name map is then stored on the same Select, which is
 * returned changed. The class is used through its single shared instance.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;

public class RemoveRepeatAliasSelectSQL {
	private RemoveRepeatAliasSelectSQL() {}
	
	public static final RemoveRepeatAliasSelectSQL instance = new RemoveRepeatAliasSelectSQL();
	
	public Select removeRepeatAliasSelectSQL(Select select) {
		SelectBody body = select.getSelectBody();
		
		RemoveRepeatAliasVisitor visitor = new RemoveRepeatAliasVisitor();
		visitor.allTables = ParseHelper.getParsedSqlUtil().getAllTableBySelectBody(body, null, null);
		
		body.accept(visitor);
		
		select.setTableAliasToName(visitor.tableAliasToName);
		
		return select;
	}	
}
