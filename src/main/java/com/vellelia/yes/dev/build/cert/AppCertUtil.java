/*
 * Stores an AppCert in a file encrypted with AES and loads it back. write serialises the fields
 * through AppCert.write into memory, encrypts the bytes and writes them to the file; read reverses
 * each step. Both get the same key from a fixed built-in password through getSecretKey. Neither
 * method throws: failures are printed. read returns null when any step before deserialising fails,
 * and a partly filled certificate when reading the fields fails.
 */
package com.vellelia.yes.dev.build.cert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AppCertUtil {

    /**
     * Builds the password from a character array on each call; it only seeds the key derivation in
     * getSecretKey.
     */
    private static final String getPW() {
        final char[] c = new char[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };
        return new String(c);
    }

    public static void write(AppCert cert, String filepath) {
        try {
            // 首先把对象序列化到字节流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            cert.write(oos);
            oos.flush();
            byte[] certBytes = baos.toByteArray();
            // The byte array is taken after flush so that all buffered object-stream data, header
            // included, is in it.
            oos.close();
            baos.close();

            // 加密
            String cPW = AppCertUtil.getPW();
            // The bare algorithm name picks the provider's default mode and padding, so read must
            // request the same string to decrypt.
            Cipher cipher = Cipher.getInstance("AES"); // 创建密码器
            // A null key from getSecretKey makes init fail, which ends in the catch below.
            cipher.init(Cipher.ENCRYPT_MODE, AppCertUtil.getSecretKey(cPW)); // 初始化
            byte[] result = cipher.doFinal(certBytes);
            FileOutputStream fos = new FileOutputStream(filepath);
            fos.write(result);
            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static AppCert read(String filepath) {
        AppCert cert = null;
        try {
            String cPW = AppCertUtil.getPW();
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, AppCertUtil.getSecretKey(cPW));

            // 从文件读取字节流
            FileInputStream fin = new FileInputStream(filepath);
            int i = -1;
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The loop copies 1024-byte chunks until read returns -1 at end of file; for example,
            // a 2500-byte file is taken in chunks of 1024, 1024 and 452.
            i = fin.read(buf);
            while (i > 0) {
                bo.write(buf, 0, i);
                i = fin.read(buf);
            }

            byte[] certBytes = bo.toByteArray();
            bo.close();
            fin.close();

            // 解密
            byte[] result = cipher.doFinal(certBytes);

            // 反序列化对象
            ByteArrayInputStream bais = new ByteArrayInputStream(result);
            ObjectInputStream oin = new ObjectInputStream(bais);
            // cert is created before its fields are read, so a failure inside AppCert.read returns
            // a certificate that keeps default values for the fields not yet read.
            cert = new AppCert();
            cert.read(oin);
            oin.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cert;
    }

    /**
     * The key comes from a SecureRandom seeded with the password bytes, so both read and write
     * must derive it identically. Returns null when the AES or SHA1PRNG algorithm is unavailable.
     */
    private static SecretKeySpec getSecretKey(final String password) {
        // 生成指定算法密钥生成器的 KeyGenerator 对象
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance("AES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(password.getBytes());
            // 128 selects a 16-byte AES key.
            kg.init(128, random);
            SecretKey secretKey = kg.generateKey(); // 生成密钥
            return new SecretKeySpec(secretKey.getEncoded(), "AES");// 转换为AES专用密钥
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

}
