import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Packages src/main/AndroidManifest.xml and src/main/res with Debian's aapt into target/resources.ap_,
 * each resource at the id that R.java gives it. Run by Maven; its one argument is the android-all jar.
 *
 * aapt v1 insists that type 0x01 is attr, where R puts anim. So anim is asked for at the free type 0x02,
 * and the packaged resources.arsc then swaps the ids 1 and 2 and the names of those two types.
 */
public class PackageResources {
    private static final Pattern TYPE = Pattern.compile("public static final class (\\w+)");
    private static final Pattern ID = Pattern.compile("public static final int (\\w+) = 0x(\\p{XDigit}+);");

    public static void main(String[] args) throws Exception {
        Path publicXml = Path.of("target/public-res/values/public.xml");
        Files.createDirectories(publicXml.getParent());
        StringBuilder xml = new StringBuilder("<resources>\n");
        String type = null;
        for (String line : Files.readAllLines(Path.of("src/main/java/com/mintegral/ads/plugins/R.java"))) {
            Matcher t = TYPE.matcher(line);
            Matcher i = ID.matcher(line);
            if (t.find()) {
                type = t.group(1);
            } else if (i.find()) {
                int id = Integer.parseUnsignedInt(i.group(2), 16);
                if ((id >> 16 & 0xff) == 1) {
                    id += 0x10000;
                }
                xml.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, i.group(1), id));
            }
        }
        Files.writeString(publicXml, xml.append("</resources>\n"));

        Path apk = Path.of("target/resources.ap_");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "target/public-res", "-S", "src/main/res",
                "-I", args[0], "-F", apk.toString()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed");
        }
        try (FileSystem zip = FileSystems.newFileSystem(apk)) {
            Path arsc = zip.getPath("resources.arsc");
            Files.write(arsc, swapFirstTypes(Files.readAllBytes(arsc)));
        }
    }

    /** Swaps the types 1 and 2 of the table's one package: the ids of their chunks and their names. */
    static byte[] swapFirstTypes(byte[] table) {
        ByteBuffer b = ByteBuffer.wrap(table).order(ByteOrder.LITTLE_ENDIAN);
        int pkg = b.getShort(2);
        while (b.getShort(pkg) != 0x0200) {
            pkg += b.getInt(pkg + 4);
        }
        int pool = pkg + b.getInt(pkg + 268);
        int offsets = pool + b.getShort(pool + 2);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 4)).putInt(offsets + 4, first);
        for (int chunk = pkg + b.getShort(pkg + 2); chunk < pkg + b.getInt(pkg + 4); chunk += b.getInt(chunk + 4)) {
            int kind = b.getShort(chunk);
            if ((kind == 0x0201 || kind == 0x0202) && table[chunk + 8] <= 2) {
                table[chunk + 8] = (byte) (3 - table[chunk + 8]);
            }
        }
        return table;
    }
}
