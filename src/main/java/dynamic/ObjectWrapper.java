/*
 * Binder interface for wrapped objects. Stub.asInterface returns null for a null binder, the local
 * object when the binder holds one under the descriptor, and otherwise a new ObjectWrapperProxy
 * over the remote binder.
 */
package dynamic;

import binder.DescriptorBinder;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    public abstract class Stub extends DescriptorBinder implements ObjectWrapper {
        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
