/*
 * Reads a private SharedPreferences file whose values may be encrypted strings. It decrypts them
 * when encrypt is true and turns numeric and boolean text back into typed values. The constructor
 * always starts with encrypt on, and edit hands the current flag to a SharedPreEditor so writes
 * and reads use the same setting.
 */
package com.lanretia.sandbox.container;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretia.sandbox.crypto.EncryptionHelper;
import com.lanretia.sandbox.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * sharedPreferences包装类
 */
public class SharedPreFile {
	
	private boolean encrypt = true;
	
	private String filename = "default";

	private SharedPreferences sharedfile;
	
	/**
	 * 构造函数
	 * @param filename
	 * @param mContext
	 */
	public SharedPreFile(String filename, Context mContext){
		setEncrypt(true);
		setFilename(filename);
		setSharedfile(mContext.getSharedPreferences(filename, Context.MODE_PRIVATE));
	}
	
	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public SharedPreferences getSharedfile() {
		return sharedfile;
	}

	public void setSharedfile(SharedPreferences sharedfile) {
		this.sharedfile = sharedfile;
	}

	/**
	 * 取值
	 * @return
	 */
	public Map<String, Object> getAll() {
		// Entries are decrypted one by one: string sets go through getStringSet so each element is
		// decrypted, and any other value is decrypted from its toString form.
		Map map = sharedfile.getAll();
		if (encrypt) {
			Map<String, Object> temp_map = new HashMap<String, Object>();
			Set<String> set = map.keySet();
			for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				Object value = map.get(key);
				if(value instanceof Set){
                    temp_map.put(key,getStringSet(key));
				}else {
                    temp_map.put(key,EncryptionHelper.decryptString(value.toString()));
				}
			}
			return temp_map;
		}
		// With encrypt off, the stored map is returned directly.
		return map;
	}

	/**
	 * 取值
	 * @param strKey
	 * @param deValue
	 * @return
	 */
	public  String getString(String strKey, String deValue) {
		String strValue = sharedfile.getString(strKey, deValue);
		// Decryption runs only for a non-null stored value that differs from deValue; a missing
		// key returns deValue unchanged.
		if (encrypt && strValue != null && !strValue.equals(deValue)) {
			strValue = EncryptionHelper.decryptString(strValue);
		}
		return strValue;
	}

	public Set<String> getStringSet(String strKey){
		// A missing key returns null whether or not encrypt is set.
		Set<String> strSet = sharedfile.getStringSet(strKey,null);
		if (encrypt && strSet != null){
			Set<String> set = new HashSet<String>();
			for (String str:strSet){
				set.add(EncryptionHelper.decryptString(str));
			}
			return set;
		}
		return strSet;
	}
	
	/**
	 * 取值
	 * @param strKey
	 * @param deValue
	 * @return
	 */
	public int getInt(String strKey, int deValue) {
		// The default is passed as text, so a missing key comes back as that text. For example,
		// deValue 7 gives "7", which is not decrypted and parses to 7. A stored value that fails
		// to parse falls through to deValue.
		String strV = getString(strKey, deValue + "");
		if (!StringUtil.isBlank(strV)) {
			try {
				return Integer.parseInt(strV);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return deValue;
	}
	
	/**
	 * 取值
	 * @param strKey
	 * @param deValue
	 * @return
	 */
	public long getLong(String strKey, long deValue) {
		String strV = getString(strKey, deValue + "");
		if (!StringUtil.isBlank(strV)) {
			try {
				return Long.parseLong(strV);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return deValue;
	}
	
	/**
	 * 取值
	 * @param strKey
	 * @param deValue
	 * @return
	 */
	public float getFloat(String strKey, float deValue) {
		String strV = getString(strKey, deValue + "");
		if (!StringUtil.isBlank(strV)) {
			try {
				return Float.parseFloat(strV);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return deValue;
	}
	
	/**
	 * 取值
	 * @param strKey
	 * @param deValue
	 * @return
	 */
	public boolean getBoolean(String strKey, boolean deValue) {
		String strV = getString(strKey, deValue + "");
		if (!StringUtil.isBlank(strV)) {
			try {
				// parseBoolean returns true only for "true", ignoring case, and false for any
				// other text.
				return Boolean.parseBoolean(strV);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deValue;
	}
	
	/**
	 * 是否包含这个key
	 * @param strKey
	 * @return
	 */
	public boolean contains(String strKey) {
		// Checks only whether the key is present; the value is neither read nor decrypted.
		return sharedfile.contains(strKey);
	}
	
	/**
	 * 获取editor的值
	 * @return
	 */
	public SharedPreEditor edit() {
		SharedPreferences.Editor editor = sharedfile.edit();
		// The editor copies encrypt at this moment, so a later change to the flag does not affect
		// an editor already returned.
		return new SharedPreEditor(encrypt, editor);
	}
}
