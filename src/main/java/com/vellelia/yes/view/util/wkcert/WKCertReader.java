/*
 * Reads a length-prefixed block from a WibuKey box's extended memory and optionally passes it to
 * WkbCrypt2. readCert and main take the first box from CertBase.readSerial, open a handle with
 * CertBase.openLock, call readRValue and close the handle. readRValue reads the length from page
 * 0, then the data from page 1 on, 32 bytes per page.
 */
package com.vellelia.yes.view.util.wkcert;

import com.wibu.WkJavaApi;
import com.wibu.WkJavaApi.WKBAREA;
import com.wibu.WkJavaApi.WKBEXTMEM;
import com.wibu.WkJavaApi.WKBSERIAL;

import java.util.Vector;

public class WKCertReader {
	
	/**
	 * Same as the four-argument form with flag true, so the WkbCrypt2 step runs.
	 */
	public static byte[] readRValue(long wkHandle, String serial, Object port) {
		return readRValue(wkHandle, serial, port, true);
	}
	
	public static byte[] readRValue(long wkHandle, String serial, Object port, boolean flag) {
    	/*
    	*在加密锁第0页的的0～3字节存放着加密锁数据的长度
    	*其中0字节为高字节，3字节为低字节
    	*/
    	WKBEXTMEM wkbextmem = new WKBEXTMEM();
    	// One wkbextmem serves every page read below; only iPage changes between WkbListBox2
    	// calls.
    	wkbextmem.fsCtrl = 1;
    	wkbextmem.abSignature[0] = CertBase.sig0;
    	wkbextmem.abSignature[1] = CertBase.sig1;
    	wkbextmem.abSignature[2] = CertBase.sig2;
    	wkbextmem.abSignature[3] = CertBase.sig3;
    	wkbextmem.abSignature[4] = CertBase.sig4;
    	wkbextmem.abSignature[5] = CertBase.sig5;
    	wkbextmem.abSignature[6] = CertBase.sig6;
    	wkbextmem.abSignature[7] = CertBase.sig7;
    	wkbextmem.iPage  = 0;
    	if (0 == WkJavaApi.WkbListBox2(1, 0, serial, (WKBSERIAL) port, wkbextmem)) {
    		throw new RuntimeException("error");
    	}
    	//wkbextmem.abData保存了第0页中的32字节数据
    	int dataLen = ByteUtil.bytes2int(wkbextmem.abData, 0);
    	/*
    	*每次读写加密锁从第i*32到第（i+1）*32-1字节
    	*每次循环读取加密锁32个字节
    	*下一次循环的起始页面加一
    	*/
        byte[] rData = new byte[dataLen];
        int indexRData = 0;
        // For 70 bytes: lastSize is 6 and lastLen rounds 2 up to 3, so pages 1 and 2 give 32 bytes
        // each and page 3 gives 6.
        int lastSize = dataLen%32;
        int lastLen = dataLen/32;
        if (lastSize > 0) {
        	lastLen = lastLen+1;
        }
        for (int i=0; i<lastLen; i++) {
        	// Only the last page of a length not divisible by 32 takes the partial copy; continue
        	// skips the 32-byte copy below.
        	if (lastSize > 0) {
        		if (i == (lastLen-1)) {
        			wkbextmem.iPage = wkbextmem.iPage + 1;
        			if (0 == WkJavaApi.WkbListBox2(1, 0, serial, (WKBSERIAL) port, wkbextmem)) {
        				throw new RuntimeException("error");
        			}
        			for (int j=0; j<lastSize; j++) {
        				rData[indexRData] = wkbextmem.abData[j];
        	            indexRData++;
        			}
        			continue;
        		}
        	}
        	wkbextmem.iPage = wkbextmem.iPage+1;
        	if (0 == WkJavaApi.WkbListBox2(1, 0, serial, (WKBSERIAL) port, wkbextmem)) {
        		throw new RuntimeException("error");
        	}
            for (int j=0; j<32; j++) {
                rData[indexRData] = wkbextmem.abData[j];
                indexRData++;
            }
        }
        byte[] tgt = new byte[rData.length];
        for (int i=0; i<rData.length; i++) {
        	tgt[i] = rData[i];
        }
        /*
         * 对读出的加密锁标识数据进行Rvalue校验
         */
        WKBAREA wkbarea = new WKBAREA();
        wkbarea.flCtrl = 257;
        wkbarea.flSelCtrl = 256;
        wkbarea.ulSelectCode = 1;
        wkbarea.pvCtrl = null;
        WkJavaApi.pInt nSelectedCode = new WkJavaApi.pInt();
        // With flag false, tgt is returned as read; otherwise a zero WkbCrypt2 return throws.
        if (flag) {
	        if (0 == WkJavaApi.WkbCrypt2(wkHandle, 256, tgt, wkbarea, nSelectedCode)) {
	        	throw new RuntimeException("error");
	        }
        }
        return tgt;    	
	}
	
	/**
	 * Returns null when no box is found, otherwise the first box's data after printing its length.
	 */
	public static byte[] readCert() {
		byte[] tgt = null;
		Vector<BoxItem> boxes = CertBase.readSerial();
		if (!boxes.isEmpty()) {
			BoxItem bItem = boxes.get(0);
			long wkHandle = CertBase.openLock();
			tgt = readRValue(wkHandle, bItem.serial.toString(), bItem.port);
			int nLen = tgt.length;
			System.out.println("length = "+nLen);
			CertBase.closeLock(wkHandle);
		}
		return tgt;
	}
	
	/**
	 * Same steps as readCert, but only the length is printed.
	 */
	public static void main(String args[]) {
		Vector<BoxItem> boxes = CertBase.readSerial();
		if (!boxes.isEmpty()) {
			BoxItem bItem = boxes.get(0);
			long wkHandle = CertBase.openLock();
			byte[] cert = readRValue(wkHandle, bItem.serial.toString(), bItem.port);
			int nLen = cert.length;
			System.out.println("length = "+nLen);
			CertBase.closeLock(wkHandle);
		}
	}
}
