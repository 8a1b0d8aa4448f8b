/*
 * Serves the view layer's data, login, query, metadata and service requests on the middle tier by
 * running one command object per call. Most methods clone the VE held in the field, wrap the clone
 * in a new DefaultContext, run the command's doCmd on it, commit on success, roll back and rethrow
 * on a Throwable, and close the context in finally. Each call that opens a context opens its own,
 * so separate calls do not share a transaction. Form-bound calls first refresh the form's
 * parameters through processPara and then copy them into the context. Validation, token and image
 * calls pass a null context and open no transaction at all.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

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
import com.vellelia.yes.flatcanvas.service.cmd.GetUserSVGFileCmd;
import com.vellelia.yes.flatcanvas.service.common.FlatCanvasContext;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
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
import com.vellelia.yes.mid.cmd.form.preference.SavePreferenceCmd;
import com.vellelia.yes.mid.cmd.grid.GetRowExpandItemsCmd;
import com.vellelia.yes.mid.cmd.login.GetPreLoadFormCmd;
import com.vellelia.yes.mid.cmd.login.GetSupportLangCmd;
import com.vellelia.yes.mid.cmd.mid.EvalMidExpCmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtService2Cmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.cmd.migration.ReMigrateCmd;
import com.vellelia.yes.mid.cmd.rights.ChangePWDCmd;
import com.vellelia.yes.mid.cmd.rights.UnlockOperatorCmd;
import com.vellelia.yes.mid.cmd.session.LoadSessionParaItemsCmd;
import com.vellelia.yes.mid.validate.CheckValidateCmd;
import com.vellelia.yes.mid.validate.ContainsValidateLevelCmd;
import com.vellelia.yes.mid.validate.CreateTempClientIDCmd;
import com.vellelia.yes.mid.validate.CreateTokenCmd;
import com.vellelia.yes.mid.validate.GetPasswordRuleCmd;
import com.vellelia.yes.mid.validate.QueryTicketIDCmd;
import com.vellelia.yes.mid.validate.QueryValidateImageCmd;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidServiceProxy implements IServiceProxy {
    /**
     * Environment shared by all calls; methods hand a clone of it, cast to MidVE, to each new
     * context, and the cast throws ClassCastException if the clone is not a MidVE. loadByForm also
     * reads its dictionary cache directly.
     */
    private VE ve = null;

    /**
     * The VE is stored as given; a null here only surfaces as a NullPointerException at the first
     * clone call, not at construction.
     */
    public MidServiceProxy(VE ve) {
        this.ve = ve;
    }

    /**
     * 加载数据对象
     * 
     * @param form 表单对象
     * @param metaDataObject 元数据对象
     * @param OID OID
     * @param filterMap 过滤条件
     * @param condParameters 外部参数
     * @return 文档对象
     */
    public Document loadByDataObject(IForm form, MetaDataObject metaDataObject, long OID, FilterMap filterMap,
            ConditionParas condParameters) throws Throwable {
        // Refreshing comes before setParas below, so the context receives the form's current
        // parameter values rather than earlier ones.
        this.processPara(form);
        // A fresh context per call, built on a clone of the VE, gives this load a transaction of
        // its own.
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        Document doc = null;
        try {
            newContext.setParas(form.getParas());
            // The command is built from the data object's key, not the metadata object itself,
            // together with the filter map and condition parameters.
            LoadDataCmd cmd = new LoadDataCmd(metaDataObject.getKey(), filterMap, condParameters);
            // doCmd returns Object; the cast assumes the load yields a Document and throws
            // ClassCastException otherwise.
            doc = (Document) cmd.doCmd(newContext);
            // Committing ends the transaction even for a load, before close releases the context.
            newContext.commit();
        } catch (Throwable e) {
            // Any Throwable, errors included, rolls the transaction back and is rethrown
            // unchanged, so callers see the original failure rather than a wrapper.
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            // Runs on success and failure alike, after commit or rollback, so the context is
            // released on every path.
            if (newContext != null)
                newContext.close();
        }
        return doc;
    }

    /**
     * 加载数据对象
     * 
     * @param form 表单对象
     * @param metaForm 元数据表单
     * @param OID OID
     * @param filterMap 过滤条件
     * @param condParameters 外部参数
     * @return 文档对象
     */
    @Override
    public Document loadByForm(IForm form, MetaForm metaForm, long OID, FilterMap filterMap, ConditionParas condParameters) throws Throwable {
        this.processPara(form);
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        Document doc = null;
        try {
            newContext.setParas(form.getParas());
            LoadFormDataCmd cmd = new LoadFormDataCmd(metaForm.getKey(), filterMap, condParameters);
            // After the load, the dictionary cache of the shared VE, not of the clone, is
            // preloaded for this form and the loaded document; because that step sits inside the
            // try before commit, a failure there rolls the load back.
            doc = (Document) cmd.doCmd(newContext);
            ((IDictCacheProxy) this.ve.getDictCache()).preLoadDictCache(metaForm, doc);
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return doc;
    }

    /**
     * 存储数据对象
     * 
     * @param form 表单对象
     * @param objectKey 数据对象标识
     * @param document 文档对象
     * @return 文档对象
     */
    @Override
    public Document saveByDataObject(IForm form, String objectKey, Document document) throws Throwable {
        this.processPara(form);
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        Document doc = null;
        try {
            newContext.setParas(form.getParas());
            // The caller receives the Document the command returns; the argument is only the
            // command's input.
            SaveDataCmd cmdImpl = new SaveDataCmd(objectKey, document);
            doc = (Document) cmdImpl.doCmd(newContext);

            // Commit follows the save, so what was written becomes permanent only when the command
            // returned without throwing.
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();

            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return doc;
    }

    /**
     * 存储数据对象
     * 
     * @param form 表单对象
     * @param formKey 表单标识
     * @param document 文档对象
     * @return 文档对象
     */
    @Override
    public Document saveByForm(IForm form, String formKey, Document document) throws Throwable {
        this.processPara(form);
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        Document doc = null;
        try {
            newContext.setParas(form.getParas());
            // Same flow as saveByDataObject, but keyed by form rather than by data object key.
            SaveFormDataCmd cmdImpl = new SaveFormDataCmd(formKey, document);
            doc = (Document) cmdImpl.doCmd(newContext);

            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();

            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return doc;
    }

    /**
     * 登录
     * 
     * @param user
     *            用户名
     * @param password
     *            密码
     * @return
     */
    public JSONObject login(String user, String password, int mode, long role, long clusterID, String tmpClientID,
    		String validateCode,String signedStr, int ticketid, Map<String, Object> paras) throws Throwable {
    	
    	// The validation code is checked before any context is created; if the check throws, login
    	// stops with nothing to roll back or close.
    	checkValidateCode(tmpClientID, validateCode, mode);
    	
    	DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        JSONObject json = null;
	    try {
            // All login arguments, including the validation code, signed string and extra paras,
            // go to LoginCmd unchanged; the JSON it returns is the login response handed back to
            // the caller.
            LoginCmd cmd = new LoginCmd(user, password, mode,  role,  clusterID, tmpClientID, validateCode, signedStr, ticketid, paras);
            json = (JSONObject) cmd.doCmd(newContext);
            // Commit makes whatever the login command wrote permanent before the response is
            // returned.
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return json;
    }

    /**
     * 删除数据
     * 
     * @param form 表单对象
     * @param formKey 表单标识
     * @param OID
     */
    public void deleteByForm(IForm form, String formKey, long OID) throws Throwable {
        this.processPara(form);
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            newContext.setParas(form.getParas());
            // Attachments are removed first, through the same context that later deletes the form
            // data.
            DeleteFormAttachmentCmd deleteFat = new DeleteFormAttachmentCmd(formKey, OID);
            // The cast unboxes the command's Boolean; a null result would throw
            // NullPointerException, which the catch also turns into a rollback.
            boolean flag = (Boolean) deleteFat.doCmd(newContext);
            // Throwing inside the try sends control to the catch, which rolls back, so
            // DeleteFormDataCmd never runs when attachments could not be removed.
            if (!flag) {
                // 11: 附件删除失败
                throw new MidCoreException(11,
                        MidCoreException.formatMessage(form, 11));
            }

            // Reached only after the attachment step succeeded; the form data is deleted by form
            // key and OID.
            DeleteFormDataCmd cmdImpl = new DeleteFormDataCmd(formKey, OID);
            cmdImpl.doCmd(newContext);

            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
    }

    /**
     * 
     * 执行DBQuery
     * 
     * @param name
     * @param args
     * @return DataTable
     */
    public DataTable dbNamedQuery(String formKey, String name, List<Object> args) throws Throwable {
        // No form is involved, so unlike the form-bound methods there is no processPara or
        // setParas here.
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        DataTable table = null;
        try {
            DBNamedQueryCmd dbNamedQueryCmd = new DBNamedQueryCmd(formKey, name, args);
            table = (DataTable) dbNamedQueryCmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable e) {
            newContext.rollback();
            throw e;
        } finally {
            newContext.close();
        }
        return table;
    }

    /**
     * The SQL text and its argument list go to DBQueryCmd unchanged; the result is the DataTable
     * the command returns, committed before return.
     */
    public DataTable dbQuery(String SQL, List<Object> args) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        DataTable table = null;
        try {
            DBQueryCmd dbCmd = new DBQueryCmd(SQL, args);
            table = (DataTable) dbCmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return table;
    }

    /**
     * 得到日期。
     * 
     * @param cmd
     * @return
     */
    public long getDate(String cmd) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        // Stays 0 when cmd names neither supported command, and that 0 is then returned.
        long time = 0;
        try {
            // Comparing from the constant side means a null cmd falls through both branches and
            // yields 0 instead of throwing; for example "ServerDBDate" takes the second branch,
            // "Other" takes none.
            if ("ServerDate".equals(cmd)) {
                ServerDateCmd dateCmd = new ServerDateCmd();
                // The Long result is unboxed into the long; a null from the command would throw
                // NullPointerException.
                time = (Long) dateCmd.doCmd(newContext);
            } else if ("ServerDBDate".equals(cmd)) {
                ServerDBDateCmd dateCmd = new ServerDBDateCmd();
                time = (Long) dateCmd.doCmd(newContext);
            }
            // Commit runs even when no branch matched, so the transaction is still ended before
            // close.
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();

            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return time;
    }

    /**
     * 执行更新类操作
     * 
     * @param name
     * @param args
     * @return
     */
    public int dbNamedUpdate(String formKey, String name, List<Object> args) throws Throwable {
        // 0 is only an initial value; on failure the method rethrows instead of returning it.
        int count = 0;
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            DBNamedUpdateCmd updateCmd = new DBNamedUpdateCmd(formKey, name, args);
            // The cast assumes the command returns an Integer count of affected rows.
            count = (Integer) updateCmd.doCmd(newContext);
            // Committing after the count is read makes the update permanent only when the command
            // finished.
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return count;
    }

    /**
     * Free-SQL counterpart of dbNamedUpdate: the statement text and args go to DBUpdateCmd and the
     * count it reports is returned after commit.
     */
    public int dbUpdate(String SQL, List<Object> args) throws Throwable {
        int count = 0;
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            DBUpdateCmd updateCmd = new DBUpdateCmd(SQL, args);
            count = (Integer) updateCmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
        return count;
    }

    /**
     * 登出
     */
    public void logout() throws Throwable {
        // Logout runs in its own context too, so whatever LogoutCmd changes is committed or rolled
        // back as one unit.
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            LogoutCmd logoutCmd = new LogoutCmd();
            logoutCmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
    }

    /**
     * @获取公钥
     */
    public String getPublicKey(String type) throws Throwable {
        // The key is read from the system parameter singleton under "PublicKey"; no context or
        // transaction is opened for it.
        return SysPara.getInstance().get("PublicKey");
    }

    /**
     * @调用参数服务
     */
    public Object invokeService(String serviceName, Document document, ArrayList<Object> paras) throws Throwable {
        DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
        try {
            // The second argument is true here and false in invokeUnsafeService; that flag is the
            // only difference between the two methods.
            InvokeExtServiceCmd cmd = new InvokeExtServiceCmd(serviceName, true, document, paras);
            Object result = cmd.doCmd(context);
            context.commit();
            // Returning inside the try still runs finally, so the context is closed after commit
            // and before the caller gets the result.
            return result;
        } catch (Throwable e) {
            if (context != null)
                context.rollback();
            throw e;
        } finally {
            if (context != null)
                context.close();
        }
    }

    /**
     * 调用非安全服务
     * 
     * @param serviceName
     * @param document
     * @return
     */
    public Object invokeUnsafeService(String serviceName, Document document, ArrayList<Object> paras)
            throws Throwable {
        DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
        try {
            InvokeExtServiceCmd cmd = new InvokeExtServiceCmd(serviceName, false, document, paras);
            Object result = cmd.doCmd(context);
            context.commit();
            return result;
        } catch (Throwable e) {
            if (context != null)
                context.rollback();
            throw e;
        } finally {
            if (context != null)
                context.close();
        }
    }

    /**
     * @函数计算
     */
    public Object evalMidExp(IForm form, String exp, Document document, Object[] paras) throws Throwable {
        // The form's parameters are refreshed and then copied into the context, so the expression
        // command can read them from there.
        this.processPara(form);
        DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
        try {
            context.setParas(form.getParas());
            // The expression text, the document and the positional paras are handed to the
            // command, which produces the result returned below.
            EvalMidExpCmd cmd = new EvalMidExpCmd(exp, document, paras);
            Object result = cmd.doCmd(context);
            context.commit();
            return result;
        } catch (Throwable e) {
            if (context != null)
                context.rollback();
            throw e;
        } finally {
            if (context != null)
                context.close();
        }
    }

    /**
     * 批量删除数据
     * 
     * @param objectKey
     * @param OIDList
     * @throws Throwable
     */
    public void batchDeleteData(String objectKey, List<Long> OIDList) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            // Configured through setters rather than a constructor; both the key and the OID list
            // are set before doCmd runs.
            BatchDeleteDataCmd cmdImpl = new BatchDeleteDataCmd();
            cmdImpl.setObjectKey(objectKey);
            cmdImpl.setOIDList(OIDList);
            cmdImpl.doCmd(newContext);
            // The whole list goes through one command within one context and is committed once.
            newContext.commit();

        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }

    }

    /**
     * 系统对外提供生成OID的方法
     * 
     * @return
     * @throws Throwable
     */
    public Long applyNewOID() throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            ApplyNewOIDCmd cmd = new ApplyNewOIDCmd();
            JSONObject jo = (JSONObject) cmd.doCmd(newContext);
            // Reading the field before commit means a missing or non-numeric "OID" throws
            // JSONException and rolls the transaction back.
            long oid = jo.getLong("OID");
            newContext.commit();
            // The primitive oid is boxed into the Long return type.
            return oid;

        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }
    }

    /**
     * The OID command takes no data object: the OID is applied for as without one.
     */
    public Long applyNewOID(String objectKey) throws Throwable {
        return applyNewOID();
    }

    /**
     * The sequence command takes no type: the number is applied for as without one.
     */
    public Integer applyNewSequence(String dataObjectKey, String NoPrefix, String type) throws Throwable {
        return applyNewSequence(dataObjectKey, NoPrefix);
    }

    /**
     * 根据编号前缀帮用户申请一个新顺序号
     * 
     * @param dataObjectKey
     * @param NoPrefix
     * @return
     * @throws Throwable
     */
    public Integer applyNewSequence(String dataObjectKey, String NoPrefix) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            // The number is applied for per data object key and number prefix; commit before
            // returning records the allocation only when the command succeeded.
            ApplyNewSequenceCmd cmd = new ApplyNewSequenceCmd(dataObjectKey, NoPrefix);
            Integer sequence = (Integer) cmd.doCmd(newContext);
            newContext.commit();
            return sequence;
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }

    }

    /**
     * 加载系统参数表
     * 
     * @return
     * @throws Throwable
     */
    public ParaTableCollection loadSysParaTables() throws Throwable {
        // Returns the shared singleton directly, with no context or transaction.
        return ParaTableCollection.getInstance();
    }

    /**
     * 加载单元格展开项
     * 
     * @return
     * @throws Throwable
     */
    public JSONArray getRowExpandItems(String formKey, String cellKey, List<Object> paras) throws Throwable {
        // The command is built before the context, so if its constructor throws, no context has
        // been created and nothing needs closing.
        GetRowExpandItemsCmd cmd = new GetRowExpandItemsCmd(formKey, cellKey, paras);
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        try {
            JSONArray result = (JSONArray) cmd.doCmd(newContext);
            newContext.commit();
            return result;
        } catch (Throwable e) {
            newContext.rollback();
            throw e;
        } finally {
            newContext.close();
        }
    }

    public int getTimezoneOffset() throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        // -1 is only the initial value; the method returns the command's offset on success and
        // rethrows on failure, so -1 itself is never returned after an error.
        int offset = -1;

        try {
            ServerTimezoneOffsetCmd cmd = new ServerTimezoneOffsetCmd();
            // The cast unboxes an Integer; a null result would throw NullPointerException.
            offset = (Integer) cmd.doCmd(newContext);
        } catch (Throwable t) {
            newContext.rollback();
            throw t;
        } finally {
            newContext.close();
        }

        return offset;
    }

    /**
     * 转换单据状态
     * 
     * @return
     * @throws Throwable
     */
    public Document convertStatus(String dataObjectKey, Document document, Object status) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        Document newDocument = null;
        try {
            // The command receives the key, the current document and the target status, and the
            // Document it returns is handed back to the caller.
            ConvertStatusCmd cmd = new ConvertStatusCmd(dataObjectKey, document, status);
            newDocument = (Document) cmd.doCmd(newContext);
        } catch (Throwable t) {
            newContext.rollback();
            throw t;
        } finally {
            newContext.close();
        }
        return newDocument;
    }

    public PairItemList loadSessionParaItems(String user) throws Throwable {
        // Delegates with no provider and no parameters; the null map makes the three-argument form
        // skip its loop.
        return loadSessionParaItems(null, user, null);
    }

    /** The session parameters' items of the user, worked out with the given parameters (as context paras). */
    public PairItemList loadSessionParaItems(String provider, String user, Map<String, Object> paras) throws Throwable {
        PairItemList items = null;
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());

        try {
            // A null map is allowed and simply adds no parameters.
            if (paras != null) {
                for (Map.Entry<String, Object> para : paras.entrySet()) {
                    // Each entry becomes a context parameter before the command is built, so the
                    // command can read them from the context it runs on.
                    newContext.setPara(para.getKey(), para.getValue());
                }
            }
            // The constructor takes user first and provider second, the reverse of this method's
            // parameter order.
            LoadSessionParaItemsCmd cmd = new LoadSessionParaItemsCmd(user, provider);
            items = (PairItemList) cmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable t) {
            newContext.rollback();
        } finally {
            newContext.close();
        }

        return items;
    }

    public void changePWD(long operatorID, String password, String newPassword) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());

        try {
            // Operator, current password and new password are set on the command before doCmd;
            // commit only follows a normal return, so a thrown rejection rolls back.
            ChangePWDCmd cmd = new ChangePWDCmd();
            cmd.setOperatorID(operatorID);
            cmd.setPassword(password);
            cmd.setNewPassword(newPassword);
            cmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable t) {
            newContext.rollback();
            throw t;
        } finally {
            newContext.close();
        }
    }

    @Override
    public Object getSystemInfo() throws Throwable {
        return null;
    }

    public boolean unlockOperator(long operatorID) throws Throwable {
        // Delegates with -1 as the mode.
        return unlockOperator(operatorID, -1);
    }

    @Override
    public boolean unlockOperator(long operatorID, int mode) throws Throwable {
        DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        boolean b = false;

        try {
            UnlockOperatorCmd cmd = new UnlockOperatorCmd();
            cmd.setOperatorID(operatorID);
            cmd.setMode(mode);
            // The command's Boolean is unboxed into b, which starts false.
            b = (Boolean) cmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable t) {
            newContext.rollback();
        } finally {
            newContext.close();
        }

        return b;
    }

    @Override
    public boolean keepSession() throws Throwable {
        return false;
    }

    @Override
    public Object getServerList() throws Throwable {
        return null;
    }

    public JSONObject queryValidateImage() throws Throwable {
        // The command runs with a null context, so no transaction is opened, committed or closed
        // for it.
        return (JSONObject) new QueryValidateImageCmd().doCmd(null);
    }

    public JSONObject queryValidateImage(String tmpClientID, int width, int height) throws Throwable {
        // Same null-context call, with the temporary client ID and the requested width and height
        // passed to the command.
        QueryValidateImageCmd validateCmd = new QueryValidateImageCmd(tmpClientID, width, height);

        return (JSONObject) validateCmd.doCmd(null);
    }

    
    public Document getLoginOperators(String formKey, int mode) throws Throwable {
        return null;
    }

    
    public void kickOffOperator(int mode, String clientID) throws Throwable {

    }
    
    /**
     * 验证码
     */
    public boolean checkValidateCode(String tmpClientID, String clientValidateCode, int mode) throws Throwable{
    	
    	// Runs with a null context; login and guestLogin call this before opening their own
    	// contexts.
    	CheckValidateCmd checkCmd = new CheckValidateCmd(tmpClientID, clientValidateCode, mode);
    	return (Boolean) checkCmd.doCmd(null);
    	
    }

    public boolean containsValidateLevel(int level) throws Throwable {
    	// Also null-context: the level is checked without a transaction and the command's Boolean
    	// is unboxed.
    	ContainsValidateLevelCmd cmd = new ContainsValidateLevelCmd(level);
    	return (Boolean) cmd.doCmd(null);
    }
    
    /**
     * UK验证
     * @throws Throwable 
     */
    public boolean checkCertificate(long userid, int mode, String signedStr) throws Throwable{
    	
    	DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
    	// Built before the try; the user ID, mode and signed string are passed to the command as
    	// given.
    	CheckCertificateCmd cmd = new CheckCertificateCmd(userid, mode, signedStr);
    	try {
    		// Returning b unboxes it for the boolean return type, so a null result would throw
    		// NullPointerException.
    		Boolean b = (Boolean) cmd.doCmd(newContext);
    		newContext.commit();
    		return b;
    	} catch (Throwable e) {
    		newContext.rollback();
    		throw e;
    	} finally {
    		newContext.close();
    	}
    }
    
    
    /**
     * 生成UK签名文本
     * @return  
     * @throws Throwable 
     */
	public JSONObject createTextForCheckCertificate(String keyForCreate, String clientName) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		// The third constructor argument is fixed at 1 for this call.
		CreateTextForCheckCertificateCmd cmd = new CreateTextForCheckCertificateCmd(keyForCreate, clientName, 1);
		try {
			// The command's JSON object is committed and returned as it came.
			JSONObject obj = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
			return obj;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}
	
	/**
	 * UK登陆获取操作员信息
	 * @return 
	 * @throws Throwable 
	 */
	public JSONObject queryUserInfoByCode(String userCode) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		// The lookup by user code runs in its own committed context like the other certificate
		// calls.
		QueryUserInfoByCodeCmd cmd = new QueryUserInfoByCodeCmd(userCode);
		try {
			JSONObject obj = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
			return obj;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}
		
	/**
     * 验证码ID
     */
    public String createTempClientID() throws Throwable{
    	CreateTempClientIDCmd cmd = new CreateTempClientIDCmd();
        // Null context again: the ID comes straight from the command as a String, with no
        // transaction.
        return (String)cmd.doCmd(null);
    }
    
    public String createToken() throws Throwable{
    	// Same null-context pattern; the token string is returned as the command produced it.
    	CreateTokenCmd cmd = new CreateTokenCmd();
    	return (String)cmd.doCmd(null);
	}
    
	public List<Long> GetFingerprintCheckOwners(String metaKey, String cmdKey) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		GetFingerprintCheckOwnersCmd cmd = new GetFingerprintCheckOwnersCmd(metaKey, cmdKey);
		// json is definitely assigned after the try because every failure path in the catch
		// rethrows.
		JSONObject json;
		try {
			json = (JSONObject) cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
		// Parsing happens after commit and close, so it works on the reply alone and no longer
		// involves the context.
		JSONArray jsonArray = (JSONArray)json.get("owners");
		List<Long> list = new ArrayList<Long>();
		int len = jsonArray.length();
		// Each element becomes a Long in order; for owners [12, 34] the list is [12, 34], and an
		// empty array gives an empty list.
		for (int i=0;i<len;i++){
			list.add(jsonArray.getLong(i));
		}
		return list;
	}

	@Override
	public void importUserKeyStore() throws Throwable {
	}

	@Override
	public Object evalNamedMidExp(IForm form, String key, Document document, String[] names, Object[] paras) throws Throwable {
		return null;
	}

	@Override
	public Object invokeService(String serviceName, Document document, Map<String, Object> paras) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
        try {
        	// Map-parameter variant: InvokeExtService2Cmd takes named paras instead of a list,
        	// with the same true flag as the list-based invokeService.
        	InvokeExtService2Cmd cmd = new InvokeExtService2Cmd(serviceName, true, document, paras);
            Object result = cmd.doCmd(context);
            context.commit();
            return result;
        } catch (Throwable e) {
            if (context != null)
                context.rollback();
            throw e;
        } finally {
            if (context != null)
                context.close();
        }
	}

	@Override
	public Object invokeUnsafeService(String serviceName, Document document, Map<String, Object> paras) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
        try {
        	// The flag is false here, as in the list-based invokeUnsafeService.
        	InvokeExtService2Cmd cmd = new InvokeExtService2Cmd(serviceName, false, document, paras);
            Object result = cmd.doCmd(context);
            context.commit();
            return result;
        } catch (Throwable e) {
            if (context != null)
                context.rollback();
            throw e;
        } finally {
            if (context != null)
                context.close();
        }
	}

	@Override
	public int queryTicketID(String tmpClientID) throws Throwable {
		// Null context: the ticket ID is read without a transaction and unboxed from the command's
		// Integer.
		QueryTicketIDCmd cmd = new QueryTicketIDCmd(tmpClientID);
		return (Integer) cmd.doCmd(null);
	}

	@Override
	public String GetPasswordRule() throws Throwable {
		// Null context; the rule text is returned as the command produced it.
		GetPasswordRuleCmd cmd = new GetPasswordRuleCmd();
		return (String) cmd.doCmd(null);
	}

	@Override
	public JSONObject guestLogin(String user, String password, int mode, long role, long clusterID, String tmpClientID, String validateCode, String signedStr, int ticketid,
			Map<String, Object> paras, Map<String, Object> customParas) throws Throwable {
		// Same order as login: the code is checked before a context exists.
		checkValidateCode(tmpClientID, validateCode, mode);
    	
    	DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
    	JSONObject json = null;
   	    try {
               // Unlike LoginCmd, GuestLoginCmd is not given validateCode, and it additionally
               // takes customParas.
               GuestLoginCmd cmd = new GuestLoginCmd(user, password, mode, role,  clusterID, tmpClientID, signedStr, ticketid, paras, customParas);
               json = (JSONObject) cmd.doCmd(newContext);
               newContext.commit();
           } catch (Throwable e) {
               if (newContext != null)
                   newContext.rollback();
               throw e;
           } finally {
               if (newContext != null)
                   newContext.close();
           }
           return json;
	}

	@Override
	public boolean setSessionParas(Map<String, Object> paras) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
        boolean b = false;

        try {
            SetSessionParasCmd cmd = new SetSessionParasCmd();
            // The map is handed to the command by setter rather than copied into the context; the
            // Boolean result is returned after commit.
            cmd.setParas(paras);
            b = (Boolean) cmd.doCmd(newContext);
            newContext.commit();
        } catch (Throwable e) {
            if (newContext != null)
                newContext.rollback();
            throw e;
        } finally {
            if (newContext != null)
                newContext.close();
        }

        return b;
	}

	@Override
	public Long setClusterID(Long clusterID) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			JSONObject result = (JSONObject) new SetClusterIDCmd(clusterID).doCmd(newContext);
			newContext.commit();
			// The returned value is read from the reply's "clusterid" field after commit, not
			// echoed from the argument.
			return result.getLong("clusterid");
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public PairItemList getSupportLangs() throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The supported languages come back as a PairItemList, committed and returned
			// unchanged.
			PairItemList items = (PairItemList) new GetSupportLangCmd().doCmd(newContext);
			newContext.commit();
			return items;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * The SVG text of the user's flat canvas shape of that type.
	 */
	@Override
	public String getUserSVGFile(String type) throws Throwable {
		// A FlatCanvasContext is used here instead of DefaultContext, built on the same kind of
		// cloned VE, and GetUserSVGFileCmd runs against it.
		FlatCanvasContext newContext = new FlatCanvasContext((MidVE) this.ve.clone());
		try {
			JSONObject obj = (JSONObject) new GetUserSVGFileCmd(type).doCmd(newContext);
			newContext.commit();
			// The text is the reply's "result" string, read after commit.
			return obj.getString("result");
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * The entry paths of the solution's preloaded forms the user has rights to; null when the
	 * solution preloads none.
	 */
	@Override
	public List<String> getPreLoadEntryPaths() throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			JSONArray array = (JSONArray) new GetPreLoadFormCmd().doCmd(newContext);
			newContext.commit();
			if (array == null) {
				return null;
			}
			List<String> paths = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				// Each element has to be a JSON object with a "path" string, or org.json throws;
				// for [{"path":"a/b"},{"path":"c"}] the result is ["a/b", "c"].
				paths.add(array.getJSONObject(i).getString("path"));
			}
			return paths;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public void addMetaForm(MetaForm form, String projectKey, String filePath) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The form metadata is serialized to a DOM document and then to text, and
			// AddMetaFormCmd stores that text with the form's key, caption, form type and file
			// path.
			String formText = DomHelper.toString(new MetaFormSave(form).getDocument());
			new AddMetaFormCmd(projectKey, form.getKey(), form.getCaption(), form.getFormType(), formText, filePath)
					.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public void addDataObject(MetaDataObject dataObject, String projectKey, String filePath) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// Same flow for a data object: serialized to text, then stored with its key and its
			// primary and secondary types.
			String objectText = DomHelper.toString(new MetaDataObjectSave(dataObject).getDocument());
			new AddMetaDataObjectCmd(projectKey, dataObject.getKey(), dataObject.getPrimaryType(),
					dataObject.getSecondaryType(), objectText, filePath).doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public void reMigrate(String dataObjectKey) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The data object key is the only input the command receives; commit keeps what it
			// changed.
			new ReMigrateCmd(dataObjectKey).doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public boolean savePreference(String formKey, Preference preference) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The command's Boolean is unboxed and returned after commit.
			boolean b = (Boolean) new SavePreferenceCmd(formKey, preference).doCmd(newContext);
			newContext.commit();
			return b;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public Preference loadPreference(String formKey) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			// The command's result is cast and returned after commit; the cast lets a null
			// Preference through.
			Preference preference = (Preference) new LoadPreferenceCmd(formKey).doCmd(newContext);
			newContext.commit();
			return preference;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	@Override
	public Variant loadFormVariant(String projectKey, String formKey, Map<String, Object> paras) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			LoadFormVariantCmd cmd = new LoadFormVariantCmd(projectKey, formKey);
			// Parameters go to the command by setter rather than into the context, unlike
			// loadSessionParaItems.
			cmd.setParas(paras);
			Variant variant = (Variant) cmd.doCmd(newContext);
			newContext.commit();
			return variant;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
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
     * 预处理
     * */
    private void processPara(IForm form) throws Throwable {
       // A null form is skipped; otherwise the refresh updates the form's parameter values before
       // callers copy them into a context.
       if(form != null){
          form.refreshParameter();
       }
    }

}
