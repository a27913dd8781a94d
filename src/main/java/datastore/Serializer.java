/*
 * Converts values to and from streams: getDefaultValue supplies a default, readFrom throws
 * CorruptionException on bad data, and writeTo suspends.
 */
package datastore;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface Serializer {
   Object getDefaultValue();

   Object readFrom(InputStream input, Continuation continuation) throws CorruptionException;

   Object writeTo(Object value, OutputStream output, Continuation continuation);
}
