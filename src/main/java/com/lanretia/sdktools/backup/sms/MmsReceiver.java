package com.lanretia.sdktools.backup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Handles incoming MMS push data. It rebroadcasts MMS_RECEIVED_ACTION inside the app and aborts
 * the broadcast when policy disables MMS.
 */
public class MmsReceiver extends BroadcastReceiver {
    private static String TAG = "MmsReceiver";

    private static String DEBUG_TAG = "MmsReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(DEBUG_TAG, "bundle " + bundle);

        if (bundle != null) {
            byte[] buffer = bundle.getByteArray("data");
            Log.d(DEBUG_TAG, "buffer " + buffer);

            // The raw bytes are decoded with the platform default charset only to search for the
            // sender number.
            String incomingNumber = new String(buffer);
            int indx = incomingNumber.indexOf("/TYPE");

            // Takes the 15 characters just before "/TYPE" and keeps them from the first "+"
            // onward. For example, "/TYPE" at index 40 gives characters 25 to 39. A "+" at
            // position 0 leaves the window untouched.
            if (indx > 0 && (indx - 15) > 0) {
                int newIndx = indx - 15;
                incomingNumber = incomingNumber.substring(newIndx, indx);
                indx = incomingNumber.indexOf("+");
                if (indx > 0) {
                    incomingNumber = incomingNumber.substring(indx);
                    Log.d(DEBUG_TAG, "Mobile Number: " + incomingNumber);
                }
            }

            int transactionId = bundle.getInt("transactionId");
            Log.d(DEBUG_TAG, "transactionId " + transactionId);

            int pduType = bundle.getInt("pduType");
            Log.d(DEBUG_TAG, "pduType " + pduType);

            byte[] buffer2 = bundle.getByteArray("header");
            String header = new String(buffer2);
            Log.d(DEBUG_TAG, "header " + header);

            //应用广播
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("MMS_RECEIVED_ACTION");
            // The extra carries an empty string, so receivers learn only that an MMS arrived.
            broadcastIntent.putExtra("mms", "");
            context.sendBroadcast(broadcastIntent);
        }
        // This check runs even when there are no extras. abortBroadcast only has an effect on an
        // ordered broadcast.
        boolean isDisable_SMS = EMMPolicyDataUtil.isDisableMMS(context);
        if (isDisable_SMS) {
            abortBroadcast();
        }
    }

    /**
     * Fetches the URI through a fixed HTTP proxy with a 10 second connect timeout. It returns null
     * on a non-200 status, a missing entity or any exception. The buffer is sized from
     * Content-Length.
     */
    private byte[] download(String uri) {
        try {
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            final HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    proxy);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);

            HttpClient client = new DefaultHttpClient(httpParams);

            HttpGet get = new HttpGet(uri);

            get.addHeader("Accept", "*/*, application/vnd.wap.mms-message, " +
                    "application/vnd.wap.sic");
            get.addHeader("Accept-Language", "");
            get.addHeader("user-agent", "" +
                    "Mozilla/5.0(Linux;U;Android 2.1-update1;zh-cn;ZTE-C_N600/" +
                    "ZTE-C_N600V1.0.0B02;240*320;CTC/2.0)AppleWebkit/530.17" +
                    "(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17");

            HttpResponse response = client.execute(get);
            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() != 200) {
                Log.e(TAG, "HTTP error: " + status.getReasonPhrase());
                return null;
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();

                DataInputStream in = new DataInputStream(inputStream);
                byte[] data = new byte[(int) entity.getContentLength()];
                try {
                    in.readFully(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    in.close();

                }

                return data;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
