/*
 * Returns the encryption setting of the mobile definition as JSON bytes in a FileData named
 * "EncryptSetting". It returns null when there is no mobile definition or no encryption setting.
 * The command takes no arguments.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.other.MetaEncryptSettingJSONHandler;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class GetEncryptSettingCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The mobile definition is looked up with an empty key, whereas GetMobileEnvDefCmd passes
		// null.
		MetaMobileDef mdef = context.getVE().getMetaFactory().getMobileDef("");
		MetaEncryptSetting es = null;
		if (mdef != null)
			es = mdef.getEncryptSetting();
		if (es != null) {
			JSONObject json = new JSONObject();
			// The handler writes the setting's fields into json; the third argument is passed as
			// null.
			new MetaEncryptSettingJSONHandler().toJSONImpl(json, es, null);
			FileData fd = new FileData();
			// getBytes without a charset encodes with the platform default charset.
			fd.setData(json.toString().getBytes());
			fd.setFileName("EncryptSetting");
			return fd;
		} else
			return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEncryptSettingCmd();
	}

	@Override
	public String getCmd() {
		return "GetEncryptSetting";
	}

}
