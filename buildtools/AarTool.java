/*
 * Prepares the AAR dependencies for a plain-Java build and a Robolectric run in one pass. main
 * reads the runtime and test AAR lists from aar-runtime.txt and aar-test.txt in the build dir and
 * unpacks every AAR under aars/. It copies each AAR's jar entries into a class directory through
 * the shared write helper. Runtime AARs also add a resource directory and a package name to a
 * single aapt command, and main throws when aapt exits non-zero. All helpers are static and keep
 * no state.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin): Maven puts no AAR on a class path, so this copies the
 * classes of each AAR into target/classes (test-only AARs into target/test-classes), then runs
 * Debian's aapt over the app's resources and the AARs' resources, which writes R and the resource
 * package that Robolectric reads.
 * Arguments: project dir, build dir, R source dir.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path rDir = Path.of(args[2]);
        List<String> runtime = readList(target.resolve("aar-runtime.txt"));
        Set<String> testOnly = new LinkedHashSet<>(readList(target.resolve("aar-test.txt")));
        // An AAR on both lists is dropped from the test set, so it is copied only into classes;
        // runtime [x.aar] with test [x.aar, y.aar] leaves testOnly as [y.aar].
        testOnly.removeAll(runtime);

        // -f overwrites existing output, -m puts R under package directories inside -J,
        // --auto-add-overlay admits resources found only in a later -S directory, and --no-crunch
        // skips PNG processing; with several -S the first match wins, so the app's res, listed
        // first, overrides AAR resources of the same name.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : runtime) {
            Path dir = unpack(Path.of(aar), target.resolve("aars"));
            copyClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                command.add("-S");
                command.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a present, non-empty R.txt gets its package added, so a library
            // without resources gets no R class of its own.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (String aar : testOnly) {
            copyClasses(unpack(Path.of(aar), target.resolve("aars")), target.resolve("test-classes"));
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            // aapt writes one more R class for each package in the colon-joined list, e.g.
            // "a.lib:b.lib".
            command.add(String.join(":", packages));
        }
        Files.createDirectories(rDir);
        // inheritIO sends aapt's output to this process's console, and the exception message
        // carries the whole command.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    /**
     * Trims the whole text and splits it on the platform path separator (':' on Unix-like systems,
     * ';' on Windows); a missing file gives an empty list, and empty entries such as those from
     * "::" are dropped.
     */
    private static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        if (!Files.exists(file)) {
            return list;
        }
        for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * The prefix is the hex of the full path string's hashCode, so one path maps to the same
     * directory on every run and its files are replaced.
     */
    private static Path unpack(Path aar, Path into) throws IOException {
        // Two AARs may share a file name (lifecycle's and core's runtime-1.1.1.aar).
        Path dir = into.resolve(Integer.toHexString(aar.toString().hashCode()) + "-" + aar.getFileName());
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                try (InputStream in = zip.getInputStream(entry)) {
                    write(dir, entry, in);
                }
            }
        }
        return dir;
    }

    private static void copyClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            Files.list(libs).filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            if (!Files.exists(jar)) {
                continue;
            }
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    if (!entry.getName().startsWith("META-INF/")) {
                        write(classes, entry, in);
                    }
                }
            }
        }
    }

    /**
     * File entries create their parent directories first, since a zip need not list directory
     * entries; on a ZipInputStream, Files.copy stops at the end of the current entry, so
     * copyClasses can move on to the next one.
     */
    private static void write(Path dir, ZipEntry entry, InputStream in) throws IOException {
        Path out = dir.resolve(entry.getName());
        if (entry.isDirectory()) {
            Files.createDirectories(out);
        } else {
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * package="org.sample.lib" gives org.sample.lib; only the first match in the UTF-8 text
     * counts, and a manifest without one throws IOException.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new IOException("No package in " + manifest);
        }
        return m.group(1);
    }
}
