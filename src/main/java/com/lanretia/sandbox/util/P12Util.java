/*
 * Loads a PKCS12 keystore from a Base64 text file that holds it encrypted with a password-keyed
 * XOR stream cipher, keeps it in static state, and hands out its keys. init reads cert.p12 from
 * the app's files directory and decrypts it with certPassword. It then loads the keystore with a
 * password built from the username and device ID. mKeyStore, CERT_PASSWORD and isInit are shared
 * by every method. getKeyStore, getPublicKey and getPrivateKey return null until init has loaded a
 * keystore, and deleteFile clears it again. updateP12FilePassword re-encrypts the file under a new
 * cipher password and leaves the loaded keystore alone.
 */
package com.lanretia.sandbox.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.EMMInternalUtil;

import it.sauronsoftware.base64.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Enumeration;

/**
 * 处理证书相关的工具类
 *
 */
public class P12Util {
	/**
	 * Null until init loads the file; init sets it back to null on a non-keystore error, and so
	 * does deleteFile.
	 */
	private static KeyStore mKeyStore = null;
	/**
	 * The password of the last load attempt; getPrivateKey reuses it, so it must match the
	 * password the keystore loaded with.
	 */
	private static String CERT_PASSWORD = null;
	/**
	 * Set only after a load succeeds; with mKeyStore non-null it makes repeated init calls return
	 * early.
	 */
	private static boolean isInit = false;

	public static boolean isInit() {
		return isInit;
	}

	/**
	 * 初始化p12证书
	 * 
	 * @param context
	 *            上下文
	 * @param certPassword
	 *            p12证书解密密码
	 */
	public static void init(Context context, String certPassword) {
		String username = EMMInternalUtil.getUsername(context);
		username = TextUtils.isEmpty(username) ? "" : username;
		DebugLogger.log(Log.DEBUG, "P12Util", "p12 init 用户名：" + username);
		String deviceID = EMMInternalUtil.getDeviceID(context);
		deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
		DebugLogger.log(Log.DEBUG, "P12Util",
				"p12 init 设备ID：" + deviceID + " real_id:" + EMMInternalUtil.getRealDeviceID(context));

		// Without both values no keystore password can be built, so init returns and leaves the
		// static state unchanged.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(deviceID)) {
			return;
		}
		// First candidate password: MD5FileUtil.getMD5String of the username, followed by the
		// device ID.
		CERT_PASSWORD = MD5FileUtil.getMD5String(username) + deviceID;

		File file = null;
		InputStream cerInputStream = null;
		InputStream is = null;
		try {
			file = new File(getCertFilePath(context));
			if (file.exists()) {
				// The file cannot be decrypted without certPassword, so nothing is loaded.
				if (TextUtils.isEmpty(certPassword)) {
					return;
				}
				if (mKeyStore != null && isInit) {
					DebugLogger.log(Log.DEBUG, "P12Util",
							"p12 init keyStore!=null：" + (mKeyStore != null) + "isInit：" + isInit);
					return;
				}
				// Needs the "BC" provider; if it is missing, getInstance throws and the outer
				// catch logs the error.
				mKeyStore = KeyStore.getInstance("PKCS12", "BC");
				cerInputStream = new FileInputStream(file);
				// The file bytes become an ISO-8859-1 string, which maps bytes 0–255 one-to-one
				// onto chars. So after Base64 decoding and the char-wise cipher,
				// getBytes("iso-8859-1") gives back the plain keystore bytes.
				String cerString = invokeRC4(
						Base64.decode(new String(toByteArray(cerInputStream), "iso-8859-1"), "iso-8859-1"),
						certPassword);
				is = new ByteArrayInputStream(cerString.getBytes("iso-8859-1"));
				try {
					char[] nPassword = null;
					if ((CERT_PASSWORD == null) || CERT_PASSWORD.trim().equals("")) {
						nPassword = null;
					} else {
						nPassword = CERT_PASSWORD.toCharArray();
					}
					mKeyStore.load(is, nPassword);
				} catch (Exception e) {
					// 使用未经MD5处理的用户名重试
					is.reset();
					is.close();
					mKeyStore = KeyStore.getInstance("PKCS12", "BC");
					CERT_PASSWORD = EMMInternalUtil.getUsername(context) + EMMInternalUtil.getDeviceID(context);
					is = new ByteArrayInputStream(cerString.getBytes("iso-8859-1"));
					char[] nPassword = CERT_PASSWORD.toCharArray();
					mKeyStore.load(is, nPassword);
				}
				// The sandbox starts only once a keystore has loaded.
				isInit = true;
				EMMInternalUtil.initSandbox(context);
				DebugLogger.log(Log.DEBUG, "P12Util", "p12 初始化证书成功");
			}
		} catch (Exception e) {
			// Only a message that contains this text causes the cert file to be deleted and the
			// state cleared. Other failures are logged and the file is kept.
			if (e.getMessage() != null && e.getMessage().contains("stream does not represent")) {
				File certfile = new File(P12Util.getCertFilePath(context));
				mKeyStore = null;
				isInit = false;
				if (certfile.exists()) {
					certfile.delete();
				}
			}
			DebugLogger.log(Log.DEBUG, "P12Util", "p12 init", e);
		} finally {
			if (cerInputStream != null) {
				try {
					cerInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates the file if it is missing, then overwrites it with source. IO errors are printed,
	 * not thrown.
	 */
	public static void write(byte[] source, File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (source == null)
			throw new NullPointerException("bytes is null");
		if (file == null)
			throw new NullPointerException("file is null");
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bos.write(source);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the stream to the end in 1024-byte chunks and closes the passed-in stream. Read
	 * errors are rethrown.
	 */
	public static byte[] toByteArray(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(inputStream);
			int size = 0;
			byte[] buffer = new byte[1024];
			while ((size = in.read(buffer, 0, 1024)) != -1) {
				outStream.write(buffer, 0, size);
			}
			return outStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			outStream.close();
		}
	}

	/**
	 * Sequence: UTF-8 bytes, cipher, Base64. Any exception, such as an empty password, gives null.
	 */
	public static String RC4Encode(String content, String password) {
		try {
			// 将加密后的byte采用base64编码转为String返回
			return new String(Base64.encode(invokeRC4(content.getBytes("UTF-8"), password)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reverses RC4Encode: Base64-decodes the content, runs the cipher, then reads the result as
	 * UTF-8. Returns null on any exception.
	 */
	public static String RC4Decode(String content, String password) {
		try {
			// 先采用base64解码为byte数组，再将所得byte数组解密
			return new String(invokeRC4(Base64.decode(content.getBytes()), password), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * RC4加密算法
	 */
	public static byte[] invokeRC4(byte[] data, String password) {
		// sbox为于密匙流
		int i = 0, j = 0;
		// The output is data XOR a keystream that depends only on password, so a second call with
		// the same password restores the input.
		int[] sbox = new int[256];
		byte[] key = new byte[256];

		// 初始化sbox[256]
		for (i = 0; i < 256; i++) {
			sbox[i] = i;
		}
		// 初始化key 如果password字符串小于key数据，循环赋值
		for (i = 0; i < 256; i++, i = (short) i) {
			// Repeats the password cyclically, so "ab" gives a,b,a,b…, and keeps only the low 8
			// bits of each char. An empty password throws ArithmeticException from the modulo.
			key[i] = (byte) password.charAt(i % password.length());
		}
		j = 0;
		// 置换
		// 数字序列sbox 作为的初始化置换。此时，置换中仍只有一个序列
		for (i = 0; i < 255; i++) {
			j = (j + sbox[i] + key[i]) % 256;
			int temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
		}

		// 数据长度
		int ilen = data.length;
		// 加密结果
		byte[] Rc4Datas = new byte[ilen];
		// k 将与数据做异或运算的结果
		int k = 0;
		// 生成密匙流
		// 用生成的sbox产生指定长度的密钥流
		for (int n = 0, l = 0; n < data.length; n++) {
			// Each step moves l forward, adds sbox[l] to j, swaps the two cells, and picks
			// keystream byte k from their sum.
			l = (l + 1) % 256;
			j = (j + sbox[l]) % 256;

			// 交换数据
			int temp = sbox[l];
			sbox[l] = sbox[j];
			sbox[j] = temp;

			// 异或运算，加密结果一个byte
			k = sbox[(sbox[l] + sbox[j] % 256) % 256];
			Rc4Datas[n] = (byte) (data[n] ^ k);
		}

		return Rc4Datas;
	}

	/*
	 * RC4加密算法
	 */
	public static String invokeRC4(String data, String password) {
		// sbox为于密匙流
		int i = 0, j = 0;
		// Same key setup as the byte overload. XOR with k < 256 changes only the low 8 bits of
		// each char, so chars above 255 keep their high bits.
		int[] sbox = new int[256];
		byte[] key = new byte[256];

		// 初始化sbox[256]
		for (i = 0; i < 256; i++) {
			sbox[i] = i;
		}
		// 初始化key 如果password字符串小于key数据，循环赋值
		for (i = 0; i < 256; i++, i = (short) i) {
			key[i] = (byte) password.charAt(i % password.length());
		}
		j = 0;
		// 置换
		// 数字序列sbox 作为的初始化置换。此时，置换中仍只有一个序列
		for (i = 0; i < 255; i++) {
			j = (j + sbox[i] + key[i]) % 256;
			int temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
		}

		// 数据长度
		char[] Rc4Data = data.toCharArray();
		int ilen = Rc4Data.length;
		// 加密结果
		char[] Rc4Datas = new char[ilen];
		// k 将与数据做异或运算的结果
		int k = 0;
		// 生成密匙流
		// 用生成的sbox产生指定长度的密钥流
		for (int n = 0, l = 0; n < Rc4Data.length; n++, n = (short) n) {
			l = (l + 1) % 256;
			j = (j + sbox[l]) % 256;

			// 交换数据
			int temp = sbox[l];
			sbox[l] = sbox[j];
			sbox[j] = temp;

			// 异或运算，加密结果一个字符
			k = sbox[(sbox[l] + sbox[j] % 256) % 256];
			Rc4Datas[n] = (char) (Rc4Data[n] ^ k);
		}

		return new String(Rc4Datas);
	}

	/**
	 * Null until init succeeds.
	 */
	public static KeyStore getKeyStore() {
		return mKeyStore;
	}

	// 修改p12证书密码
	public static void updateP12FilePassword(Context context, String oldPassword, String password) {
		File file;
		File tmp = null;
		InputStream in = null;
		OutputStream os = null;
		try {
			// Decrypts the file with oldPassword and re-encrypts it with password. Nothing here
			// checks that oldPassword was right.
			file = new File(getCertFilePath(context));
			in = new FileInputStream(file);
			String cerString = Base64.encode(
					invokeRC4(invokeRC4(Base64.decode(new String(toByteArray(in), "iso-8859-1"), "iso-8859-1"),
							oldPassword), password),
					"iso-8859-1");
			tmp = new File(file.getPath() + ".tmp");
			os = new FileOutputStream(tmp);
			os.write(cerString.getBytes("iso-8859-1"));
			os.flush();
			// The stream is closed and set to null before the rename, so the temp file is complete
			// and finally does not close it a second time.
			os.close();
			os = null;
			// The original file is replaced only after the temp file is fully written. A failed
			// rename throws, so the catch deletes the temp file and the old file stays.
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed");
			}
			DebugLogger.log(Log.DEBUG, "P12Util", "修改证书密码成功");
		} catch (Exception e) {
			DebugLogger.log(Log.DEBUG, "P12Util", e);
			if (tmp != null) {
				tmp.delete();
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取公钥 说明:从p12证书流中获取公钥
	 *
	 * @throws KeyStoreException
	 *
	 */
	public static PublicKey getPublicKey() throws KeyStoreException {
		if (mKeyStore == null)
			return null;

		String keyAlias = null;
		// p12证书格式可能不能直接获取，需要提供alias返回对象，获取第一个alias
		Enumeration<String> aliases = mKeyStore.aliases();
		// Only the first alias is read, and the key comes from its certificate.
		if (aliases.hasMoreElements()) {
			keyAlias = aliases.nextElement();
		}

		// 获取公钥
		PublicKey publicKey = mKeyStore.getCertificate(keyAlias).getPublicKey();

		return publicKey;
	}

	/**
	 * 获取私钥 说明:从p12流中取出证书私钥
	 *
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey() throws Exception {
		if (mKeyStore == null)
			return null;
		String keyAlias = null;
		// p12证书格式可能不能直接获取，需要提供alias返回对象，获取相应的alias
		Enumeration<String> aliases = mKeyStore.aliases();

		// Stops at the first private-key entry. If there is none, keyAlias is left as the last
		// alias and getKey uses that.
		while (aliases.hasMoreElements()) {
			keyAlias = aliases.nextElement();
			// Entries are opened with the keystore password, so both passwords must be the same.
			KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(CERT_PASSWORD.toCharArray());
			KeyStore.Entry entry = mKeyStore.getEntry(keyAlias, protParam);
			// p12证书中可能含有其他内容信息，需要判断类型
			if (entry instanceof KeyStore.PrivateKeyEntry) {
				break;
			}
		}

		PrivateKey privateKey = (PrivateKey) mKeyStore.getKey(keyAlias, CERT_PASSWORD.toCharArray());
		DebugLogger.log(Log.DEBUG, "P12Util", "getPrivateKey:" + (privateKey != null));
		return privateKey;
	}

	public static String getCertFilePath(Context context) {
		return context.getFilesDir().getPath() + "/cert.p12";
	}

	/**
	 * CERT_PASSWORD is kept; only the file, mKeyStore and isInit are reset.
	 */
	public static void deleteFile(Context context) {
		File file = new File(getCertFilePath(context));
		if (file.exists()) {
			file.delete();
		}
		mKeyStore = null;
		isInit = false;
	}
}
