/*
 * Holds the three strings of an application certificate and writes them to, or reads them from, an
 * object stream as consecutive UTF entries.
 */
package com.vellelia.yes.dev.build.cert;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppCert {

    /**
     * The fields start as empty strings, so writeUTF gets a value even if a setter was never
     * called.
     */
    private String agentCode = "";
    private String code = "";
    private String privateKey = "";

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentCode() {
        return this.agentCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    /**
     * Fields are written in the order agentCode, code, privateKey, and read must use the same
     * order.
     */
    public void write(ObjectOutputStream oos) throws IOException {
        oos.writeUTF(this.agentCode);
        oos.writeUTF(this.code);
        oos.writeUTF(this.privateKey);
    }

    /**
     * Each readUTF consumes one entry, so a stream holding fewer than three entries throws an
     * IOException.
     */
    public void read(ObjectInputStream oin) throws IOException {
        this.agentCode = oin.readUTF();
        this.code = oin.readUTF();
        this.privateKey = oin.readUTF();
    }
}
