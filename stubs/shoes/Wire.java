package shoes;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in shoe part (not app code): the shoe's side of the protobuf payloads, read and written by field number
 * with the served protobuf runtime, as the firmware of a device would, without the app's message classes.
 */
final class Wire {
  private Wire() {}

  /** Field number to its values in order: a varint as Long, a fixed32 as Integer, a fixed64 as Long, bytes as byte[]. */
  static Map<Integer, List<Object>> read(byte[] payload) {
    Map<Integer, List<Object>> fields = new LinkedHashMap<>();
    if (payload == null) return fields;
    try {
      CodedInputStream in = CodedInputStream.newInstance(payload);
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        Object value;
        switch (WireFormat.getTagWireType(tag)) {
          case WireFormat.WIRETYPE_VARINT: value = in.readInt64(); break;
          case WireFormat.WIRETYPE_FIXED32: value = in.readFixed32(); break;
          case WireFormat.WIRETYPE_FIXED64: value = in.readFixed64(); break;
          case WireFormat.WIRETYPE_LENGTH_DELIMITED: value = in.readByteArray(); break;
          default: in.skipField(tag); continue;
        }
        fields.computeIfAbsent(WireFormat.getTagFieldNumber(tag), k -> new ArrayList<>()).add(value);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("not a protobuf message", e);
    }
    return fields;
  }

  static long varint(Map<Integer, List<Object>> fields, int number, long otherwise) {
    List<Object> v = fields.get(number);
    return v == null || !(v.get(0) instanceof Long) ? otherwise : (Long) v.get(0);
  }

  static byte[] bytes(Map<Integer, List<Object>> fields, int number) {
    List<Object> v = fields.get(number);
    return v == null || !(v.get(0) instanceof byte[]) ? null : (byte[]) v.get(0);
  }

  static List<byte[]> all(Map<Integer, List<Object>> fields, int number) {
    List<byte[]> out = new ArrayList<>();
    for (Object o : fields.getOrDefault(number, new ArrayList<>())) if (o instanceof byte[]) out.add((byte[]) o);
    return out;
  }

  /** Builds a message from number/value pairs: Integer/Long as varint, String and byte[] as length-delimited. */
  static byte[] write(Object... numberAndValue) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    try {
      for (int i = 0; i < numberAndValue.length; i += 2) {
        int number = (Integer) numberAndValue[i];
        Object value = numberAndValue[i + 1];
        if (value instanceof byte[]) out.writeByteArray(number, (byte[]) value);
        else if (value instanceof String) out.writeString(number, (String) value);
        else out.writeInt64(number, ((Number) value).longValue());
      }
      out.flush();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }
}
