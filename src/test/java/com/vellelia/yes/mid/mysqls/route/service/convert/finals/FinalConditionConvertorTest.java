/*
 * Converts conditions on the Org group field into conditions on its final Company field through
 * FinalConditionConvertor. The context maps every group column to Company, and the Org values A
 * and B to companies 1 and 2. An OR whose branches all map keeps both branches. A single unmapped
 * branch makes the whole OR convert to null.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroupField;
import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;

import java.util.HashMap;
import java.util.Map;

import net.dallatro.jsqlparser.query.extend.ParseHelper;

import org.junit.jupiter.api.Test;

/**
 * The sharding route service's step from a condition on a group field (organisation) to one on its
 * final field (company), which the route table is then searched by.
 */
class FinalConditionConvertorTest {

	/**
	 * Returns the converted expression as text, or null when the convertor yields null.
	 */
	private static String convert(String condition) throws Throwable {
		MetaShardingGroupField org = new MetaShardingGroupField("Org", EGroupFieldType.STRING);
		org.setFinalFieldKey("Company");
		Map<Object, Object> companyOfOrg = new HashMap<Object, Object>();
		companyOfOrg.put("A", 1);
		companyOfOrg.put("B", 2);
		// The value map is a plain HashMap lookup, so an unmapped value such as 'Z' gives null.
		IGroupValueMap map = companyOfOrg::get;
		FinalConditionConvertor convertor = new FinalConditionConvertor(new IFinalConditionContext() {
			public String getFinalColumnName(String groupColumnName) {
				return "Company";
			}

			// The match ignores case, so only a column named Company, in any case, counts as
			// already final.
			public boolean isFinalColumn(String groupColumnName) {
				return "Company".equalsIgnoreCase(groupColumnName);
			}

			public MetaShardingGroupField getGroupField(String groupColumnName) {
				return org;
			}

			public IGroupValueMap getGroupValueMap(String groupFieldKey) {
				return map;
			}
		});
		Object result = convertor.calcExpression(ParseHelper.getParsedSqlUtil().parseExpresssion(condition));
		return result == null ? null : result.toString();
	}

	@Test
	void anOrWithABranchThatCannotBeMappedNoLongerRestrictsTheRoute() throws Throwable {
		assertEquals("Company = 1 OR Company = 2", convert("Org = 'A' OR Org = 'B'"));
		// 'Z' has no company, so the OR can't be narrowed to companies and the result is null.
		assertNull(convert("Org = 'A' OR Org = 'Z'"));
	}
}
