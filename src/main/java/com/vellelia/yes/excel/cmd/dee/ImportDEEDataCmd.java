/*
 * Service command "Import" that runs a data-transfer import from a compressed JSON payload.
 * Arguments arrive through the four-argument constructor or through dealArguments. doCmd then
 * picks a data provider from the DTS settings, turns the payload back into text and hands it to
 * DataTransferService.multiDataTransfer with the transaction type. The provider is the one named
 * by providerKey, else the settings' default; DTSDataProvider is used when there are no settings
 * or no matching entry. Calling notUnzip before doCmd passes the payload through unchanged.
 */
package com.vellelia.yes.excel.cmd.dee;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dts.DataTransferService;
import com.vellelia.yes.dts.data.DTSDataProvider;
import com.vellelia.yes.dts.data.IDTSDataProvider;
import com.vellelia.yes.dts.util.DTSUnZip;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaDTS;
import com.vellelia.yigo.meta.setting.MetaDTSProvider;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 提供Excel导入的Cmd
 *
 */
public class ImportDEEDataCmd extends DefaultServiceCmd {

	private int transactionType;
	private String formKey;
	private String jsonString;
	private String providerKey;
	//有些地方会调到这，但不需要在此处解压，所以增加个标记来定制
	private boolean needUnzip = true;

	public ImportDEEDataCmd(int transactionType, String formKey,
			String jsonString, String providerKey) {
		super();
		this.transactionType = transactionType;
		this.formKey = formKey;
		this.jsonString = jsonString;
		this.providerKey = providerKey;
	}

	public ImportDEEDataCmd() {

	}

	@Override
	public void dealArguments(DefaultContext c, StringHashMap<Object> args)
			throws Throwable {
		// Argument names are case-sensitive as written: "FormKey" and "JsonString" are
		// capitalised, while the other two are not.
		this.transactionType = TypeConvertor.toInteger(args
				.get("transactionType"));
		this.formKey = TypeConvertor.toString(args.get("FormKey"));
		this.jsonString = TypeConvertor
				.toString(args.get("JsonString"));
		this.providerKey = TypeConvertor.toString(args
				.get("providerKey"));
	}

	@Override
	public Object doCmd(DefaultContext c) throws Throwable {
		IDTSDataProvider dataProvider = null;
		MetaDTS metaDts = c.getVE().getMetaFactory().getSetting().getDts();
		if (metaDts == null) {
			LogSvr.getInstance().info("没有设置DTSProvider, 使用默认的provider");
			dataProvider = new DTSDataProvider();
		} else {
			if(this.providerKey == null || this.providerKey.isEmpty()){
				providerKey = metaDts.getDefaultProvider();
			}
			LogSvr.getInstance().info("providerKey: " + providerKey);
			MetaDTSProvider mp = metaDts.get(providerKey);
			if (mp == null) {
				LogSvr.getInstance().info("找不到DTSProvider, 使用默认的provider");
				dataProvider = new DTSDataProvider();
			} else {
				// The provider class is named by the setting's driver and created by reflection;
				// the cast throws ClassCastException if that class does not implement
				// IDTSDataProvider.
				dataProvider = (IDTSDataProvider) ReflectHelper.newInstance(
						c.getVE(), mp.getDriver());
			}
		}
		String jString;
		if(this.needUnzip) {
			// Decodes Base64 and then GZIP through DTSUnZip; a payload not in that form makes this
			// throw.
			jString = DTSUnZip.getJsonString(jsonString);
		} else {
			jString = jsonString;
		}
		Object ret = DataTransferService.multiDataTransfer(c, dataProvider, jString, transactionType);
		return ret;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ImportDEEDataCmd();
	}

	@Override
	public String getCmd() {
		return "Import";
	}

	public void notUnzip() {
		this.needUnzip = false;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
