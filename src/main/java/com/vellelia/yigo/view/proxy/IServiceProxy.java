/*
 * Declares the calls the view makes for login and sessions, loading, saving and deleting
 * documents, database queries, new IDs and sequences, preferences, licence info and named
 * services; instances come per VE from IServiceProxyFactory. Every method declares throws
 * Throwable, so each call site must catch or pass on any failure. Several calls come as overload
 * pairs that differ only in a parameter's type or count.
 */
package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.preference.Preference;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.view.model.IForm;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * The services the view calls: remote on the client, direct on the server.
 */
public interface IServiceProxy {
	public List<Long> GetFingerprintCheckOwners(String metaKey, String cmdKey) throws Throwable;
	public String GetPasswordRule() throws Throwable;
	public void addDataObject(MetaDataObject dataObject, String projectKey,String filePath) throws Throwable;
	public void addMetaForm(MetaForm metaForm, String projectKey, String filePath) throws Throwable;
	/**
	 * There are two overloads, with and without an object key; the result is a boxed Long, so
	 * unboxing a null result into a long throws NullPointerException.
	 */
	public Long applyNewOID() throws Throwable;
	public Long applyNewOID(String objectkey) throws Throwable;
	/**
	 * The overloads take either a prefix or a field key with a type; the result is a boxed Integer
	 * and has the same unboxing caveat as applyNewOID.
	 */
	public Integer applyNewSequence(String dataObjectKey, String NoPrefix) throws Throwable;
	public Integer applyNewSequence(String dataObjectKey, String fieldKey, String type) throws Throwable;
	/**
	 * The OIDs go as a List<Long>, so several records are passed in one call.
	 */
	public void batchDeleteData(String objectKey, List<Long> OIDList) throws Throwable;
	public void changePWD(long operatorID, String password, String newPassword) throws Throwable;
	public boolean checkCertificate(long userid, int mode, String signedStr) throws Throwable;
	public JSONObject checkLicenseExpired() throws Throwable;
	public boolean checkValidateCode(String tmpClientID, String clientValidateCode, int mode) throws Throwable;
	public boolean containsValidateLevel(int level) throws Throwable;
	public Document convertStatus(String dataObjectKey, Document document, Object status) throws Throwable;
	/**
	 * The returned String shares the name tmpClientID with parameters of checkValidateCode, login,
	 * guestLogin, queryTicketID and queryValidateImage.
	 */
	public String createTempClientID() throws Throwable;
	public JSONObject createTextForCheckCertificate(String keyForCreate, String clientName) throws Throwable;
	public String createToken() throws Throwable;
	/**
	 * The named pair takes formKey and name where the plain pair takes SQL text; queries return a
	 * DataTable and updates return an int.
	 */
	public DataTable dbNamedQuery(String formKey, String name, List<Object> args) throws Throwable;
	public int dbNamedUpdate(String formKey,String name, List<Object> args) throws Throwable;
	public DataTable dbQuery(String SQL, List<Object> args) throws Throwable;
	public int dbUpdate(String SQL, List<Object> args) throws Throwable;
	public void deleteByForm(IForm form, String formKey, long OID) throws Throwable;
	/**
	 * evalMidExp takes an expression string and a paras array; evalNamedMidExp takes a key and
	 * pairs a names array with a paras array.
	 */
	public Object evalMidExp(IForm form, String exp, Document document, Object[] paras) throws Throwable;
	public Object evalNamedMidExp(IForm form, String key, Document document, String[] names, Object[] paras) throws Throwable;
	public long getDate(String cmd) throws Throwable;
	public JSONObject getLicenseInfo() throws Throwable;
	public List<String> getPreLoadEntryPaths() throws Throwable;
	public String getPublicKey(String type) throws Throwable;
	public Object getServerList() throws Throwable;
	public PairItemList getSupportLangs() throws Throwable;
	/**
	 * JSONArray is written with its package because only JSONObject is imported from org.json.
	 */
	public org.json.JSONArray getRowExpandItems(String formKey, String cellKey, List<Object> paras) throws Throwable;
	public Object getSystemInfo() throws Throwable;
	public int getTimezoneOffset() throws Throwable;
	public String getUserSVGFile(String type) throws Throwable;
	/**
	 * This takes the same parameters as login, in the same order, plus customParas.
	 */
	public JSONObject guestLogin(String user, String password, int mode, long role, long clusterID, String tmpClientID, String validateCode, String signedStr, int ticketid, Map<String, Object> paras, Map<String, Object> customParas) throws Throwable;
	public void importUserKeyStore() throws Throwable;
	/**
	 * Each service call comes in a Map overload and an ArrayList overload; a bare null third
	 * argument matches both and does not compile without a cast.
	 */
	public Object invokeService(String serviceName, Document document, Map<String, Object> params) throws Throwable;
	/**
	 * The parameter is ArrayList, not List, so a List of another type must be copied into an
	 * ArrayList before the call.
	 */
	public Object invokeService(String serviceName, Document document, java.util.ArrayList<Object> paras) throws Throwable;
	public Object invokeUnsafeService(String serviceName, Document document, Map<String, Object> params) throws Throwable;
	public Object invokeUnsafeService(String serviceName, Document document, java.util.ArrayList<Object> paras) throws Throwable;
	public boolean keepSession() throws Throwable;
	public void kickOffOperator(int mode, String client) throws Throwable;
	/**
	 * The OID is a primitive long, so no null id can reach these loads.
	 */
	public Document loadByDataObject(IForm form, MetaDataObject metaDataObject, long OID, FilterMap filterMap, ConditionParas condParameters) throws Throwable;
	public Document loadByForm(IForm form, MetaForm metaForm, long OID, FilterMap filterMap, ConditionParas condParameters) throws Throwable;
	public Variant loadFormVariant(String projectKey, String formKey, Map<String, Object> paras) throws Throwable;
	public Preference loadPreference(String key) throws Throwable;
	public PairItemList loadSessionParaItems(String provider, String user, Map<String, Object> paras) throws Throwable;
	public ParaTableCollection loadSysParaTables() throws Throwable;
	public JSONObject login(String user, String password, int mode, long role, long clusterID, String tmpClientID, String validateCode, String signedStr, int ticketid, Map<String, Object> paras) throws Throwable;
	public void logout() throws Throwable;
	public int queryTicketID(String tmpClientID) throws Throwable;
	public JSONObject queryUserInfoByCode(String userCode) throws Throwable;
	public JSONObject queryValidateImage() throws Throwable;
	public JSONObject queryValidateImage(String tmpClientID, int width, int height) throws Throwable;
	public void reMigrate(String program) throws Throwable;
	/**
	 * These are keyed by a String object or form key, where the loads take metadata objects; each
	 * returns a Document.
	 */
	public Document saveByDataObject(IForm form, String objectKey, Document document) throws Throwable;
	public Document saveByForm(IForm form, String formKey, Document document) throws Throwable;
	public boolean savePreference(String operator, Preference pre) throws Throwable;
	/** Sets the cluster of the session; answers the cluster the server applied. */
	public Long setClusterID(Long clusterID) throws Throwable;
	public boolean setSessionParas(Map<String, Object> params) throws Throwable;
	public boolean unlockOperator(long operatorID, int mode) throws Throwable;
}
