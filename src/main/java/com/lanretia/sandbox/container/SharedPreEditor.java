/*
 * Wraps a SharedPreferences.Editor so that every write commits at once. When encrypt is set,
 * values first pass through EncryptionHelper.encryptString. Numbers and booleans are stored as
 * their string form with putString, so SharedPreFile reads them with getString and parses them.
 */
package com.lanretia.sandbox.container;

import android.content.SharedPreferences.Editor;

import com.lanretia.sandbox.crypto.EncryptionHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * sharedpreferences editor
 */
public class SharedPreEditor {
	/**
	 * Set by SharedPreFile.edit from the file's own flag, so writes match how that file decrypts
	 * reads.
	 */
	private boolean encrypt;
	
	private Editor editor;
	
	public boolean isEncrypt() {
		return encrypt;
	}
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	public Editor getEditor() {
		return editor;
	}
	public void setEditor(Editor editor) {
		this.editor = editor;
	}
	
	/**
	 * 构造函数
	 * @param encrypt
	 * @param editor
	 */
	protected SharedPreEditor(boolean encrypt, Editor editor) {
		super();
		this.encrypt = encrypt;
		this.editor = editor;
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param strValue
	 * @return
	 */
	public boolean putString(String strKey, String strValue) {
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}

	/**
	 * Each element is encrypted on its own into a new set; the caller's set is not modified.
	 */
	public boolean putStringSet(String strKey, Set<String> value){
		if (encrypt){
			Set<String> set = new HashSet<String>();
			for (String str:value){
				set.add(EncryptionHelper.encryptString(str));
			}
			editor.putStringSet(strKey,set);
		}else {
			editor.putStringSet(strKey,value);
		}
		return commit();
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param num
	 * @return
	 */
	public boolean putInt(String strKey, int num) {
		// For example, num 42 becomes "42" and is encrypted if needed; SharedPreFile.getInt later
		// decrypts it and parses it back to 42.
		String strValue = num+"";
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param num
	 * @return
	 */
	public boolean putLong(String strKey, long num) {
		String strValue = num+"";
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param num
	 * @return
	 */
	public boolean putFloat(String strKey, float num) {
		String strValue = num+"";
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param num
	 * @return
	 */
	public boolean putDouble(String strKey, double num) {
		// Doubles are stored as text too, e.g. 0.5 becomes "0.5"; SharedPreFile offers no double
		// getter.
		String strValue = num+"";
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}
	
	/**
	 * 存值
	 * @param strKey
	 * @param b
	 * @return
	 */
	public boolean putBoolean(String strKey, boolean b) {
		String strValue = b+"";
		if (encrypt) {
			strValue = EncryptionHelper.encryptString(strValue);
		}
		editor.putString(strKey, strValue);
		return commit();
	}
	
	/**
	 * 删除一个key
	 * @param strKey
	 * @return
	 */
	public boolean remove(String strKey) {
		// remove and clear act on keys, which are never encrypted, so no encryption step is
		// needed.
		editor.remove(strKey);
		return commit();
	}
	
	/**
	 * 删除所有的值
	 * @return
	 */
	public boolean clear() {
		editor.clear();
		return commit();
	}
	
	/**
	 * 提交
	 * @return
	 */
	public boolean commit(){
		// Synchronous commit; its boolean is what every put, remove and clear returns.
		return editor.commit();
	}
}
