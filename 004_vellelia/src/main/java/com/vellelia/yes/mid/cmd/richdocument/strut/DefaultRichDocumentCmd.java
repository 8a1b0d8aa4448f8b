/*
 * Creates a new default document for the form key through the rich-document context and sets its
 * head "Activity" from the form's initial state. It then applies the user-favorite processing to
 * the resulting dirty record and returns that record.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultRichDocumentCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "DefaultRichDocument";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		super.dealArguments(context,map);
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext richDocumentContext = (RichDocumentContext) context;
		DocumentRecordDirty recordDirty = richDocumentContext.defaultDocument(metaFormKey, true);
		//初始化单据激活状态
		this.initActivity();
		UserFavoriteUtil.processUserFavorite(richDocumentContext, recordDirty);
		return recordDirty;
	}
	
	/**
	 * 处理单据活动状态
	 * @throws Throwable
	 */
	private void initActivity() throws Throwable{
		Integer activity = this.richDocumentContext.getVE().getMetaFactory().getMetaForm(this.metaFormKey).getInitState();
		// An existing "Activity" value is kept, so the form's initial state only fills a missing
		// value.
		if(this.richDocumentContext.getHeadInfos().get("Activity") != null){
			return;
		}
		// Initial state 1 maps to "01", 2 maps to "02" and 0 maps to "03"; any other state leaves
		// "Activity" unset.
		if(activity == 1){
			this.richDocumentContext.getHeadInfos().put("Activity", "01");
		}else if(activity == 2){
			this.richDocumentContext.getHeadInfos().put("Activity", "02");
		}else if(activity == 0){
			this.richDocumentContext.getHeadInfos().put("Activity", "03");
		}
	}

	/**
	 * Each call returns a fresh command, so per-command fields such as metaFormKey are not shared
	 * between invocations.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new DefaultRichDocumentCmd();
	}

	public String getCmd() {
		return CMD;
	}
}
