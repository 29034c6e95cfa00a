/*
 * Prepares library dependencies for a Maven build. main reads the main and test archive lists,
 * unpacks each archive and merges its jars into the matching class output, runs aapt once over the
 * app's resources and each library's res folder, then writes R classes for library packages from
 * the symbols aapt produced. The static base and target fields are shared with unpack and
 * copyApklibSources, so main must set them first. A failed aapt run stops the build before any R
 * class is written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (single-file program): unpacks the AARs and apklibs Maven resolved,
 * puts their classes on the class path, links all resources with Debian's aapt and writes the R classes.
 * Args: project base dir, framework-res.apk.
 */
public class AarBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = base.resolve("target");
        Path aarDir = target.resolve("aar");
        List<Path> main = readList(aarDir.resolve("main-aars.txt"));
        List<Path> test = readList(aarDir.resolve("test-aars.txt"));
        // An archive on both lists is unpacked only once, and only into target/classes.
        test.removeAll(main);

        List<Lib> libs = new ArrayList<>();
        for (Path p : main) libs.add(unpack(p, target.resolve("classes")));
        for (Path p : test) libs.add(unpack(p, target.resolve("test-classes")));

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        Path symbols = aarDir.resolve("symbols");
        Files.createDirectories(symbols);
        // -m with -J writes R.java for the manifest package into gen, and --output-text-symbols
        // writes the R.txt that the second half of main reads back.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes, "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> extra = new ArrayList<>();
        for (Lib l : libs) {
            // Only libraries that have a res folder add one. Apklib packages are gathered for
            // --extra-packages, which joins them with colons, e.g. a.b:c.d.
            if (Files.isDirectory(l.dir.resolve("res"))) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
            if (l.apklib) extra.add(l.pkg);
        }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit aborts here, before the symbols file is read.
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // library R classes: names from each AAR's R.txt, values from the final symbols
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // An R.txt line is type, class, name, value, e.g. 'int string title 0x7f0a0001' gives
            // the key 'string title'. The limit of 4 keeps a styleable's braced value whole
            // despite its spaces.
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], line);
        }
        Map<String, TreeSet<String>> byPkg = new TreeMap<>();
        for (Lib l : libs) {
            // Apklib packages already get R classes through --extra-packages. Those, libraries
            // with no package and the one listed package are not written here.
            if (l.apklib || l.pkg == null || l.pkg.equals("com.obtebex.cuae")) continue;
            Path rtxt = l.dir.resolve("R.txt");
            if (!Files.exists(rtxt)) continue;
            TreeSet<String> keys = byPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                // Only names found in the final symbols are kept, so each key that writeR looks up
                // has a value. Libraries sharing a package merge into one sorted set.
                if (f.length == 4 && values.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : byPkg.entrySet()) writeR(gen, e.getKey(), e.getValue(), values);
    }

    /**
     * Emits pkg.R with one nested class per resource class, both levels sorted. For example, key
     * 'string title' becomes 'public static final int title = 0x7f0a0001;' in class string. An
     * int[] value's braced list also serves as an array initializer.
     */
    static void writeR(Path gen, String pkg, Set<String> keys, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String k : keys) {
            String[] f = values.get(k).split(" ", 4);
            String decl = f[0].equals("int[]")
                    ? "public static final int[] " + f[2] + " = " + f[3] + ";"
                    : "public static final int " + f[2] + " = " + f[3] + ";";
            types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    ").append(decl).append('\n');
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        // For example, package a.b gives gen/a/b/R.java, replacing any earlier file.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static class Lib { Path dir; String pkg; boolean apklib; }

    static Lib unpack(Path archive, Path classesOut) throws IOException {
        String name = archive.getFileName().toString();
        Lib lib = new Lib();
        lib.apklib = name.endsWith(".apklib");
        // For example, lib-1.0.aar unpacks into target/aar/lib-1.0.
        lib.dir = target.resolve("aar").resolve(name.replaceAll("\\.(aar|apklib)$", ""));
        unzip(archive, lib.dir, e -> true);
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
        if (Files.isDirectory(lib.dir.resolve("libs")))
            try (Stream<Path> s = Files.list(lib.dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Jars are extracted in list order with replacement, so a libs jar overrides a same-named
        // class from classes.jar. META-INF entries are left out.
        for (Path jar : jars) unzip(jar, classesOut, e -> !e.startsWith("META-INF/"));
        if (lib.apklib && Files.isDirectory(lib.dir.resolve("src"))) copyApklibSources(lib.dir.resolve("src"));
        return lib;
    }

    /** The apklib is built on the support library: point it at AndroidX. */
    static void copyApklibSources(Path src) throws IOException {
        Path out = target.resolve("generated-sources/apklib");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                // The ViewPager and PagerAdapter replacements must come before the general
                // android.support.v4.view. one, which would otherwise map them to
                // androidx.core.view.
                String code = Files.readString(p)
                        .replace("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager")
                        .replace("android.support.v4.view.PagerAdapter", "androidx.viewpager.widget.PagerAdapter")
                        .replace("android.support.v4.view.", "androidx.core.view.")
                        .replace("hasDividerBeforeChildAt", "hasIconDividerBeforeChildAt");
                Path dest = out.resolve(src.relativize(p).toString());
                Files.createDirectories(dest.getParent());
                Files.writeString(dest, code);
            }
        }
    }

    interface EntryFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest through .. segments is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        // Trimming and dropping blank pieces mean that an empty file or a doubled separator yields
        // no empty paths.
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }
}
