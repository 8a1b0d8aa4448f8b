/*
 * Loads a saved grid variant and returns it as a JSONObject, or null when the
 * YES_Core_GridFavoriteVariant data object is not defined. An empty variantCode loads by form key
 * alone. Otherwise the variant is loaded by code under a prefix built from the form and grid keys.
 */
package com.vellelia.yes.mid.web.cmd.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.YigoGridVariantUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class LoadVariantCmd extends DefaultServiceCmd {
	public static final String CMD = "LoadVariant";
	private String formKey;
	private String gridKey;
	private String variantCode;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		formKey = TypeConvertor.toString(map.get("formKey"));
		gridKey = TypeConvertor.toString(map.get("gridKey"));
		variantCode = TypeConvertor.toString(map.get("variantCode"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (context.getVE().getMetaFactory().getDataObject(VariantField.YES_Core_GridFavoriteVariant) == null) {
			return null;
		} else {
			JSONObject result;
			// gridKey is used only on the by-code path below.
			if (variantCode.isEmpty()) {
				result = YigoGridVariantUtil.LoadVariantByForm(context, formKey);
			} else {
				// For formKey "SO" and gridKey "Grid1" the prefix is "GridSetting.SO.Grid1".
				String variantPrefix = "GridSetting." + formKey + "." + gridKey;
				result = YigoGridVariantUtil.LoadVariantByCode(context, formKey, gridKey, variantCode, variantPrefix);
			}

			return result;
		}
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadVariantCmd();
	}

	public String getCmd() {
		return "LoadVariant";
	}
}
