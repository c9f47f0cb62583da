/*
 * Declares a Binder callback contract for custom-tab events and supplies both ends of its
 * cross-process transport. Stub is the receiving side: it registers a descriptor string, unpacks
 * each incoming transaction by numeric code and calls the matching abstract method that a subclass
 * implements. Proxy is the sending side: it packs arguments into a Parcel in a fixed order and
 * sends them to a remote IBinder with the same codes. Both sides must agree on the code numbers
 * and the argument order, or the receiver reads the wrong fields.
 */
package app.ads.helper;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException, because a Proxy call may cross a process boundary.
 */
public interface CustomTabsCallback extends IInterface {
    void extraCallback(String str, Bundle bundle) throws RemoteException;

    Bundle extraCallbackWithResult(String str, Bundle bundle) throws RemoteException;

    void onActivityResized(int i, int i2, Bundle bundle) throws RemoteException;

    void onMessageChannelReady(Bundle bundle) throws RemoteException;

    void onNavigationEvent(int i, Bundle bundle) throws RemoteException;

    void onPostMessage(String str, Bundle bundle) throws RemoteException;

    void onRelationshipValidationResult(int i, Uri uri, boolean z, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsCallback {
        /**
         * These codes are shared by onTransact and Proxy, and each pair must match on both sides;
         * no method uses code 1.
         */
        public static final int TRANSACTION_extraCallback = 3;
        public static final int TRANSACTION_extraCallbackWithResult = 7;
        public static final int TRANSACTION_onActivityResized = 8;
        public static final int TRANSACTION_onMessageChannelReady = 4;
        public static final int TRANSACTION_onNavigationEvent = 2;
        public static final int TRANSACTION_onPostMessage = 5;
        public static final int TRANSACTION_onRelationshipValidationResult = 6;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly when the caller is in the same process.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a new Proxy wrapping the binder.
         */
        public static CustomTabsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsCallback");
            if (localInterface != null && localInterface instanceof CustomTabsCallback) {
                return (CustomTabsCallback) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 are the range IBinder reserves for user calls; only these
            // carry the interface token that Proxy writes with writeInterfaceToken, so only these
            // are checked against the descriptor.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
            }
            // 1598968902 is INTERFACE_TRANSACTION
            if (code != 1598968902) {
                // Each case reads fields in exactly the order the matching Proxy method writes
                // them.
                switch (code) {
                    case 2:
                        // Codes 2, 3, 6 and 8 are sent one-way by Proxy, so these cases write
                        // nothing into reply.
                        onNavigationEvent(data.readInt(), (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 3:
                        extraCallback(data.readString(), (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 4:
                        onMessageChannelReady((Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        // Codes 4, 5 and 7 are blocking calls whose Proxy calls readException, so
                        // the reply must begin with the no-exception marker.
                        reply.writeNoException();
                        break;
                    case 5:
                        onPostMessage(data.readString(), (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        break;
                    case 6:
                        // Fields arrive as int, Uri, boolean and Bundle; the boolean travels as an
                        // int, so a sent 1 reads back as true and 0 as false.
                        onRelationshipValidationResult(data.readInt(), (Uri) AdUtils.readTypedObject(data, Uri.CREATOR),
                                data.readInt() != 0, (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 7:
                        {
                            Bundle bundle = extraCallbackWithResult(data.readString(),
                                    (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                            reply.writeNoException();
                            // The result Bundle follows the no-exception marker, matching the
                            // order in which extraCallbackWithResult reads it.
                            AdUtils.writeTypedObject(reply, bundle, 1);
                            break;
                        }
                    case 8:
                        onActivityResized(data.readInt(), data.readInt(), (Bundle) AdUtils.readTypedObject(data, Bundle.CREATOR));
                        break;
                    default:
                        // Unknown codes go to Binder's default handling, which also covers the
                        // platform's built-in transactions.
                        return super.onTransact(code, data, reply, flags);
                }
                return true;
            }
            // Interface-descriptor queries get the descriptor string as their reply.
            reply.writeString("android.support.customtabs.ICustomTabsCallback");
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy turns each method call into a Parcel and a transact on the remote binder, using
         * the same codes and field order that Stub reads.
         */
        public static class Proxy implements CustomTabsCallback {
            /**
             * The binder that every transaction is sent to; asBinder hands it back so callers can
             * compare or link to it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void extraCallback(String str, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeString(str);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    // Flag 1 is FLAG_ONEWAY, so the call returns without waiting for the receiver
                    // and passes no reply parcel, and exceptions thrown by the receiver are not
                    // reported back here.
                    remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public Bundle extraCallbackWithResult(String str, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeString(str);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    // Flag 0 blocks until the receiver finishes; readException rethrows any
                    // exception the receiver recorded before the Bundle is read.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return (Bundle) AdUtils.readTypedObject(reply, Bundle.CREATOR);
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onActivityResized(int i, int i2, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeInt(i);
                    data.writeInt(i2);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    remote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMessageChannelReady(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    AdUtils.writeTypedObject(data, bundle, 0);
                    // Unlike the one-way callbacks, this call blocks, so the caller learns about
                    // failures through readException.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNavigationEvent(int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeInt(i);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPostMessage(String str, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeString(str);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRelationshipValidationResult(int i, Uri uri, boolean z, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    data.writeInt(i);
                    AdUtils.writeTypedObject(data, uri, 0);
                    // The boolean is written as 1 or 0 because Stub reads it back with readInt and
                    // a non-zero test.
                    data.writeInt(z ? 1 : 0);
                    AdUtils.writeTypedObject(data, bundle, 0);
                    remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

}
