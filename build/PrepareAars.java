/*
 * Turns the AAR archives in a dependency folder into inputs that a plain JVM build can use. Each
 * AAR is extracted beside itself, and its classes.jar and libs jars are extracted into the classes
 * or test-classes output. For compile AARs only, the res folder and manifest package are also
 * collected. main then runs aapt once over the app's manifest, resources and assets plus every
 * collected res folder, and writes R sources and the packed resource file. Any aapt exit code
 * other than zero stops the step.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied, puts their classes into target/classes (test AARs into
 * target/test-classes), and runs aapt to make R for the app and the libraries' packages and the
 * resource apk (target/resources.ap_) that Robolectric reads.
 *
 * Arguments: project dir, AAR dir (with compile/ and test/), generated R dir.
 */
public class PrepareAars {

    /**
     * Captures the quoted value of the first package attribute found in a manifest's raw text; the
     * XML is not parsed.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * Expects the three path arguments in this order; with fewer, Path.of on a missing index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path aars = Path.of(args[1]);
        Path rDir = Path.of(args[2]);
        Path target = project.resolve("target");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Compile AARs must be unpacked before the command is built, because only they fill
        // resDirs and packages.
        unpackAll(aars.resolve("compile"), target.resolve("classes"), resDirs, packages);
        // Fresh throwaway lists keep test AAR resources and packages out of the aapt run; their
        // classes still land in test-classes.
        unpackAll(aars.resolve("test"), target.resolve("test-classes"), new ArrayList<>(), new ArrayList<>());

        // aapt writes R sources under the -J folder, so that folder is created first.
        Files.createDirectories(rDir);
        // The app's own res is the first -S folder, and aapt lets the leftmost match win, so app
        // values override library values of the same name; --auto-add-overlay lets library folders
        // add new names too.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));
        // Library res folders follow in the sorted order of the AAR file names.
        for (String res : resDirs) {
            command.add("-S");
            command.add(res);
        }
        // --extra-packages makes aapt write an R class for each collected library package
        // alongside the app's own R.
        command.addAll(List.of("-A", project.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages), "-0", ""));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    /**
     * A missing aarDir is skipped, so a project with no test AARs still builds. Sorting the paths
     * fixes the order of resDirs and packages from run to run.
     */
    private static void unpackAll(Path aarDir, Path classesDir, List<String> resDirs, List<String> packages)
            throws IOException {
        if (!Files.isDirectory(aarDir)) {
            return;
        }
        List<Path> aarFiles;
        try (Stream<Path> list = Files.list(aarDir)) {
            aarFiles = list.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aarFiles) {
            // Each AAR is extracted to a sibling folder named after the file without .aar, e.g.
            // lib.aar to lib; later runs overwrite files in place.
            Path out = aarDir.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, out);
            // Every jar unpacks into the one shared classes folder, so a class in a later AAR
            // replaces an earlier class at the same path.
            for (Path jar : jarsOf(out)) {
                unzip(jar, classesDir);
            }
            Path rTxt = out.resolve("R.txt");
            // A package is listed only when R.txt exists and is non-empty; the manifest is then
            // read and must exist, or readString throws.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(out.resolve("AndroidManifest.xml"), StandardCharsets.UTF_8));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            if (Files.isDirectory(out.resolve("res"))) {
                resDirs.add(out.resolve("res").toString());
            }
        }
    }

    /**
     * Returns classes.jar when present, then every .jar directly under libs in listing order,
     * which is not sorted.
     */
    private static List<Path> jarsOf(Path aarOut) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarOut.resolve("classes.jar"))) {
            jars.add(aarOut.resolve("classes.jar"));
        }
        if (Files.isDirectory(aarOut.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aarOut.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Streams each entry straight to disk and replaces existing files.
     */
    private static void unzip(Path zip, Path into) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // Normalizing removes ".." segments before the check below.
                Path dest = into.resolve(entry.getName()).normalize();
                // Skips entries whose resolved path falls outside into, directory entries, and
                // everything under META-INF/.
                if (!dest.startsWith(into) || entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Parents are created for each file, so archives without directory entries still
                // extract.
                Files.createDirectories(dest.getParent());
                Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
