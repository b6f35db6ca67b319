// Makes a Kotlin compiler plugin published for the "embeddable" compiler usable by
// kotlin-maven-plugin, which runs the plain kotlin-compiler: the embeddable build relocates
// IntelliJ's classes under org.jetbrains.kotlin.com.intellij, the plain one keeps com.intellij.
// Rewrites those names in every class file's constant pool (UTF-8 entries only; indices stay).
// Used for kotlin-parcelize-compiler (@Parcelize), which has no Maven flavour of its own.
// Run: java scripts/UnshadeKotlinPlugin.java IN.jar OUT.jar
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

public class UnshadeKotlinPlugin {
    static final byte[] FROM = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.UTF_8);
    static final byte[] TO = "com/intellij/".getBytes(StandardCharsets.UTF_8);
    static final byte[] FROM_DOT = "org.jetbrains.kotlin.com.intellij.".getBytes(StandardCharsets.UTF_8);
    static final byte[] TO_DOT = "com.intellij.".getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.write(in.readNBytes(8)); // magic, minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] s = in.readNBytes(in.readUnsignedShort());
                    s = replace(replace(s, FROM, TO), FROM_DOT, TO_DOT);
                    out.writeShort(s.length);
                    out.write(s);
                    break;
                }
                case 5: case 6: out.write(in.readNBytes(8)); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.write(in.readNBytes(4)); break;
                case 15: out.write(in.readNBytes(3)); break;
                case 7: case 8: case 16: case 19: case 20: out.write(in.readNBytes(2)); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        out.write(in.readAllBytes());
        return bos.toByteArray();
    }

    static byte[] replace(byte[] s, byte[] from, byte[] to) {
        ByteArrayOutputStream r = new ByteArrayOutputStream(s.length);
        int i = 0;
        outer:
        while (i < s.length) {
            if (i + from.length <= s.length) {
                for (int j = 0; j < from.length; j++) if (s[i + j] != from[j]) { r.write(s[i++]); continue outer; }
                r.write(to, 0, to.length);
                i += from.length;
            } else r.write(s[i++]);
        }
        return r.toByteArray();
    }
}
