/*
 * Compresses strings with GZIP, encrypts bytes with AES, and wraps both directions in Base64 text
 * so results can travel as strings. CryptoUtil and GzipUtil each handle one step and share the
 * private Base64Helper, which encodes without line breaks. gzipAndEncrypt chains gzip then
 * encryption, and decryptAndUngzip undoes them in the reverse order, so data written by one must
 * be read by the other. Caught failures are printed and turned into a null result rather than
 * thrown. Null or empty input also yields null, which then passes through the next step as null.
 */
package com.cytavio.sdk.ias.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoAndGzipUtil {
	
	private static class Base64Helper {
		
		/**
		 * NO_WRAP keeps the output on one line, so encoded text has no line breaks to strip before
		 * it is sent or compared.
		 */
		private static final int BASE64FLAG = Base64.NO_WRAP;
		
		public static byte[] encode(byte[] source) {
			return Base64.encode(source, BASE64FLAG);
		}
		
		public static byte[] decode(String src) {
			return Base64.decode(src, BASE64FLAG);
		}
	}
	
	public static class CryptoUtil {
		private static final String DEFAULT_ALGORITHM = "AES";
		private static final String DEFAULT_CHARSET = "UTF-8";
		
		public static String aesEncryptFromPlainTextToBase64(String plainText, String salt) {
			if (null == plainText || 0 == plainText.length()) {
				return null;
			}
			
			String cipherInBase64 = null;
			try {
				byte[] plainInBytes = plainText.getBytes(DEFAULT_CHARSET);
				cipherInBase64 = aesEncryptFromByteArrayToBase64(plainInBytes, salt);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return cipherInBase64;
		}
		
		public static String aesEncryptFromByteArrayToBase64(byte[] plainInBytes, String salt) {
			if (null == plainInBytes || 0 == plainInBytes.length) {
				return null;
			}
			
			byte[] rawCipher = null;
			try {
				// The key is the raw bytes of the salt string in the platform default charset. AES
				// accepts only 16, 24 or 32 key bytes, so any other length makes init throw, and
				// the catch turns that into a null return; a null salt ends the same way. The bare
				// "AES" name leaves mode and padding to the provider default, so the decrypt side
				// must use the same name.
				SecretKeySpec spec = new SecretKeySpec(salt.getBytes(), DEFAULT_ALGORITHM);
				
			    Cipher cipher = Cipher.getInstance(DEFAULT_ALGORITHM);
			    cipher.init(Cipher.ENCRYPT_MODE, spec);
			    
				rawCipher = cipher.doFinal(plainInBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null == rawCipher) {
				return null;
			}
			
			return new String(Base64Helper.encode(rawCipher));		
		}
		
		public static byte[] aesDecryptFromBase64ToByteArray(String cipherInBase64, String salt) {
			if (null == cipherInBase64 || 0 == cipherInBase64.length()) {
				return null;
			}
					
            byte[] cleartext = null;
            // Decoding sits outside the try, so malformed Base64 throws IllegalArgumentException
            // to the caller instead of returning null.
            byte[] rawKey = Base64Helper.decode(cipherInBase64);
           
            try {
            	SecretKeySpec spec = new SecretKeySpec(salt.getBytes(), DEFAULT_ALGORITHM);

	    	    Cipher cipher = Cipher.getInstance(DEFAULT_ALGORITHM);
	    	    cipher.init(Cipher.DECRYPT_MODE, spec);
	    	    
                cleartext = cipher.doFinal(rawKey);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            return cleartext;
		}
		
		public static String aesDecryptFromBase64ToPlainText(String cipherInBase64, String salt) {
			if (null == cipherInBase64 || 0 == cipherInBase64.length()) {
				return null;
			}
			byte[] cleartext = aesDecryptFromBase64ToByteArray(cipherInBase64, salt);
			if (null == cleartext) {
				return null;
			}
						
			String cleartextString = null;
			try {
				cleartextString = new String(cleartext, DEFAULT_CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return cleartextString;
		}	
	}
	
	public static class GzipUtil {
		
		private static final String DEFAULT_CHARSET = "UTF-8";

		public static String gzipToBase64(String normalString) {
			if (null == normalString || 0 == normalString.length()) {
				return null;
			}
			
			byte[] gzipedBytes = gzipToByteArray(normalString);
			String gzipedString = new String(Base64Helper.encode(gzipedBytes));
			
			return gzipedString;
		}
		
		public static byte[] gzipToByteArray(String normalString) {
			if (null == normalString || 0 == normalString.length()) {
				return null;
			}
			
			byte[] gzipedBytes = null;
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();	    
		    GZIPOutputStream zip = null;
		    try {
		    	zip = new GZIPOutputStream(byteStream);
		    	zip.write(normalString.getBytes(DEFAULT_CHARSET));
		    	// Closing the gzip stream first flushes the remaining compressed data and the
		    	// trailer into byteStream; reading the array before that would give a truncated
		    	// stream.
		    	zip.close();
		    	gzipedBytes = byteStream.toByteArray();
		    	byteStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		    return gzipedBytes;
		}
		
		public static String unGzipFromBase64(String gzipedString) {
			if (null == gzipedString || 0 == gzipedString.length()) {
				return null;
			}
			
			byte[] gzipedBytes = Base64Helper.decode(gzipedString);
			String normalString = unGzipFromByteArray(gzipedBytes);
			
			return normalString;
		}
		
		public static String unGzipFromByteArray(byte[] gzipedBytes) {
			if (null == gzipedBytes || 0 == gzipedBytes.length) {
				return null;
			}
			
			String normalString = null;
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	 
		    ByteArrayInputStream bais = new ByteArrayInputStream(gzipedBytes);
		    GZIPInputStream zis = null;
		    try {
		    	zis = new GZIPInputStream(bais);
		    	byte[] tmpBuffer = new byte[256];
		    	int n;
		    	// read returns -1 at end of stream; copying only n bytes keeps stale bytes of the
		    	// 256-byte buffer out of the output.
		    	while ((n = zis.read(tmpBuffer)) >= 0) {
		    		byteStream.write(tmpBuffer, 0, n);
		    	}
		    	normalString = byteStream.toString(DEFAULT_CHARSET);
		    	byteStream.close();
		    	bais.close();
		    } catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != zis) {
					try {
						zis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		    
		    return normalString;
		}
	}
	
	public static String gzipAndEncrypt(String source, String key) {
		
		// A null or empty source gives null here, and encryption then returns null for it, so the
		// whole call yields null.
		byte[] gzipedData = CryptoAndGzipUtil.GzipUtil.gzipToByteArray(source);
		String encryptedData = CryptoAndGzipUtil.CryptoUtil.aesEncryptFromByteArrayToBase64(gzipedData, key);
	
		return encryptedData;
	}
	
	public static String decryptAndUngzip(String source, String key) {
		
		byte[] decryptedData = CryptoAndGzipUtil.CryptoUtil.aesDecryptFromBase64ToByteArray(source, key);
		String ungzipedData = CryptoAndGzipUtil.GzipUtil.unGzipFromByteArray(decryptedData);
	
		return ungzipedData;
	}
}
