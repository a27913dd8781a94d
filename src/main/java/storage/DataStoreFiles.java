/*
 * Resolves "datastore/" plus the given name under the application context's files directory, and
 * throws on a null argument.
 */
package storage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

public abstract class DataStoreFiles {
    public static final File getDataStoreFile(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
    }
}
