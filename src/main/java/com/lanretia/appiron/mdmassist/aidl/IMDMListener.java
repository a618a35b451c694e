/*
 * Implements Binder plumbing for a callback with one method, basicTypes(key, params). Stub is
 * extended by the receiving side and unpacks incoming transactions. Proxy runs on the calling side
 * and packs the two strings into a Parcel. asInterface picks between a direct local object and a
 * Proxy, and both processes must agree on the descriptor, transaction code and argument order.
 */
package com.lanretia.appiron.mdmassist.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MDM 助手回传操作结果的接口（AIDL：void basicTypes(String key, String params)）
 */
public interface IMDMListener extends IInterface {
    /**
     * Proxy writes this string as the interface token and Stub checks it, so both processes must
     * use an identical string.
     */
    String DESCRIPTOR = "com.lanretia.appiron.mdmassist.aidl.IMDMListener";
    int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;

    void basicTypes(String key, String params) throws RemoteException;

    abstract class Stub extends Binder implements IMDMListener {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMDMListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder returns the Stub itself, so calls skip parceling, and any
            // other binder is wrapped in a Proxy.
            return local instanceof IMDMListener ? (IMDMListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_basicTypes) {
                // enforceInterface rejects a parcel whose token does not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // Reads key and then params, the same order in which Proxy writes them.
                basicTypes(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling, which still answers the standard
            // system transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMDMListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void basicTypes(String key, String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(params);
                    // Flags 0 make this a blocking call that waits for the reply, and
                    // readException then rethrows any exception reported by the remote side.
                    remote.transact(TRANSACTION_basicTypes, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block always returns both parcels to the pool, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
