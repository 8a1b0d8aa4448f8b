/*
 * Evaluates the column-expansion formula for one grid column. The requested column key is matched
 * against the form's map from field keys to columns. The first non-blank expand formula, taken
 * from the column or else from one of its child columns, is evaluated by the mid parser and
 * returned.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.Map;

public class RichDocumentColumnExpandCmd extends RichDocumentDefaultCmd{

	public static final String CMD = "RichDocumentColumnExpand";
	private String columnKey; 
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
		this.columnKey = (String)arguments.get("columnKey");
	}

	@Override
	public Object doCmd(DefaultContext context)
			throws Throwable {
		RichDocumentContext tmpContext = (RichDocumentContext) context;
		Map<String,MetaGridColumn> fieldKey2MetaGridColumnMap = IDLookup.getIDLookup(tmpContext.getDocumentRecordDirty().getMetaForm()).getAllFieldKey2MetaGridColumnInfo();
		for(Map.Entry<String, MetaGridColumn> col : fieldKey2MetaGridColumnMap.entrySet()){
			String key = col.getKey();
			// Blank keys and keys other than columnKey are skipped, so only the matching column is
			// examined.
			if(StringUtil.isBlankOrNull(key) || !columnKey.equals(key)){
				continue;
			}
			MetaGridColumn mColumn = col.getValue();
			if(mColumn.isColumnExpand()) {
				String expand = mColumn.getColumnExpand().getContent();
				// The column's own formula wins; only when it is blank are the child columns tried
				// in order, and the first expandable child with a non-blank formula is evaluated.
				if(!StringUtil.isBlankOrNull(expand)){
					return tmpContext.getMidParser().eval(0,expand);
				}
				Iterator<?> metaColumn = mColumn.getColumnCollection().iterator();
				while(metaColumn.hasNext()){
					MetaGridColumn itemCol = (MetaGridColumn) metaColumn.next();
					if(itemCol.isColumnExpand()){
						String itemColExpandStr = itemCol.getColumnExpand().getContent();
						if(!StringUtil.isBlankOrNull(itemColExpandStr)){
							return tmpContext.getMidParser().eval(0,itemColExpandStr);
						}
					} else {
						continue;
					}
				}
			}	
		}
		
		// Null when no column matches, the match is not expandable, or no formula is found.
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentColumnExpandCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
