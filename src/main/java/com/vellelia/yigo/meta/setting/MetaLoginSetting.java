/*
 * Holds login settings read under the Login tag: process names for login, logout, password change
 * and overtime, an SSO provider, a normal app login value, session parameter and multi-language
 * flags, and an encryption type. It has no child elements. clone copies every field through its
 * setter into a new object from newInstance. Because every field is a String or a primitive,
 * changing the copy leaves the original untouched.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLoginSetting extends AbstractMetaObject{
    /**
     * Every string setting starts empty, both flags start false, and encryptType starts at 1.
     * clone carries these defaults over for any field never set.
     */
    private String normalAppLogin = "";
    private String loginProcess = "";
    private String logoutProcess = "";
    private String SSOProvider = "";
    private boolean sessionPara = false;
    private boolean multiLang = false;
    private int encryptType = 1;
    private String changePwdProcess = "";
    private String overtimeProcess = "";

    public static final String TAG_NAME = "Login";

    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
    }

    public String getTagName() {
        return TAG_NAME;
    }

    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag,
                                                    int runType) throws MetaException {
        return null;
    }

    /**
     * Like the other setters here, stores the value as given, with no check for null or empty
     * input.
     */
    public void setNormalAppLogin(String normalAppLogin){
        this.normalAppLogin = normalAppLogin;
    }

    public String getNormalAppLogin(){
        return this.normalAppLogin;
    }

    public boolean isSessionPara() {
        return sessionPara;
    }

    public void setSessionPara(boolean sessionPara) {
        this.sessionPara = sessionPara;
    }

    public String getSSOProvider() {
        return SSOProvider;
    }

    public void setSSOProvider(String SSOProvider) {
        this.SSOProvider = SSOProvider;
    }

    public boolean isMultiLang() {
        return multiLang;
    }

    public void setMultiLang(boolean multiLang) {
        this.multiLang = multiLang;
    }

    public String getLoginProcess() {
        return loginProcess;
    }

    public void setLoginProcess(String loginProcess) {
        this.loginProcess = loginProcess;
    }

    public String getLogoutProcess() {
        return logoutProcess;
    }

    public String getChangePwdProcess() {
        return changePwdProcess;
    }

    public void setChangePwdProcess(String changePwdProcess) {
        this.changePwdProcess = changePwdProcess;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setLogoutProcess(String logoutProcess) {
        this.logoutProcess = logoutProcess;
    }

    public String getOvertimeProcess() {
        return overtimeProcess;
    }

    public void setOvertimeProcess(String overtimeProcess) {
        this.overtimeProcess = overtimeProcess;
    }

    /**
     * Copies all nine fields one by one. A field added to this class must also be copied here, or
     * the clone will hold its default instead.
     */
    @Override
    public AbstractMetaObject clone() {
        MetaLoginSetting newObject = (MetaLoginSetting)this.newInstance();
        newObject.setNormalAppLogin(this.normalAppLogin);
        newObject.setLoginProcess(this.loginProcess);
        newObject.setLogoutProcess(this.logoutProcess);
        newObject.setSessionPara(this.sessionPara);
        newObject.setMultiLang(this.multiLang);
        newObject.setSSOProvider(this.SSOProvider);
        newObject.setEncryptType(this.encryptType);
        newObject.setChangePwdProcess(this.changePwdProcess);
        newObject.setOvertimeProcess(this.overtimeProcess);
        return newObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaLoginSetting();
    }
}
