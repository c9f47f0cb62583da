/*
 * Client side of a Binder interface with the single call getVersion. Proxy wraps a remote IBinder
 * and marshals the call. It writes the interface token into a request parcel, sends the getVersion
 * transaction, rethrows any exception the remote side wrote into the reply, then reads the version
 * string. Stub is abstract, extends Binder and holds the transaction code.
 */
package pubmatic.monitor.console;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the monitor service.
 */
public interface MonitorService extends IInterface {

    /**
     * Gets the version reported by the monitor service.
     *
     * @return the version string
     *
     * @throws RemoteException if the remote call fails
     */
    String getVersion() throws RemoteException;

    public abstract static class Stub extends Binder implements MonitorService {

        private static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int DEFAULT_IMPL;

        static {
            DEFAULT_IMPL = 0;
        }

        public static class Proxy implements MonitorService {

            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getVersion() throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // An AIDL-generated receiver checks this token before it reads any arguments.
                    data.writeInterfaceToken("com.pubmatic.sdk.monitor.IPOBMonitorService");
                    if (!remote.transact(MonitorService.Stub.TRANSACTION_getVersion, data, reply, 0)) {
                        int defaultImpl = MonitorService.Stub.DEFAULT_IMPL;
                    }
                    // readException must come before readString. It throws if the remote side
                    // reported an exception, and otherwise consumes the status header so that the
                    // string is read from the right offset.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels come from a pool through obtain and are returned here even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
