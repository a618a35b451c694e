/*
 * Small helpers for identifiers, byte ranges and MD5 digests. createUID joins the colon-separated
 * parts of a UID string and reverses the result. getMD5Str hashes a string's bytes through
 * getMD5Bytes, which returns the bytes of the lowercase hex text, not the raw 16-byte digest.
 */
package com.lanretia.secure.db.util;

import android.text.TextUtils;

import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;

import java.security.MessageDigest;
import java.util.StringTokenizer;

public class StringUtil {
	
	/** 创建UID（去掉冒号后倒序）
	 * @return
	 */
	public static String createUID() {
		String uid = new UID().toString();
		//去掉uid中的：：
		StringTokenizer tokens = new StringTokenizer(uid,":");
		String ids = "";
		while(tokens.hasMoreElements()) {
			ids += tokens.nextToken();
		}
		// Reverses the joined text, for example "ab:12" becomes "ab12" and then "21ba".
		char[] chars = ids.toCharArray(); //转换为数组
		char[] tmp = new char[chars.length];
		int j = chars.length - 1;//从末尾开始截取
		for(int i = 0;i < chars.length;i++,j--){
			tmp[j] = chars[i]; //最后一个赋给第一个
		}
		ids  = String.valueOf(tmp);
		return ids;
		
	}
	
	/** 将 byte[] 的from到to（不含to）赋值到 byte2 中
	 * @param src
	 * @param from
	 * @param to
	 * @return
	 */
	public static byte[] copyOfRange(byte[] src, int from, int to) {  
        if (from > to) {  
            throw new IllegalArgumentException();  
        }  
        int length = src.length;  
        // from may equal length, which copies nothing from src and yields only zero bytes.
        if (from < 0 || from > length) {  
            throw new ArrayIndexOutOfBoundsException();  
        }  
        int newSize = to - from;  
        // A to past the end pads with zeros: src of 4 bytes, from 2 and to 6 gives 4 bytes, the
        // last two zero.
        int copyLength = Math.min(newSize, length - from);  
        byte[] copy = new byte[newSize];  
        System.arraycopy(src, from, copy, 0, copyLength);  
        return copy;  
    } 
	
	
	/**
	 * 将 srcBytes 拷贝到 desBytrs 中从 offset 开始的位置
	 * @param srcBytes 源字节数组
	 * @param desBytrs 目标字节数组
	 * @param offset   偏移量
	 */
	public static void formartBytes(byte[] srcBytes,byte[] desBytrs,int offset){
		// desBytrs needs room for offset + srcBytes.length bytes, otherwise an
		// ArrayIndexOutOfBoundsException is thrown partway through the copy.
		for(int i=0;i<srcBytes.length;i++){
			desBytrs[i+offset] = srcBytes[i];
		}
	}
	
	public static byte[] getMD5Bytes(final byte[] key) {
		final char[] HexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String hex = null;
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(key);
			final byte[] bytes = algorithm.digest();

			final char[] hexArray = new char[bytes.length * 2];
			int index = 0;

			for (final byte b : bytes) {
				// The byte widens to a signed int before the shift, and & 0xf keeps only the high
				// nibble: 0xA7 gives 'a' then '7', so 16 digest bytes make 32 characters.
				hexArray[index++] = HexDigits[b >>> 4 & 0xf];
				hexArray[index++] = HexDigits[b & 0xf];
			}
			hex = new String(hexArray);

		} catch (final Exception e) {
			DebugLogger.log(EMMLogLevel.ERROR, "getMD5Bytes key" + new String(key),e);
			e.printStackTrace();
		}
		return hex.getBytes();
	}
	/**
	 * 计算字符串的MD5十六进制串，空串返回空串
	 * @param s
	 * @return
	 */
	public static String getMD5Str(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		byte[] key = s.getBytes();
		return new String(StringUtil.getMD5Bytes(key));
	}
}
