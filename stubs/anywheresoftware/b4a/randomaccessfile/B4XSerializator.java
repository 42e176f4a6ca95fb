// Stand-in for the B4A runtime's B4XSerializator, on Java serialization.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class B4XSerializator {
    /**
     * Uses Java serialization, unlike B4A's B4XSerializator, whose own format B4J and B4i also
     * read; a value that is not Serializable throws.
     */
    public byte[] ConvertObjectToBytes(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return bytes.toByteArray();
    }

    public Object ConvertBytesToObject(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }
}
