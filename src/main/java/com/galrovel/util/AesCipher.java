package com.galrovel.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private static AesCipher instance = null;
    
    public static AesCipher getInstance() {
           if(instance==null)
                  instance = new AesCipher();
           return instance;
    }
    
	public static String encrypt(String content) throws InvalidKeyException, 
		NoSuchAlgorithmException, BadPaddingException, 
		IllegalBlockSizeException, NoSuchPaddingException {
		if (content == null || content.length() == 0) {
				return "";
		}
		byte[] raw = getKey();
		byte[] c = content.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		Cipher cipher = Cipher.getInstance("AES"); // "algorithm/mode/padding"

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] encrypted = cipher.doFinal(c);

		String encdata = bytesToHex(encrypted);
		return encdata;
	}

	private static String bytesToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		int len = data.length;
		StringBuffer buf = new StringBuffer(len * 2);
		for (int i = 0; i < data.length; i++) {
			buf.append(HEX_DIGITS.substring((data[i] >> 4) & 0x0f,
					((data[i] >> 4) & 0x0f) + 1));
			buf.append(HEX_DIGITS.substring((data[i] & 0x0f), (data[i] & 0x0f) + 1));
		}

		return buf.toString();
	}

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	public static String decrypt(String encrypted) throws InvalidKeyException, 
		NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, 
		NoSuchPaddingException {
		if (encrypted == null || encrypted.length() == 0) {
			return "";
		}
		byte[] raw = getKey();
		
		byte[] c = new byte[encrypted.length() / 2];
		for (int i = 0; i < c.length; i ++) {
			String bStr = encrypted.substring(i * 2, i * 2 + 2);
			Integer ex = Integer.valueOf(bStr, 16);
			byte bVal = ex.byteValue();
			c[i] = bVal;
		}
		
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		Cipher cipher = Cipher.getInstance("AES"); // "algorithm/mode/padding"

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		byte[] decrypted = cipher.doFinal(c);
		
		String str = new String(decrypted);
		return str;
	}

	private static byte[] getKey() {
		// placeholder 16-byte AES key
		byte[] b = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00 };
		return b;
	}
}
