/*
 * Service command that turns a dictionary key and a comma-separated list of item OIDs into a
 * parameterized SQL query selecting SOID from the dictionary's main table. Each item found in the
 * dictionary cache adds one test, and the tests are joined with OR. The test is either a
 * TLeft/TRight range check, matching rows whose span lies inside the item's span, or a plain SOID
 * equality.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

public class GetDictMultiFilter extends RichDocumentDefaultCmd {
	
	public static final String CMD = "GetDictMultiFilter";
	
	private String itemKey = "";
	
	private String[] soids = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param)
			throws Throwable {
		super.dealArguments(context, param);
		if(param.containsKey("itemKey")) {
			setItemKey((String) param.get("itemKey"));
		}
		// soids arrives as text such as "12,15" and is split into {"12","15"}; a blank value
		// leaves soids null, and doCmd then returns an empty SqlString.
		if(param.containsKey("soids") && !StringUtil.isBlankOrNull(param.get("soids"))) {
			setSOIDs(TypeConvertor.toString(param.get("soids")));
		}
	}
	
	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		SqlString rtSql = new SqlString();
		if(soids != null && soids.length > 0) {
			SqlString sqlString = new SqlString();
			// Only the first id is checked; a leading 0 or -1 returns an empty string instead of
			// SQL.
			if("0".equalsIgnoreCase(soids[0]) || "-1".equalsIgnoreCase(soids[0])) {
				return "";
			}
			for(String str : soids) {
				Item item = defaultContext.getVE().getDictCache().getItem(getItemKey(), TypeConvertor.toLong(str));
				// Ids missing from the cache add no condition.
				if (item != null) {
					int tLeft = TypeConvertor.toInteger(item.getValue("TLeft"));
					int tRight = TypeConvertor.toInteger(item.getValue("TRight"));
					// E.g. TLeft 4 and TRight 9 add "(TLeft>=? AND TRight<=?) OR " with 4 and 9
					// bound; a zero bound falls back to SOID equality.
					if(tLeft > 0 && tRight > 0) {
						sqlString = sqlString
								.append("(", "TLeft", ">=")
								.appendPara(tLeft)
								.append(" AND ", "TRight", "<=")
								.appendPara(tRight)
								.append(") OR ");		
					}else {
						sqlString = sqlString
								.append("(", "SOID", "=")
								.appendPara(str)
								.append(") OR ");		
					}
				}
			}
			
			if(sqlString.length() > 0) {
				// Drops the last three characters, the "OR " after the final condition.
				sqlString = sqlString.subString(0, sqlString.length() - 3);
			}
			
			// The table comes from the data object keyed by itemKey, so itemKey must name a data
			// object as well as a dictionary.
			rtSql = new SqlString().append(new Object[] { " SELECT ", "SOID", " FROM ",
					defaultContext.getVE().getMetaFactory().getDataObject(getItemKey()).getMainTableKey(), " WHERE ", sqlString });
		}
		return rtSql;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDictMultiFilter();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public void setSOIDs(String soids) {
		if(soids == null)
			return;
		this.soids = soids.split(",");
	}

}
