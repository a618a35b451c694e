/*
 * Builds one TLS context whose trust store holds only the certificates found as .cer files at the
 * root of the app's assets, and shares it through a synchronized lazy singleton. Server chains
 * checked through getContext() are therefore validated against those bundled certificates rather
 * than the system store. The Context passed to getInstance is used only when the instance is first
 * built; clear() drops the instance so the next call reloads the assets.
 */
package com.lanretia.config.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class KeyPinStore {

	private SSLContext sslContext;
	private static KeyPinStore mInstance = null;

	private KeyPinStore(Context ctx) throws CertificateException,
			KeyStoreException, IOException, NoSuchAlgorithmException,
			KeyManagementException {
		sslContext = SSLContext.getInstance("TLS");
		CertificateFactory cf = CertificateFactory
				.getInstance("X.509");
		KeyStore localTrustStore = KeyStore.getInstance(KeyStore
				.getDefaultType());
		// Loading with null creates an empty store; entries cannot be added before a load.
		localTrustStore.load(null, null);
		String[] cers = ctx.getApplicationContext().getAssets().list("");
		int certCount = 0;
		for (String cer : cers) {
			if (cer.endsWith(".cer")) {
				InputStream caInput = null;
				Certificate ca;
				try {
					Log.i("emmplugin", "path:" + cer);
					caInput = ctx.getApplicationContext().getAssets()
							.open(cer);
					ca = cf.generateCertificate(new BufferedInputStream(
							caInput));
					// Aliases are the running count, so three readable files get 1, 2 and 3. A
					// file that fails with IOException is skipped without using a number, while a
					// malformed certificate throws out of the constructor.
					certCount++;
					localTrustStore.setCertificateEntry("" + certCount, ca);

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (caInput != null) {
						caInput.close();
					}
				}
			}
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(localTrustStore);
		// No key managers are given, so no client certificate is presented.
		sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
	}

	public static synchronized KeyPinStore getInstance(
			Context ctx) throws CertificateException, IOException,
			KeyStoreException, NoSuchAlgorithmException,
			KeyManagementException {
		if (mInstance == null) {
			mInstance = new KeyPinStore(ctx);
		}
		return mInstance;
	}

	public SSLContext getContext() {
		return sslContext;
	}

	public void clear(){
		mInstance = null;
	}

}
