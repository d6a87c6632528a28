/*
 * Prepares Android inputs for a plain Java build. main reads the two AAR lists and unpacks each
 * AAR through unpack, which unzips it with unzip and patches its res with fixResources. It then
 * runs aapt once over the app's resources and the unpacked libraries' resources. The app's R.txt
 * from aapt is parsed by readSymbols, filtered for each library package found by packageOf down to
 * the names that library declares, and emitted by writeR. Unpacking must come first, because aapt
 * reads the patched library res folders. State passes between runs only through files under the
 * target folder.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom (exec-maven-plugin, generate-sources), JDK only.
 * Maven cannot put an AAR on a class path, so this unpacks each AAR that Maven resolved (the lists
 * come from dependency:build-classpath), copies its classes into target/classes (test-only AARs into
 * target/test-classes), runs Debian's aapt over the app's and the libraries' resources to write the
 * app's R and the resource APK, and writes each library's R from its own R.txt with the app's values.
 * Usage: java src/build/AndroidPrep.java target-dir framework-res.apk
 */
public class AndroidPrep {

    /**
     * args[0] is the build output folder and args[1] the framework resource APK passed to aapt's
     * -I; the argument count is not checked, so fewer than two arguments ends in an
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        List<Path> compileAars = readList(target.resolve("aars-compile.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR in both lists stays only in the compile list, so its classes go to target/classes
        // once and its resources reach aapt; test-only AARs give classes but never resources or an
        // R.
        testAars.removeAll(compileAars);

        // Holds the unpacked folder of each compile AAR in list order, which is also the order
        // their res folders are passed to aapt.
        List<Path> libraries = new ArrayList<>();
        for (Path aar : compileAars)
            libraries.add(unpack(aar, target, target.resolve("classes")));
        for (Path aar : testAars)
            unpack(aar, target, target.resolve("test-classes"));

        Path apk = target.resolve("resources.ap_");
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-txt");
        Path manifest = Paths.get("src/main/AndroidManifest.xml");
        Path res = Paths.get("src/main/res");
        Path assets = Paths.get("src/main/assets");
        // Skips aapt and R writing when resources.ap_ is strictly newer than every file under the
        // manifest, res, assets and the compile AAR list. newest gives 0 for a missing path, so an
        // absent assets folder never forces a rebuild. Unpacking above still runs, guarded by its
        // own markers, and the R files from the earlier run are left in place.
        if (Files.exists(apk) && newest(manifest) < Files.getLastModifiedTime(apk).toMillis()
                && newest(res) < Files.getLastModifiedTime(apk).toMillis()
                && newest(assets) < Files.getLastModifiedTime(apk).toMillis()
                && newest(target.resolve("aars-compile.txt")) < Files.getLastModifiedTime(apk).toMillis())
            return;

        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -f overwrites existing output, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the app lacks instead of only
        // overriding. The app's res is the first -S, so with aapt's left-to-right precedence it
        // wins a name clash.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-S", res.toString()));
        for (Path library : libraries) {
            // Libraries without a res folder add no -S, but are still checked for an R.txt below.
            if (Files.isDirectory(library.resolve("res"))) {
                command.add("-S");
                command.add(library.resolve("res").toString());
            }
        }
        if (Files.isDirectory(assets)) {
            command.add("-A");
            command.add(assets.toString());
        }
        // -J receives the app's R.java and -F the packaged resources. --output-text-symbols writes
        // R.txt into the symbols folder, which is read back below.
        command.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        // inheritIO sends aapt's messages straight to the build log; waitFor blocks until aapt
        // exits, and a nonzero exit code aborts the build with the whole command line in the
        // message.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0)
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));

        // values holds the final ids aapt assigned across the app and all libraries, keyed as Java
        // type, resource kind and name; for example "int string app_name" maps to "0x7f0b0001".
        Map<String, String> values = readSymbols(symbols.resolve("R.txt"));
        Map<String, Map<String, String>> byPackage = new TreeMap<>();
        for (Path library : libraries) {
            Path txt = library.resolve("R.txt");
            // A library with a missing or empty R.txt declares no resources, so no R is written
            // for it.
            if (!Files.exists(txt) || Files.size(txt) == 0)
                continue;
            String pkg = packageOf(library.resolve("AndroidManifest.xml"));
            // Libraries sharing one package merge into a single map and get one R holding the
            // union of their names; the TreeMaps keep packages and fields sorted, so the output is
            // stable between runs.
            Map<String, String> fields = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            // Only names from the library's own R.txt are kept, but each takes the app's value, so
            // library code sees the same ids as the app; a name absent from the app's R.txt is
            // dropped.
            for (String key : readSymbols(txt).keySet())
                if (values.containsKey(key))
                    fields.put(key, values.get(key));
        }
        for (Map.Entry<String, Map<String, String>> e : byPackage.entrySet())
            writeR(gen, e.getKey(), e.getValue());
    }

    /**
     * Returns an empty list when the file is missing. Otherwise the single class-path string is
     * split on the platform separator (':' on Unix, ';' on Windows), and blank pieces are skipped;
     * for example "a.aar:b.aar\n" gives [a.aar, b.aar].
     */
    private static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(file))
            return list;
        for (String s : Files.readString(file).trim().split(java.io.File.pathSeparator))
            if (!s.isBlank())
                list.add(Paths.get(s.trim()));
        return list;
    }

    /**
     * Returns the latest modification time in milliseconds of the path or anything below it, or 0
     * when the path does not exist; try-with-resources closes the stream because Files.walk holds
     * directory handles open.
     */
    private static long newest(Path path) throws IOException {
        if (!Files.exists(path))
            return 0;
        try (Stream<Path> files = Files.walk(path)) {
            return files.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    /** Unpacks one AAR under target/aar and its classes into the given class folder, once. */
    private static Path unpack(Path aar, Path target, Path classes) throws IOException {
        // Strips only a trailing .aar: "foo-1.2.aar" gives "foo-1.2", which is unpacked under
        // target/aar/foo-1.2.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        Path done = dir.resolve(".unpacked");
        // Skipping needs both markers: .unpacked in the AAR folder and .aar-<name> in the class
        // folder. Deleting only target/classes therefore unpacks the AAR again.
        if (Files.exists(done) && Files.exists(classes.resolve(".aar-" + name)))
            return dir;
        unzip(Files.newInputStream(aar), dir);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar")))
            jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        // All jars unzip into the same class folder in the order gathered, so a class present in
        // two jars ends up as the copy from the later one.
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classes);
        // fixResources runs only on a fresh unpack; the extraction above has just restored the
        // original XML, so no file is patched twice.
        if (Files.isDirectory(dir.resolve("res")))
            fixResources(dir.resolve("res"));
        // Markers are written last, so an exception anywhere above leaves them absent and the next
        // run redoes the whole AAR.
        Files.writeString(done, "");
        Files.writeString(classes.resolve(".aar-" + name), "");
        return dir;
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // normalize folds ".." segments, so an entry such as "../x" resolves outside dir
                // and fails the startsWith test; META-INF entries (jar manifests and signatures)
                // are dropped as well.
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.getName().startsWith("META-INF/"))
                    continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the ZipInputStream only to the end of the current entry,
                    // then getNextEntry moves on; REPLACE_EXISTING lets a later jar or a rerun
                    // overwrite earlier files.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Matches an id declared as <id name="x"/> or <id name="x"></id>; the name lands in group 1 or
     * group 2 depending on which form matched.
     */
    private static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>|<id name=\"([^\"]+)\"\\s*>\\s*</id>");
    /**
     * Matches the opening of an <attr> whose name is an android: attribute, with an optional
     * format before or after the name. Replacing it with "<attr $2" drops the format: <attr
     * format="string" name="android:text"/> becomes <attr name="android:text"/>.
     */
    private static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr (format=\"[^\"]*\" )?(name=\"android:[^\"]+\")( format=\"[^\"]*\")?");

    /** Rewrites the three things in these AARs' res that aapt 1 rejects. */
    private static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            files = walk.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path file : files) {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            String fixed;
            // Only files in values folders (values, values-v21 and so on) get the id and attr
            // rewrites; layouts and other XML get the @id rewrite instead.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = ID.matcher(text);
                StringBuilder sb = new StringBuilder();
                // appendReplacement copies the text before each match and then the replacement,
                // and appendTail adds the rest; for example <id name="close"/> becomes <item
                // type="id" name="close"/>.
                while (m.find())
                    m.appendReplacement(sb, "<item type=\"id\" name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\"/>");
                m.appendTail(sb);
                fixed = ANDROID_ATTR_FORMAT.matcher(sb.toString()).replaceAll("<attr $2");
            } else {
                // Turns each quoted reference "@id/x" into the declaring form "@+id/x", so aapt
                // creates the id even when nothing else defines it.
                fixed = text.replace("\"@id/", "\"@+id/");
            }
            // Writes only files whose text changed, so untouched files keep their timestamps.
            if (!fixed.equals(text))
                Files.writeString(file, fixed, StandardCharsets.UTF_8);
        }
    }

    /** R.txt lines ("int id name 0x7f..", "int[] styleable Name { .. }") keyed by "type name". */
    private static Map<String, String> readSymbols(Path txt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(txt)) {
            // Limit 4 keeps everything after the third space as the value: "int[] styleable Foo {
            // 0x7f010000, 0x7f010001 }" gives key "int[] styleable Foo" and value "{ 0x7f010000,
            // 0x7f010001 }". Lines with fewer than four words are ignored, and a repeated key
            // keeps its last value.
            String[] parts = line.trim().split(" ", 4);
            if (parts.length == 4)
                map.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
        }
        return map;
    }

    /**
     * Takes the first package="..." anywhere in the manifest text, and throws when there is none,
     * which aborts the build.
     */
    private static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find())
            throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    private static void writeR(Path gen, String pkg, Map<String, String> fields) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Each key splits into Java type, resource kind and field name, and the kind becomes
            // the nested class; for example "int id title" with "0x7f0a0005" yields public static
            // final int title = 0x7f0a0005; inside class id.
            String[] key = e.getKey().split(" ");
            StringBuilder sb = classes.computeIfAbsent(key[1], k -> new StringBuilder());
            // int[] values become non-final fields initialised with the braces text from R.txt,
            // for example new int[] { 0x7f010000 }.
            if (key[0].equals("int[]"))
                sb.append("        public static int[] ").append(key[2]).append(" = new int[] ").append(e.getValue()).append(";\n");
            else
                sb.append("        public static final int ").append(key[2]).append(" = ").append(e.getValue()).append(";\n");
        }
        StringBuilder out = new StringBuilder("/* Written by src/build/AndroidPrep.java. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet())
            out.append("    public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("    }\n");
        out.append("}\n");
        // The file goes under the package's folders in generated-sources/r, so com.example.lib
        // gives com/example/lib/R.java, and it replaces any existing file.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        try (OutputStream os = Files.newOutputStream(file)) {
            os.write(out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
