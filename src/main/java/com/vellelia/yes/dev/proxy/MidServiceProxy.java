/*
 * Serves the client-side service interface by running middle-tier command objects directly in the
 * current process. Most methods share one shape: clone the shared VE into a fresh DefaultContext,
 * copy a form's refreshed parameters in when a form is given, run one command with doCmd, then
 * commit on success or roll back and rethrow on failure, and close in finally. A few calls pass a
 * null context to doCmd, and a few are answered locally from a system parameter or a singleton.
 * Among the shown methods, login is the one that changes the shared VE's environment, by copying
 * role IDs back, and loadByForm fills that VE's dictionary cache.
 */
package com.vellelia.yes.dev.proxy;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.mid.auth.GuestLoginCmd;
import com.vellelia.yes.mid.auth.LoginCmd;
import com.vellelia.yes.mid.auth.LogoutCmd;
import com.vellelia.yes.mid.auth.SetClusterIDCmd;
import com.vellelia.yes.mid.auth.SetSessionParasCmd;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.CreateTextForCheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.GetFingerprintCheckOwnersCmd;
import com.vellelia.yes.mid.certificate.cmd.QueryUserInfoByCodeCmd;
import com.vellelia.yes.mid.cmd.config.LoadFormVariantCmd;
import com.vellelia.yes.mid.cmd.data.ApplyNewOIDCmd;
import com.vellelia.yes.mid.cmd.data.ApplyNewSequenceCmd;
import com.vellelia.yes.mid.cmd.data.BatchDeleteDataCmd;
import com.vellelia.yes.mid.cmd.data.ConvertStatusCmd;
import com.vellelia.yes.mid.cmd.data.DBNamedQueryCmd;
import com.vellelia.yes.mid.cmd.data.DBNamedUpdateCmd;
import com.vellelia.yes.mid.cmd.data.DBQueryCmd;
import com.vellelia.yes.mid.cmd.data.DBUpdateCmd;
import com.vellelia.yes.mid.cmd.data.DeleteFormAttachmentCmd;
import com.vellelia.yes.mid.cmd.data.DeleteFormDataCmd;
import com.vellelia.yes.mid.cmd.data.LoadDataCmd;
import com.vellelia.yes.mid.cmd.data.LoadFormDataCmd;
import com.vellelia.yes.mid.cmd.data.SaveDataCmd;
import com.vellelia.yes.mid.cmd.data.SaveFormDataCmd;
import com.vellelia.yes.mid.cmd.date.ServerDBDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerTimezoneOffsetCmd;
import com.vellelia.yes.mid.cmd.form.AddMetaDataObjectCmd;
import com.vellelia.yes.mid.cmd.form.AddMetaFormCmd;
import com.vellelia.yes.mid.cmd.form.preference.LoadPreferenceCmd;
import com.vellelia.yes.mid.cmd.grid.GetRowExpandItemsCmd;
import com.vellelia.yes.mid.cmd.form.preference.SavePreferenceCmd;
import com.vellelia.yes.mid.cmd.login.GetPreLoadFormCmd;
import com.vellelia.yes.mid.cmd.login.GetSupportLangCmd;
import com.vellelia.yes.mid.cmd.mid.EvalMidExpCmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtService2Cmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.cmd.migration.ReMigrateCmd;
import com.vellelia.yes.mid.cmd.rights.ChangePWDCmd;
import com.vellelia.yes.mid.cmd.rights.KickOffOperatorCmd;
import com.vellelia.yes.mid.cmd.rights.UnlockOperatorCmd;
import com.vellelia.yes.mid.cmd.session.LoadSessionParaItemsCmd;
import com.vellelia.yes.mid.validate.CheckValidateCmd;
import com.vellelia.yes.mid.validate.ContainsValidateLevelCmd;
import com.vellelia.yes.mid.validate.CreateTempClientIDCmd;
import com.vellelia.yes.mid.validate.CreateTokenCmd;
import com.vellelia.yes.mid.validate.GetPasswordRuleCmd;
import com.vellelia.yes.mid.validate.QueryTicketIDCmd;
import com.vellelia.yes.mid.validate.QueryValidateImageCmd;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.preference.Preference;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges IServiceProxy calls to in-process middle-tier commands. Each call runs on its own
 * DefaultContext built from a clone of the shared VE, so session state set by one command stays
 * out of this.ve unless copied back explicitly, as login does.
 */
public class MidServiceProxy implements IServiceProxy {
	/**
	 * Template environment for every call that opens a context; each such call works on a clone,
	 * so per-call changes stay in the clone. It also carries the role ID list that login writes
	 * and the dictionary cache that loadByForm preloads.
	 */
	private VE ve = null;

	/**
	 * Keeps the given VE by reference, so role IDs set by login are visible to anyone else holding
	 * that object. Every context-building method casts ve.clone() to MidVE, so the VE passed here
	 * must clone to a MidVE or those calls fail with a ClassCastException.
	 */
	public MidServiceProxy(VE ve) {
		this.ve = ve;
	}

	/**
	 * Loads a document through the data object's key, filter and condition parameters with
	 * LoadDataCmd. The form is optional: with null, no form parameters are copied into the
	 * context.
	 */
	public Document loadByDataObject(IForm form, MetaDataObject dataObject, long oid, FilterMap filter, ConditionParas conditionParas)
			throws Throwable {
		// Refreshes the form's parameters before they are copied into the context. Otherwise the
		// command would read stale values. A null form is skipped here and below.
		this.processPara(form);
		Document result = null;
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			if (form != null) {
				context.setParas(form.getParas());
			}
			result = (Document) new LoadDataCmd(dataObject.getKey(), filter, conditionParas).doCmd(context);
			// Commits only after the command returns. If doCmd or commit throws, the catch rolls
			// back and rethrows the same throwable, and close runs in finally on both paths; most
			// other context methods repeat this shape.
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;

	}

	/**
	 * Loads a document through the form's key with LoadFormDataCmd, then preloads dictionary
	 * entries for that document using ve directly rather than the context's cloned VE.
	 */
	public Document loadByForm(IForm form, MetaForm metaForm, long oid, FilterMap filter, ConditionParas conditionParas)
			throws Throwable {
		this.processPara(form);

		Document doc = null;
		DefaultContext contex = new DefaultContext((MidVE) ve.clone());
		try {
			// Unlike loadByDataObject, form must not be null here: form.getParas() is called
			// without a check.
			contex.setParas(form.getParas());
			doc = (Document) new LoadFormDataCmd(metaForm.getKey(), filter, conditionParas).doCmd(contex);
			// Runs before commit and inside the try block. A failure while preloading the
			// dictionary cache rolls back the load and propagates.
			ve.getDictCache().preLoadDictCache(metaForm, doc);
			contex.commit();
		} catch (Throwable e) {
			contex.rollback();
			throw e;
		} finally {
			contex.close();
		}
		return doc;
	}

	/**
	 * Saves doc under the data object key with SaveDataCmd and returns the Document the command
	 * produces. The form is optional, as in loadByDataObject.
	 */
	public Document saveByDataObject(IForm form, String dataObjectKey, Document doc) throws Throwable {
		this.processPara(form);
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Document result = null;
		try {
			if (form != null) {
				context.setParas(form.getParas());
			}

			result = (Document) new SaveDataCmd(dataObjectKey, doc).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;

	}

	/**
	 * Form-level save: the form key goes to SaveFormDataCmd instead of the data-object path, and
	 * the form's refreshed parameters are copied in first.
	 */
	public Document saveByForm(IForm form, String formKey, Document doc) throws Throwable {
		this.processPara(form);
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Document result = null;
		try {
			// form must not be null here; only processPara tolerates null.
			context.setParas(form.getParas());
			result = (Document) new SaveFormDataCmd(formKey, doc).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;

	}

	/**
	 * Authenticates through LoginCmd and returns its JSON reply. No form is involved, so
	 * processPara is not called and no form parameters are set.
	 */
	public JSONObject login(String accountName, String pwd, int method, long formID, long formVersion, String clientIP,
			String clientID, String macAddress, int sessionID, Map<String, Object> loginFlags) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		JSONObject result = null;
		try {
			result = (JSONObject) new LoginCmd(accountName, pwd, method, formID, formVersion, clientIP, clientID,
					macAddress, sessionID, loginFlags).doCmd(context);
			// Copies the role IDs from the cloned VE back onto this.ve. The cloned VE is dropped
			// when the context closes, so later calls would not see the logged-in roles without
			// this copy.
			this.ve.getEnv().setRoleIDList(context.getVE().getEnv().getRoleIDList());
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;

	}

	/**
	 * Deletes one form record, identified by formKey and oid, together with its attachments in one
	 * context. form is required: its parameters are copied in, and it is passed to formatMessage
	 * when attachment deletion fails.
	 */
	public void deleteByForm(IForm form, String formKey, long oid) throws Throwable {
		this.processPara(form);
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			context.setParas(form.getParas());
			// Attachments are deleted before the form data, in the same context. If attachment
			// deletion reports false, exception 11 is thrown and the catch rolls back, so no form
			// data is deleted.
			boolean result = (Boolean) new DeleteFormAttachmentCmd(formKey, oid).doCmd(context);
			if (result) {
				new DeleteFormDataCmd(formKey, oid).doCmd(context);
			} else {
				throw new MidCoreException(11, MidCoreException.formatMessage(form,
						11, new Object[] {}));
			}
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}

	}

	/**
	 * Runs the named statement identified by queryKey and nameStatementKey, passing adapterList to
	 * the command unchanged, and returns the resulting table after commit.
	 */
	public DataTable dbNamedQuery(String queryKey, String nameStatementKey, List<Object> adapterList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		DataTable result = null;
		try {
			result = (DataTable) new DBNamedQueryCmd(queryKey, nameStatementKey, adapterList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Runs the given SQL text with adapterList passed alongside it and returns the result table;
	 * the SQL string reaches DBQueryCmd as is.
	 */
	public DataTable dbQuery(String sql, List<Object> adapterList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		DataTable result = null;
		try {
			result = (DataTable) new DBQueryCmd(sql, adapterList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	public long getDate(String method) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		long date = 0;
		try {
			// Only "ServerDate" and "ServerDBDate" are recognised. Any other method name returns 0
			// with nothing executed.
			if ("ServerDate".equals(method)) {
				date = (Long) new ServerDateCmd().doCmd(context);
			} else
				if ("ServerDBDate".equals(method)) {
					date = (Long) new ServerDBDateCmd().doCmd(context);
				}
			// Commit runs even when method matched neither name and no command was executed.
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return date;
	}

	/**
	 * Update counterpart of dbNamedQuery. The command's result is unboxed from Integer, so a null
	 * result would throw a NullPointerException inside the try and be rolled back.
	 */
	public int dbNamedUpdate(String queryKey, String nameStatementKey, List<Object> adapterList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		int result = 0;
		try {
			result = (Integer) new DBNamedUpdateCmd(queryKey, nameStatementKey, adapterList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Raw-SQL counterpart of dbNamedUpdate, returning the command's Integer result as an int.
	 */
	public int dbUpdate(String sql, List<Object> adapterList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		int result = 0;
		try {
			result = (Integer) new DBUpdateCmd(sql, adapterList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Logs out through LogoutCmd on a clone. Unlike login, nothing is copied back, so this.ve
	 * keeps the role ID list it last received.
	 */
	public void logout() throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			new LogoutCmd().doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	public String getPublicKey(String publicKeyID) throws Throwable {
		// publicKeyID is ignored; the single system parameter "PublicKey" is always returned.
		String publicKey = SysPara.getInstance().get("PublicKey");
		return publicKey;
	}

	public Object invokeService(String serviceName, Document request, ArrayList<Object> paraList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Object result = null;
		try {
			// The second argument is true here and false in invokeUnsafeService. It is the only
			// difference between the two methods.
			result = new InvokeExtServiceCmd(serviceName, true, request, paraList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	public Object invokeUnsafeService(String serviceName, Document request, ArrayList<Object> paraList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Object result = null;
		try {
			result = new InvokeExtServiceCmd(serviceName, false, request, paraList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Evaluates exp through EvalMidExpCmd with doc and objList passed unchanged. form must not be
	 * null, because its parameters are copied into the context without a check.
	 */
	public Object evalMidExp(IForm form, String exp, Document doc, Object[] objList) throws Throwable {
		this.processPara(form);
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Object result = null;
		try {
			context.setParas(form.getParas());
			result = new EvalMidExpCmd(exp, doc, objList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Deletes every OID in oidList from dataObjectKey with a single command run; the key and list
	 * are set on the command before doCmd, and the whole run shares one commit or rollback.
	 */
	public void batchDeleteData(String dataObjectKey, List<Long> oidList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			BatchDeleteDataCmd cmd = new BatchDeleteDataCmd();
			cmd.setObjectKey(dataObjectKey);
			cmd.setOIDList(oidList);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}

	}

	/**
	 * Shortcut that passes a null object key to the overload below.
	 */
	public Long applyNewOID() throws Throwable {
		return applyNewOID(null);
	}

	public Long applyNewOID(String objectkey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// org.json's getLong throws if the reply has no OID field; that exception lands in the
			// catch, which rolls back and rethrows.
			JSONObject result = (JSONObject) new ApplyNewOIDCmd().doCmd(context);
			// objectkey is not passed to the command. The OID comes from the "OID" field of the
			// returned JSON.
			long OID = result.getLong("OID");

			context.commit();
			return OID;
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	public Integer applyNewSequence(String dataObjectKey, String fieldKey) throws Throwable {
		// Delegates with an empty type.
		return applyNewSequence(dataObjectKey, fieldKey, "");
	}

	/**
	 * Requests the next sequence value for fieldKey of dataObjectKey. The Integer is returned as
	 * is, so unlike the int-returning methods a null result reaches the caller instead of being
	 * unboxed.
	 */
	public Integer applyNewSequence(String dataObjectKey, String fieldKey, String type) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Integer result = null;
		try {
			result = (Integer) new ApplyNewSequenceCmd(dataObjectKey, fieldKey).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Answered locally from the ParaTableCollection singleton; no context or command is used.
	 */
	public ParaTableCollection loadSysParaTables() throws Throwable {
		return ParaTableCollection.getInstance();
	}

	/**
	 * No commit or rollback is called here; the context is only closed, whether the command
	 * returns or throws.
	 */
	public JSONArray getRowExpandItems(String formKey, String cellKey, List<Object> paras) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			return (JSONArray) new GetRowExpandItemsCmd(formKey, cellKey, paras).doCmd(context);
		} finally {
			context.close();
		}
	}

	/**
	 * On success the context is closed without a commit; only the failure path calls rollback.
	 */
	public int getTimezoneOffset() throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			return (Integer) new ServerTimezoneOffsetCmd().doCmd(context);
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Passes str, doc and obj unchanged to ConvertStatusCmd and returns the Document it produces
	 * after commit.
	 */
	public Document convertStatus(String str, Document doc, Object obj) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Document result = null;
		try {
			result = (Document) new ConvertStatusCmd(str, doc, obj).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	public PairItemList loadSessionParaItems(String formKey, String prefix, Map<String, Object> map) throws Throwable {
		PairItemList list = null;
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// Every map entry becomes a context parameter before the command runs. A null map
			// means no parameters are set.
			if (map != null) {
				Iterator<String> it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					context.setPara(key, map.get(key));
				}
			}
			// Runs after all map entries are in place, so the command can read them as context
			// parameters alongside formKey and prefix. Map keys are used as parameter names
			// unchanged.
			list = (PairItemList) new LoadSessionParaItemsCmd(formKey, prefix).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			// The error is not rethrown. On failure the method returns null after rollback.
			context.rollback();
		} finally {
			context.close();
		}
		return list;
	}

	/**
	 * The operator ID, old password and new password are set on the command before it runs; this
	 * method passes them through without checking them.
	 */
	public void changePWD(long operatorID, String oldPWD, String newPWD) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			ChangePWDCmd cmd = new ChangePWDCmd();
			cmd.setOperatorID(operatorID);
			cmd.setPassword(oldPWD);
			cmd.setNewPassword(newPWD);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			// A failed password change ends with rollback and the exception reaching the
			// caller.
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Refreshes the form's parameters so that the following form.getParas() call copies current
	 * values. A null form is a no-op, which lets the optional-form methods share this helper.
	 */
	private void processPara(IForm form) throws Throwable {
		if (form != null) {
			form.refreshParameter();
		}
	}

	@Override
	public Object getSystemInfo() throws Throwable {
		return null;
	}

	/**
	 * Unlocks the operator in the given mode. Callers cannot tell a thrown error from an unlock
	 * the command refused, since both end as false.
	 */
	@Override
	public boolean unlockOperator(long operatorID, int unlockOperatorMode) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		boolean result = false;
		try {
			UnlockOperatorCmd cmd = new UnlockOperatorCmd();
			cmd.setOperatorID(operatorID);
			cmd.setMode(unlockOperatorMode);
			result = (Boolean) cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			// The error is not rethrown. On failure the method returns false.
			context.rollback();
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public boolean keepSession() throws Throwable {
		return false;
	}

	@Override
	public Object getServerList() throws Throwable {
		return null;
	}

	@Override
	public JSONObject queryValidateImage() throws Throwable {
		// Runs with a null context, so no transaction is opened, committed or closed. The same
		// holds for the other doCmd(null) calls.
		return (JSONObject) new QueryValidateImageCmd().doCmd(null);
	}

	/**
	 * Overload that passes the temporary client ID and the requested width and height to the
	 * command; like the no-argument form, it uses no context.
	 */
	@Override
	public JSONObject queryValidateImage(String tmpClientID, int width, int height) throws Throwable {
		return (JSONObject) new QueryValidateImageCmd(tmpClientID, width, height).doCmd(null);
	}

	/**
	 * Only Exception subclasses reach the rollback; an Error skips it and goes straight to close
	 * in finally. The certificate, preference, language and metadata methods below use the same
	 * catch.
	 */
	@Override
	public void kickOffOperator(int unlockOperatorMode, String operatorCodeStr) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			new KickOffOperatorCmd(unlockOperatorMode, operatorCodeStr).doCmd(context);
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Runs ContainsValidateLevelCmd for mode without a context and unboxes its Boolean reply, so a
	 * null reply would throw a NullPointerException.
	 */
	@Override
	public boolean containsValidateLevel(int mode) throws Throwable {
		return (Boolean) new ContainsValidateLevelCmd(mode).doCmd(null);
	}

	/**
	 * Passes the temporary client ID, the client's code and mode to CheckValidateCmd, again with a
	 * null context, and unboxes the Boolean reply.
	 */
	@Override
	public boolean checkValidateCode(String tmpClientID, String clientValidateCode, int mode) throws Throwable {
		return (Boolean) new CheckValidateCmd(tmpClientID, clientValidateCode, mode).doCmd(null);
	}

	/**
	 * Runs CheckCertificateCmd for version ver, mode and text, and returns its result converted to
	 * boolean, committing first.
	 */
	@Override
	public boolean checkCertificate(long ver, int mode, String text) throws Throwable {
		boolean result = false;
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			CheckCertificateCmd cmd = new CheckCertificateCmd(ver, mode, text);
			// The command's result is converted with TypeConvertor rather than cast, so a
			// non-Boolean result does not cause a ClassCastException.
			result = TypeConvertor.toBoolean(cmd.doCmd(context));
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Returns the JSON produced by CreateTextForCheckCertificateCmd for the given method and login
	 * name, after commit.
	 */
	@Override
	public JSONObject createTextForCheckCertificate(String method, String loginName) throws Throwable {
		JSONObject result;
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// The third argument is always 1.
			CreateTextForCheckCertificateCmd cmd = new CreateTextForCheckCertificateCmd(method, loginName, 1);
			result = (JSONObject) cmd.doCmd(context);
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Looks up user information for innerCode through QueryUserInfoByCodeCmd and returns the JSON
	 * reply after commit.
	 */
	@Override
	public JSONObject queryUserInfoByCode(String innerCode) throws Throwable {
		JSONObject result;
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			QueryUserInfoByCodeCmd cmd = new QueryUserInfoByCodeCmd(innerCode);
			result = (JSONObject) cmd.doCmd(context);
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public String createTempClientID() throws Throwable {
		return (String) new CreateTempClientIDCmd().doCmd(null);
	}

	@Override
	public String createToken() throws Throwable {
		return (String) new CreateTokenCmd().doCmd(null);
	}

	/**
	 * Starts with an empty list that is returned only if the command succeeds. A missing owners
	 * key makes org.json's get throw, which rolls back and propagates.
	 */
	@Override
	public List<Long> GetFingerprintCheckOwners(String formKey, String operKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		List<Long> result = new ArrayList<>();
		try {
			GetFingerprintCheckOwnersCmd cmd = new GetFingerprintCheckOwnersCmd(formKey, operKey);
			JSONObject resultItem = (JSONObject) cmd.doCmd(context);
			// Expects an "owners" array of numbers in the command's result. Each element is read
			// as a Long in array order. An empty array yields an empty list.
			JSONArray array = (JSONArray) resultItem.get("owners");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				Long item = array.getLong(i);
				result.add(item);
			}
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public void importUserKeyStore() throws Throwable {

	}

	@Override
	public Object evalNamedMidExp(IForm form, String exp, Document doc, String[] nameList, Object[] objList) throws Throwable {
		return null;
	}

	@Override
	public Object invokeService(String serviceKey, Document document, Map<String, Object> paramList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Object result = null;
		try {
			// Map-parameter variant, using InvokeExtService2Cmd. The true flag matches
			// invokeService; invokeUnsafeService passes false.
			result = new InvokeExtService2Cmd(serviceKey, true, document, paramList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public Object invokeUnsafeService(String serviceKey, Document document, Map<String, Object> paramList) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		Object result = null;
		try {
			result = new InvokeExtService2Cmd(serviceKey, false, document, paramList).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public int queryTicketID(String account) throws Throwable {
		return (Integer) new QueryTicketIDCmd(account).doCmd(null);
	}

	@Override
	public String GetPasswordRule() throws Throwable {
		return (String) new GetPasswordRuleCmd().doCmd(null);
	}

	/**
	 * Guest counterpart of login using GuestLoginCmd, which also receives customFlags. Unlike
	 * login, it copies no role IDs back, so this.ve is left unchanged.
	 */
	@Override
	public JSONObject guestLogin(String accountName, String pwd, int method, long formID, long formVersion, String clientIP,
			String clientID, String macAddress, int sessionID, Map<String, Object> loginFlags, Map<String, Object> customFlags) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		JSONObject result = null;
		try {
			result = (JSONObject) new GuestLoginCmd(accountName, pwd, method, formID, formVersion, clientIP,
					macAddress, sessionID, loginFlags, customFlags).doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Hands the whole paras map to SetSessionParasCmd and returns its Boolean result. The command
	 * runs on the cloned VE, and nothing is copied back to this.ve here.
	 */
	@Override
	public boolean setSessionParas(Map<String, Object> paras) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		boolean result = false;
		try {
			SetSessionParasCmd cmd = new SetSessionParasCmd();
			cmd.setParas(paras);
			result = (Boolean) cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public JSONObject getLicenseInfo() throws Throwable {
		return null;
	}

	@Override
	public JSONObject checkLicenseExpired() throws Throwable {
		return null;
	}

	/**
	 * Returns the cluster ID read back from the command's reply rather than the argument it was
	 * given.
	 */
	@Override
	public Long setClusterID(Long clusterid) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// Starts at -1. It is replaced by the "clusterid" value from the command's JSON, so -1 is
		// returned only if the command throws, and then the exception propagates instead.
		Long result = Long.valueOf(-1);
		try {
			JSONObject ob = (JSONObject) new SetClusterIDCmd(clusterid).doCmd(context);
			result = ob.getLong("clusterid");
			context.commit();
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	/**
	 * Returns the language list from GetSupportLangCmd as produced, with no conversion.
	 */
	@Override
	public PairItemList getSupportLangs() throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		PairItemList result = null;
		try {
			result = (PairItemList) new GetSupportLangCmd().doCmd(context);
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
		return result;
	}

	@Override
	public String getUserSVGFile(String file) throws Throwable {
		return null;
	}

	/**
	 * Converts the command's JSON array of entry paths into a List of strings, keeping the array's
	 * order.
	 */
	@Override
	public List<String> getPreLoadEntryPaths() throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		List<String> result = null;
		try {
			JSONArray array = (JSONArray) new GetPreLoadFormCmd().doCmd(context);
			// A null reply gives a null list, as the remote proxy gives.
			if (array != null) {
				result = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					result.add(array.getString(i));
				}
			}
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();

		}
		return result;
	}

	/**
	 * Registers the form's metadata under program and fileID. The caption and form type go with
	 * the key, while addDataObject passes primary and secondary types instead.
	 */
	@Override
	public void addMetaForm(MetaForm form, String program, String fileID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// The form metadata is serialised to an XML string before it is passed to the command.
			// The key and form type are passed separately.
			String formDoc = DomHelper.toString((new MetaFormSave(form).getDocument()));

			new AddMetaFormCmd(program, form.getKey(), form.getCaption(), form.getFormType(), formDoc, fileID).doCmd(context);

			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();

		}

	}

	@Override
	public void addDataObject(MetaDataObject dataObject, String program, String fileID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// Same serialisation as addMetaForm, but for a data object. Both its primary and
			// secondary types are passed along.
			String formDoc = DomHelper.toString((new MetaDataObjectSave(dataObject).getDocument()));

			new AddMetaDataObjectCmd(program, dataObject.getKey(), dataObject.getPrimaryType(),
					dataObject.getSecondaryType(), formDoc, fileID).doCmd(context);

			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Runs ReMigrateCmd for the given program in its own context, committing on success.
	 */
	@Override
	public void reMigrate(String program) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			new ReMigrateCmd(program).doCmd(context);
			context.commit();
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();

		}

	}

	@Override
	public boolean savePreference(String operator, Preference pre) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// Commits before returning, so the return value is captured first.
			boolean result = (Boolean) new SavePreferenceCmd(operator, pre).doCmd(context);
			context.commit();
			return result;
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Mirrors savePreference: the loaded preference is returned only after commit succeeds, and a
	 * commit failure rolls back and throws instead.
	 */
	@Override
	public Preference loadPreference(String key) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			Preference result = (Preference) new LoadPreferenceCmd(key).doCmd(context);
			context.commit();
			return result;
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * The form key, project key and paras are set on the command before it runs. No commit is
	 * called on success; the context is only closed.
	 */
	@Override
	public Variant loadFormVariant(String projectKey, String formKey, Map<String, Object> paras) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			LoadFormVariantCmd cmd = new LoadFormVariantCmd();
			cmd.setFormKey(formKey);
			cmd.setProjectKey(projectKey);
			cmd.setParas(paras);
			// Returns directly from the try block. close in finally still runs after the command
			// completes.
			return (Variant) cmd.doCmd(context);
		} catch (Exception e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}

	}

}
