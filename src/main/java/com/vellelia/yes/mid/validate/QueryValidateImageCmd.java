/*
 * Creates a new verification code and image for a client ID, stores the code in that client's
 * session and returns the image. The session entry in the session map of provider 0 is reused if
 * present or created as a TempSessionInfo. The code comes from the creator that
 * ValidateCreatorFactory selects, built with the requested width and height. CheckValidateCmd
 * later compares user input against the stored code.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.validate.impl.ValidateCodeInfo;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;

import org.json.JSONObject;

import java.util.Base64;

public class QueryValidateImageCmd extends DefaultServiceCmd {
	private String tmpClientID          = null;
	/**
	 * Width and height stay -1 only if neither the constructor nor dealArguments sets them, and
	 * they are then passed to the creator unchanged.
	 */
	private int width                   = -1;
	private int height                  = -1;

	public QueryValidateImageCmd() {
	
	}

	public QueryValidateImageCmd(String tmpClientID, int width, int height) {
		this.width = width;
		this.height = height;
		this.tmpClientID = tmpClientID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		tmpClientID = TypeConvertor.toString(argMap.get("tmpclientid"));
		width = TypeConvertor.toInteger(argMap.get("width"));
		height = TypeConvertor.toInteger(argMap.get("height"));
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 生成随机的validatecode
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, "unknow session provider!");
		}
		//把验证码存到session map中
		ISessionInfoMap map = sessionInfoProvider.getSessionInfoMap();
		ISessionInfo sessionInfo = null;
		// Each call overwrites the previous code on the same entry, so only the most recently
		// issued image matches in CheckValidateCmd.
		if(map.contains(tmpClientID)){
			sessionInfo = map.get(tmpClientID);
		}else{
			sessionInfo = new TempSessionInfo();
			map.put(tmpClientID, sessionInfo);
		}
		
		ValidateCodeInfo codeInfo = ValidateCreatorFactory.getValidateCreator().createValidateCode(width,height);
		sessionInfo.setValidateCode(codeInfo.getCode());
		
		//把验证码图片返回
		JSONObject resultObj = new JSONObject();
		// The image bytes are gzip-compressed and then MIME Base64-encoded, which splits the text
		// into lines. A client must decode the Base64 and then decompress, in that order.
		byte[] data = GZIPTools.compress(codeInfo.getImage());
		String imageBase64 = Base64.getMimeEncoder().encodeToString(data);
		// The encoded image is returned as the "result" field of a JSON object.
		resultObj.put("result", imageBase64);
		return resultObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryValidateImageCmd();
	}

	@Override
	public String getCmd() {
		return "QueryValidateImage";
	}
}
