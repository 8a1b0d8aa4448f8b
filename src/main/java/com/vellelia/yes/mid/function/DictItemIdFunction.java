/*
 * Looks up a dictionary item by dictionary key, group key and value, and returns its numeric id.
 * It first checks the dictionary's data object in the metadata factory and then asks the
 * dictionary cache to locate the item.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.dict.Item;

final class DictItemIdFunction extends BaseMidFunctionImpl {
	
	private MidDictFunction dictFunction;
	
	DictItemIdFunction(MidDictFunction dictFunction) {
		this.dictFunction = dictFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {

        // Expects at least three arguments: dictionary key, group key and the value to search for;
        // fewer raise an index error.
        String dictKey = TypeConvertor.toString(args[0]);
        String groupKey = TypeConvertor.toString(args[1]);
        Object value = args[2];
        MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(dictKey);
        if (metaDataObject == null) {
            // No data object exists for the key, so this fails with the not-defined message
            // formatted with that key.
            throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{dictKey}));
        }
        // Only data objects whose secondary type is 3 or 5 pass; any other type raises the same
        // not-defined error.
        if (metaDataObject.getSecondaryType() != 3 && metaDataObject.getSecondaryType() != 5) {
            throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{dictKey}));
        }
        // Zero stays the result when the cache finds no matching item.
        long id = 0;
        Item item = context.getVE().getDictCache().locate(dictKey, groupKey, value, null, null, 7);
        if (item != null) {
            id = item.getID();
        }
        return id;
    }

}
