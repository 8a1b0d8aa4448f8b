package com.vellelia.yigo.mid.util;

import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.SessionTokenCache;
import com.vellelia.yes.mid.session.Token;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.document.Document;

public class ContextBuilder {

	/**
	 * ﻿跳过对Document,DocumentContext的检查，检查效率会更高
	 */
	public static DefaultContext create(IMidVEFactory vef) {
		return new DefaultContext(vef.createVE());
	}

	public static DefaultContext getDefaultContext(DefaultContext defaultContext, Long oid) throws Throwable {
		ContextContainer subContainer = defaultContext.getContextContainer();
		DefaultContext context = (DefaultContext) subContainer.getContext(oid, DefaultContext.TYPE);
		if (context == null) {
			context = new DefaultContext(defaultContext);
			subContainer.putContext(oid, DefaultContext.TYPE, context);
		}
		return context;
	}

	public static DefaultContext getDefaultContext(DefaultContext defaultContext, Document document)
			throws Throwable {
		ContextContainer subContainer = null;
		Long oid = document.getOID();
		// 新增状态且OID尚未分配时，申请新的OID
		if (document.getState() == 1 && oid.compareTo(Long.valueOf(-1L)) == 0) {
			oid = defaultContext.applyNewOID();
			document.setOID(oid);
		}
		subContainer = defaultContext.getContextContainer();
		DefaultContext context = (DefaultContext) subContainer.getContext(oid, DefaultContext.TYPE);
		if (context == null) {
			if (defaultContext.getDocument() == null) {
				context = defaultContext;
			} else {
				context = new DefaultContext(defaultContext);
			}
			context.setDocument(document);
			subContainer.putContext(oid, DefaultContext.TYPE, context);
		} else {
			context.setDocument(document);
		}
		return context;
	}

	public static void internalCheck(DefaultContext srcContext, Document document) throws Throwable {
		Long oid = document.getOID();
		if (oid.compareTo(Long.valueOf(0L)) <= 0) {
			return;
		}
		ContextContainer subContainer = srcContext.getContextContainer();
		if (subContainer == null) {
			return;
		}
		DefaultContext context = (DefaultContext) subContainer.getContext(oid, DefaultContext.TYPE);
		if (context == null) {
			if (subContainer.containsContext(srcContext)
					|| (srcContext.getDocument() != null && srcContext.getDocument() != document)) {
				throw MidCoreException.createException(srcContext.getEnv(), 34);
			} else {
				srcContext.setDocument(document);
				subContainer.putContext(oid, DefaultContext.TYPE, srcContext);
			}
		}
	}

	public static DefaultContext create() {
		return create("");// 空token表示不需要验证Token标识
	}

	/**
	 * <p>
	 * 创建DefaultContext，同时判断token对应的DefaultContext是否被创建 </br>
	 * 若被创建，则抛出异常，若未被创建则创建DefaultContext并修改Token对应DefaultContext状态=true </br>
	 * token为null或空表示不需要判断
	 * </p>
	 */
	public static DefaultContext create(String tokenID) {
		if (tokenID == null || tokenID.isEmpty()) {
			DefaultContext context = new DefaultContext(new DefaultMidVEFactory().createVE());
			return context;
		}
		SessionTokenCache tokenCache = SessionTokenCache.getInstance();
		Token token = tokenCache.get(tokenID);
		if (token == null) {
			throw new SessionException(SessionException.TOKEN_NOT_EXISTS,
					SimpleStringFormat.format(StringTable.getString(null, "", "TokenNotExists"), tokenID));
		} else {
			if (token.isContextCreated()) {
				throw new SessionException(SessionException.TOKEN_CONTEXT_BUILDED,
						SimpleStringFormat.format(StringTable.getString(null, "", "TokenContextBuilded"), tokenID));
			} else {
				if (token.isInvalid(System.currentTimeMillis())) {
					throw new SessionException(SessionException.TOKEN_INVALIDATE,
							SimpleStringFormat.format(StringTable.getString(null, "", "TokenInvalidate"), tokenID));
				} else {
					DefaultContext context = new DefaultContext(new DefaultMidVEFactory().createVE());
					ISessionInfo session = TokenUtil.getSessionByToken(token);
					if (session != null) {
						context.build(session.getSessionParas(), session.getClientID(), session.getClusterID(),
								session.getOperatorID(), session.getMode());
					}
					token.setContextCreated(true);
					tokenCache.put(tokenID, token);
					return context;
				}
			}
		}
	}

}
