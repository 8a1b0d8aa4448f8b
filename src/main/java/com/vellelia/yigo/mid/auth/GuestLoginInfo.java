/*
 * Holds the credentials and options of a guest login, set either through setters or by init from
 * request parameters. init decrypts the encrypted login JSON with the server's private key and
 * reads user, password and optional mode, ticket ID and custom parameters from it. The temporary
 * client ID, signed string and session parameters come from plain request parameters instead.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAClientUtil;

import java.util.Map;

import org.json.JSONObject;

public class GuestLoginInfo {
    private String user = null;

    private String password = null;

    /**
     * Default mode kept when the login JSON has no mode.
     */
    private int mode = 2;
    
    private Map<String, Object> paras = null;

    /**
     * Stays empty unless a tmpclientid parameter is given.
     */
    private String tmpClientID = "";
    
    private String clientSignedStr = null;

    /**
     * Stays -1 when the login JSON carries no ticket ID.
     */
    private long ticketID = -1L;
    
    private Map<String, Object> customParas = null;
    
    /**
     * Requires a logininfo parameter holding the encrypted JSON. Inside it, user and password are
     * mandatory, since getString throws when a key is missing, while mode, ticketid and
     * customParas keep their defaults when absent.
     */
    @SuppressWarnings("unchecked")
    public void init(StringHashMap<Object> params) throws Throwable {
        String logininfo = (String) params.get("logininfo");
        
        if (params.containsKey("tmpclientid")) {
            this.tmpClientID = (String) params.get("tmpclientid");
        }
        
        if (params.containsKey("signedstr")) {
            this.clientSignedStr = TypeConvertor.toString(params.get("signedstr"));
        }
        
        String sLoginInfo = RSAClientUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"), logininfo);

        JSONObject loginInfoObj = new JSONObject(sLoginInfo);
        this.user = loginInfoObj.getString("user");
        this.password = loginInfoObj.getString("password");
        if (loginInfoObj.has("mode")) {
            this.mode = loginInfoObj.getInt("mode");
        }
        
        if (loginInfoObj.has("ticketid")) {
            this.ticketID = loginInfoObj.getLong("ticketid");
        }
        
        // Session parameters travel unencrypted beside logininfo; a null or empty value leaves
        // paras null.
        String sParas = (String) params.get("paras");
        if (sParas != null && !sParas.isEmpty()) {
            this.paras = JSONUtil.toMap(sParas);
        }
        
        if (loginInfoObj.has("customParas")) {
            this.customParas = YesJSONUtil.toMap(loginInfoObj.getJSONObject("customParas"));
        }
    }
    
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, Object> getParas() {
        return paras;
    }

    public void setParas(Map<String, Object> paras) {
        this.paras = paras;
    }

    public String getTmpClientID() {
        return tmpClientID;
    }

    public void setTmpClientID(String tmpClientID) {
        this.tmpClientID = tmpClientID;
    }

    public String getClientSignedStr() {
        return clientSignedStr;
    }

    public void setClientSignedStr(String clientSignedStr) {
        this.clientSignedStr = clientSignedStr;
    }

    public long getTicketID() {
        return ticketID;
    }

    public void setTicketID(long ticketID) {
        this.ticketID = ticketID;
    }

    public Map<String, Object> getCustomParas() {
        return customParas;
    }

    public void setCustomParas(Map<String, Object> customParas) {
        this.customParas = customParas;
    }
}
