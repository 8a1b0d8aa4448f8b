/*
 * Looks up a condition parameter by the key given as the first argument and returns its value,
 * reducing dictionary items and lists to plain values. The first item whose key matches wins. Null
 * is returned when nothing matches or the context holds no condition parameters.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;

final class ConditionParaFunction extends BaseMidFunctionImpl {
	private MidUtilFunction owner;

	ConditionParaFunction(MidUtilFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String key = (String) args[0];
		ConditionParas paras = context.getConditionParas();
		if (paras != null) {
			int paraCount = paras.size();
			for (int i = 0; i < paraCount; i++) {
				ConditionItem item = paras.get(i);
				if (key.equals(item.getKey())) {
					if (item.getItemKey() != "") {
						Object value = item.getValue();
						if (value instanceof ItemData) {
							ItemData item_value = (ItemData) item.getValue();
							// A dictionary item yields its OID only when the OID is not -1 and its
							// edit value is empty; otherwise it yields the edit value.
							if (item_value.getOID().longValue() != -1 && item_value.getEditValue().equals(""))
								value = item_value.getOID();
							else
								value = item_value.getEditValue();
						}
						else if (value instanceof ArrayList) {
							// Lists become one comma-separated string, with each ItemData element
							// reduced by the same OID-or-edit-value rule and any other element
							// appended as it is.
							String str_value = "";
							ArrayList array_value = (ArrayList) item.getValue();
							for (int k = 0; k < array_value.size(); k++) {
								if (array_value.get(k) instanceof ItemData) {
									ItemData item_value = (ItemData) array_value.get(k);
									if((item_value.getOID().longValue() != -1) && (item_value.getEditValue().equals(""))) {
										str_value = (str_value + "," + item_value.getOID().toString());
									}
									else {
										str_value = (str_value + "," + item_value.getEditValue().toString());
									}
								}
								else
									str_value = (str_value + ","+ array_value.get(k));
							}
							// Every element is appended after a comma, so the first character is
							// dropped: elements 5 and 7 build ",5,7" and return "5,7". An empty
							// list returns the empty string.
							value = str_value.isEmpty() ? str_value : str_value.substring(1);
						}
						return value;
					}
					else
						return item.getValue();
				}
			}
		}
		return null;
	}
}
