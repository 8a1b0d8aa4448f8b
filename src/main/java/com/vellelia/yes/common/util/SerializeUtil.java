package com.vellelia.yes.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of objects to bytes and back (for caches such as Redis).
 */
public class SerializeUtil {

	/** The serialized bytes of the object; null gives null. */
	public static byte[] serialize(Object object) {
		// null maps to null, so callers can store absence.
		if (object == null) {
			return null;
		}
		try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
			// ObjectOutputStream buffers its data, so it is flushed before the bytes are taken.
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			// A non-serializable object throws NotSerializableException, an IOException, so it
			// ends up here.
			throw new RuntimeException(e);
		}
	}

	/** The object the bytes hold; null gives null. */
	public static Object unSerialize(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			// The classes of the object must be present in this JVM with matching
			// serialVersionUIDs.
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
