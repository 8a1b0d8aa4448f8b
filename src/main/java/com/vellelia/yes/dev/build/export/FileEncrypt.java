/*
 * Encrypts one file with the certificate's private key through RSA and replaces it with a .bml
 * file. The output starts with a fixed 128-byte header holding "agentCode,code" padded with zero
 * bytes, followed by the encrypted content. The source file is then deleted.
 */
package com.vellelia.yes.dev.build.export;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.dev.build.cert.AppCert;
import com.vellelia.yes.dts.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileEncrypt {
    private AppCert cert = null;
    private String filePath = null;

    public FileEncrypt(AppCert cert, String filePath) {
        super();
        this.cert = cert;
        this.filePath = filePath;
    }

    public void encrypt() throws Throwable {
        String privateKey = this.cert.getPrivateKey();
        // 读取文件内容
        FileInputStream rfin = new FileInputStream(this.filePath);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int ri = rfin.read(buf);
        while (ri > 0) {
            bo.write(buf, 0, ri);
            ri = rfin.read(buf);
        }

        byte[] inputData = bo.toByteArray();
        bo.close();
        rfin.close();

        // 写入application Code
        String agentCode = this.cert.getAgentCode();
        String code = this.cert.getCode();
        // For example, agent code A1 and code B2 give the 5 bytes of "A1,B2", followed in the
        // header by 123 zero bytes.
        byte[] agentCodeBytes = (agentCode + "," + code).getBytes();
        
        // 前128字节放 agent code 和 code,不足补0
        byte[] agentCodeBuf = new byte[128];
        {
            int length = agentCodeBytes.length;
            // Bytes past the first 128 are dropped, so a longer pair is cut off without an error.
            for (int i = 0; i < 128; i++) {
                if (i < length) {
                    agentCodeBuf[i] = agentCodeBytes[i];
                }
                else {
                    agentCodeBuf[i] = (byte) 0;
                }
            }
        }

        // 写入文件内容
        RSA rsa = new RSA();
        byte[] retData = rsa.encryptByPrivate(inputData, privateKey);
        // The part after the last dot is replaced, so Order.xml becomes Order.bml in the same
        // folder; a path with no dot makes lastIndexOf return -1 and substring throw.
        String outputFile = this.filePath.substring(0, this.filePath.lastIndexOf('.')) + ".bml";
        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(agentCodeBuf);
        fos.write(retData);
        fos.flush();
        fos.close();

        // The original is deleted only after the encrypted file has been written and closed; any
        // earlier exception leaves it in place.
        FileUtil.deleteFile(this.filePath);
    }
}
