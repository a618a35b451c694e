package com.lanretia.appiron.mdmassist.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MDM 助手提供的管控接口（AIDL）：执行操作、注册/注销结果监听
 */
public interface IMDMManager extends IInterface {
    String DESCRIPTOR = "com.lanretia.appiron.mdmassist.aidl.IMDMManager";
    int TRANSACTION_operation = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;

    void operation(String key, String params, Boolean values) throws RemoteException;

    void registerListener(IMDMListener listener) throws RemoteException;

    void unregisterListener(IMDMListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMDMManager {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMDMManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMDMManager ? (IMDMManager) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_operation:
                    data.enforceInterface(DESCRIPTOR);
                    operation(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(IMDMListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(IMDMListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMDMManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String key, String params, Boolean values, IMDMListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_operation) {
                        data.writeString(key);
                        data.writeString(params);
                        data.writeInt(Boolean.TRUE.equals(values) ? 1 : 0);
                    } else {
                        data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void operation(String key, String params, Boolean values) throws RemoteException {
                call(TRANSACTION_operation, key, params, values, null);
            }

            @Override
            public void registerListener(IMDMListener listener) throws RemoteException {
                call(TRANSACTION_registerListener, null, null, null, listener);
            }

            @Override
            public void unregisterListener(IMDMListener listener) throws RemoteException {
                call(TRANSACTION_unregisterListener, null, null, null, listener);
            }
        }
    }
}
