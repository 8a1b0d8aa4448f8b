/*
 * Looks up a dictionary entry by the value of one field and returns its ID as a long, or 0 when no
 * entry matches. The data object named by the first argument must exist and be of a dictionary
 * type; otherwise a MetaException is thrown.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class DictLocateFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	DictLocateFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		long id = 0;
		IForm form = context.getForm();
		String dictKey, fieldKey;
		Object fix;
		Item item;
		MetaDataObject dict;

		// The arguments are the dictionary key, the field key and the value to match; fewer than
		// three end in ViewException 117.
		if (params.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		dictKey = TypeConvertor.toString(params[0]);
		fieldKey = TypeConvertor.toString(params[1]);
		// The match value is passed to the cache as it stands, with no type conversion.
		fix = params[2];
		dict = context.getVE().getMetaFactory().getDataObject(dictKey);
		if (dict == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable
					.getString(null, "", "NoDataObjectDefined"), dictKey));
		}
		// only dictionary data objects (secondary types 3 and 5) can be located
		if (dict.getSecondaryType() != 3
				&& dict.getSecondaryType() != 5) {
			// Uses the same exception and message as the missing-object case, so the two failures
			// cannot be told apart by the error.
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable
					.getString(null, "", "NoDataObjectDefined"), dictKey));
		}
		// The two null arguments and the 7 go to locate as they stand; a null result leaves id at
		// its initial 0.
		if ((item = context.getVE().getDictCache().locate(dictKey, fieldKey, fix, null, null, 7)) != null) {
			id = item.getID();
		}
		// The primitive long is autoboxed to a Long on return.
		return id;
	}
}
