/*
 * Binder proxy that turns four service calls into Parcels and sends them through the held IBinder
 * with flags 0, a call that waits for the reply. Each call writes the interface token and its
 * arguments, rethrows any remote exception through readException and recycles both parcels in
 * finally. The transaction codes 33, 23, 32 and 22 must match the codes the remote side dispatches
 * on.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public final class XposedServiceProxy implements XposedServiceInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final boolean hasScope(String scopeName) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            // The token lets the remote side check that the call targets the same interface
            // descriptor.
            parcel.writeInterfaceToken("io.github.libxposed.service.IXposedService");
            parcel.writeString(scopeName);
            this.binder.transact(33, parcel, parcel2, 0);
            parcel2.readException();
            // The boolean comes back as an int; any nonzero value means true.
            return parcel2.readInt() != 0;
        } finally {
            parcel2.recycle();
            // Both parcels are recycled even when transact or readException throws.
            parcel.recycle();
        }
    }

    public final void clearScope(String scopeName) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("io.github.libxposed.service.IXposedService");
            parcel.writeString(scopeName);
            this.binder.transact(23, parcel, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    public final ParcelFileDescriptor openFile(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("io.github.libxposed.service.IXposedService");
            parcel.writeString(path);
            this.binder.transact(32, parcel, parcel2, 0);
            parcel2.readException();
            // A leading int marks presence: 0 yields null, otherwise the descriptor follows in the
            // reply.
            return parcel2.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(parcel2) : null;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    public final void sendBundle(String scopeName, Bundle parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        Parcel parcel3 = Parcel.obtain();
        try {
            parcel2.writeInterfaceToken("io.github.libxposed.service.IXposedService");
            parcel2.writeString(scopeName);
            // The 1 marks a non-null Bundle ahead of its contents; a null Bundle throws at
            // writeToParcel before transact is reached.
            parcel2.writeInt(1);
            parcel.writeToParcel(parcel2, 0);
            this.binder.transact(22, parcel2, parcel3, 0);
            parcel3.readException();
        } finally {
            parcel3.recycle();
            parcel2.recycle();
        }
    }
}
