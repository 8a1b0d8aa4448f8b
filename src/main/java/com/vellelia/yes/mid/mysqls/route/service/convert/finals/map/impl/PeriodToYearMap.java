/*
 * Maps a period group value to its year. The value is first converted to a long and passed to
 * ConvertUtils.extractYear, the same way DateToYearMap does.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl;

import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;
import com.vellelia.yes.mid.mysqls.route.service.convert.util.ConvertUtils;
import com.vellelia.yigo.common.util.TypeConvertor;

public class PeriodToYearMap implements IGroupValueMap {

	@Override
	public Object getFinalValue(Object groupValue) {
		return ConvertUtils.extractYear(TypeConvertor.toLong(groupValue));
	}

}
