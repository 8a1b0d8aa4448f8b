/*
 * Reads one field value of a dictionary item through DictCacheUtil, given the dictionary key, the
 * item id and the field key.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class DictValueFunction extends BaseMidFunctionImpl {
	
	private MidDictFunction dictFunction;
	
	DictValueFunction(MidDictFunction dictFunction) {
		this.dictFunction = dictFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String dictKey = TypeConvertor.toString(args[0]);
        long itemID = TypeConvertor.toLong(args[1]);
        Object value = null;
        // A null or empty key, or an id of 0 or below, returns null before the third argument is
        // read, so such calls need only two arguments.
        if (dictKey == null || dictKey.isEmpty() || itemID <= 0) {
            return null;
        }
        String fieldKey = TypeConvertor.toString(args[2]);
        value = DictCacheUtil.getDictValue(context.getVE(), dictKey, itemID, fieldKey);
        return value;
    }
}
