/*
 * Service command "SaveUserFavorite" that stores a form as a favorite of the current user.
 * dealArguments must run before doCmd, because doCmd saves the favoriteFormKey that dealArguments
 * read from the parameters, together with the context's user ID.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SaveUserFavoriteCmd extends RichDocumentDefaultCmd {
	
	public static final String CMD = "SaveUserFavorite";
	
	/**
	 * Set per call by dealArguments; newInstance returns a fresh command, so this value is not
	 * carried between calls.
	 */
	private String favoriteFormKey;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		super.dealArguments(context, params);
		this.favoriteFormKey = TypeConvertor.toString(params.get("favoriteFormKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		Long userID = context.getUserID();
		
		// Returns null; the save through UserFavoriteUtil is the command's only effect.
		UserFavoriteUtil.saveUserFavorite(context, this.favoriteFormKey, userID, "Default", "Default", true);
		
		return null;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveUserFavoriteCmd();
	}
}
