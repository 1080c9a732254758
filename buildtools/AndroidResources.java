/*
 * Build step for the Maven build (JDK only, started with `java AndroidResources.java key=value ...`).
 * It does what the Android Gradle plugin would do for this one-module build:
 *  - unpacks each AAR's classes.jar and libs/*.jar onto the class path (main AARs into target/classes,
 *    test-only AARs into target/test-classes);
 *  - copies each AAR's res/ (and the app's res/) and rewrites what Debian's aapt v1 cannot read, or what
 *    needs a framework newer than the API 29 framework-res.apk it links against (those parts are dropped);
 *  - runs `aapt package` once for the app and every library, giving resources.apk and R.txt;
 *  - writes compact R classes: the full set for the app's packages, each library's own symbols for it;
 *  - writes com/android/tools/test_config.properties for Robolectric.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one sequential main. It reads key=value arguments into the shared arg map, unpacks AAR
 * class jars, and loads the framework's resource names into the framework set. It then extracts
 * each AAR's res and assets, collects macros, and rewrites each res tree before passing them all
 * to one aapt package call, whose R.txt feeds writeR and the test config. The static sets
 * framework, macros and navGraphs must be filled before rewriteRes and the R.txt pass read them,
 * so loadFramework, the collectMacros calls and navigationAsXml run first. The static counter
 * fixed tallies deleted folders and rewritten files for the summary line.
 */
public class AndroidResources {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Command-line arguments keyed by the text before the first '='; a missing key reads as null,
     * and most keys are used without a null check.
     */
    static Map<String, String> arg = new HashMap<>();
    static Set<String> framework = new HashSet<>();   // "type/name" of the framework's resources
    /**
     * Macro name to its trimmed body, filled by collectMacros; the first definition seen wins, and
     * the app's res is scanned before any AAR.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Counts deleted -vNN folders and rewritten XML files across all res trees; it is only
     * reported in the summary.
     */
    static int fixed = 0;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        // Splits at the first '=', so "out=a=b" maps out to "a=b"; an argument without '=' makes
        // substring(0, -1) throw.
        for (String s : args) { int i = s.indexOf('='); arg.put(s.substring(0, i), s.substring(i + 1)); }
        Path out = Paths.get(arg.get("out"));
        Files.createDirectories(out);
        List<Path> mainAars = aars(arg.get("aars.main")), testAars = aars(arg.get("aars.test"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR present in both lists by file name stays only in the main list, so its classes
        // are unpacked once, into the main classes directory.
        testAars.removeIf(p -> mainNames.contains(p.getFileName().toString()));
        for (Path p : mainAars) unpackClasses(p, Paths.get(arg.get("classes")));
        for (Path p : testAars) unpackClasses(p, Paths.get(arg.get("test.classes")));
        // Must run before any rewriteRes call, since missingRef and dropMissing test names against
        // the framework set it fills.
        loadFramework(arg.get("framework"));

        // Resources: app first (highest priority), then the libraries.
        List<Path> resDirs = new ArrayList<>();
        // A TreeMap, so libraries get their R classes in package order; two AARs with the same
        // package share one merged symbol set.
        Map<String, Set<String>> libSymbols = new TreeMap<>();   // package -> R.txt lines' "type name"
        Path resRoot = out.resolve("res");
        // The res and assets outputs are rebuilt from scratch on every run, so files removed from
        // an AAR or the app do not linger.
        deleteTree(resRoot);
        Path assets = out.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        Path appRes = Paths.get(arg.get("app.res"));
        // Collected before any AAR's macros so that putIfAbsent keeps the app's definition when
        // names collide.
        if (Files.isDirectory(appRes)) { collectMacros(appRes); }
        Map<Path, Path> aarRes = new LinkedHashMap<>();
        List<Path> all = new ArrayList<>(mainAars);
        all.addAll(testAars);
        int withRes = 0;
        for (Path aar : all) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = out.resolve("aar").resolve(name);
            // Each AAR is extracted into its own out/aar/<name> folder, cleared first; its res is
            // later rewritten in place there.
            deleteTree(dir);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                String pkg = null; List<String> rtxt = null;
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/") || n.startsWith("assets/")) {
                        Path t = dir.resolve(n);
                        Files.createDirectories(t.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Reads the package from the manifest text with a regex rather than an XML
                        // parser; if no package attribute is found, pkg stays null.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        rtxt = Arrays.asList(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                }
                // An AAR without either a manifest package or an R.txt adds no library symbols, so
                // writeR writes no R class for it.
                if (pkg != null && rtxt != null) {
                    Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new TreeSet<>());
                    // An R.txt line such as "int string app_name 0x7f0e001b" adds "string
                    // app_name"; an "int[] styleable Foo { ... }" line adds "styleable Foo"; blank
                    // lines have fewer than 3 fields and are skipped.
                    for (String l : rtxt) { String[] f = l.trim().split(" "); if (f.length >= 3) syms.add(f[1] + " " + f[2]); }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) { collectMacros(dir.resolve("res")); aarRes.put(aar, dir.resolve("res")); withRes++; }
            // mergeTree never overwrites, so when two AARs ship the same asset, the one earlier in
            // the sorted list (main before test) wins.
            if (Files.isDirectory(dir.resolve("assets"))) mergeTree(dir.resolve("assets"), assets);
        }
        Path appAssets = Paths.get(arg.get("app.assets"));
        // App assets win over library assets.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets, true);
        // The app's res is copied to out/res/app and its navigation graphs moved to xml/ before
        // rewriteRes, so the moved files are rewritten too; it is added first to resDirs, so its
        // -S comes first.
        if (Files.isDirectory(appRes)) { Path c = resRoot.resolve("app"); copyTree(appRes, c, true); navigationAsXml(c); rewriteRes(c); resDirs.add(c); }
        // AAR res trees are rewritten in place in the insertion order of aarRes, which follows the
        // sorted main list and then the test list.
        for (Path r : aarRes.values()) { rewriteRes(r); resDirs.add(r); }

        // aapt
        Path symbols = out.resolve("symbols");
        deleteTree(symbols);
        Files.createDirectories(symbols);
        // --auto-add-overlay lets later -S directories add resources the earlier ones lack instead
        // of failing; -J and --output-text-symbols both write into symbols, where R.txt is read
        // afterwards.
        List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", arg.get("manifest"), "-I", arg.get("framework"),
                "-F", out.resolve("resources.apk").toString(), "-J", symbols.toString(),
                "--output-text-symbols", symbols.toString(), "-A", assets.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Records the exact command line next to the outputs, with arguments joined by spaces.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read fully before waitFor, so aapt cannot stall on a full pipe; the
        // log is printed only when aapt exits non-zero.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) { System.err.println(log); throw new IllegalStateException("aapt failed"); }

        // R classes
        List<String> rtxt = Files.readAllLines(symbols.resolve("R.txt"));
        // Navigation graphs were linked as xml resources: R.navigation names the same ids.
        for (String l : new ArrayList<>(rtxt)) { String[] f = l.split(" "); if (f.length == 4 && f[1].equals("xml") && navGraphs.contains(f[2])) rtxt.add("int navigation " + f[2] + " " + f[3]); }
        Path gen = Paths.get(arg.get("gen"));
        deleteTree(gen);
        int rClasses = 0;
        // Each listed app package gets the full symbol set (keep is null), so every app package's
        // R carries the same ids.
        for (String pkg : arg.get("packages").split(",")) { writeR(gen, pkg.trim(), rtxt, null); rClasses++; }
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            // Library packages that are also app packages are skipped, because their full R was
            // already written above.
            if (Arrays.asList(arg.get("packages").split(",")).contains(e.getKey())) continue;
            writeR(gen, e.getKey(), rtxt, e.getValue()); rClasses++;
        }
        Path cfg = Paths.get(arg.get("test.classes")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + Paths.get(arg.get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + out.resolve("resources.apk").toAbsolutePath() + "\n"
                + "android_custom_package=" + arg.get("packages").split(",")[0].trim() + "\n");
        System.out.printf("%d AARs (%d test), %d with res, %d res files fixed, %d R classes, %.1fs%n",
                mainAars.size() + testAars.size(), testAars.size(), withRes, fixed, rClasses, (System.currentTimeMillis() - t0) / 1000.0);
    }

    /**
     * Base names of navigation graphs moved to xml/ by navigationAsXml; it is filled only from the
     * app's res and read when R.txt is extended.
     */
    static Set<String> navGraphs = new HashSet<>();

    /** aapt v1 has no navigation resource type: the graphs go to xml/, and @navigation/ references with them. */
    static void navigationAsXml(Path res) throws IOException {
        Path nav = res.resolve("navigation");
        if (!Files.isDirectory(nav)) return;
        Files.createDirectories(res.resolve("xml"));
        try (Stream<Path> s = Files.list(nav)) {
            for (Path f : s.collect(Collectors.toList())) {
                // The name recorded for R.navigation is the file name without ".xml", e.g.
                // "nav_main.xml" becomes "nav_main".
                navGraphs.add(f.getFileName().toString().replace(".xml", ""));
                Files.move(f, res.resolve("xml").resolve(f.getFileName()));
            }
        }
        // The navigation folder is deleted once emptied; the following pass rewrites references in
        // all XML files of the tree, including the moved graphs.
        Files.delete(nav);
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f);
            if (s.contains("@navigation/")) Files.writeString(f, s.replace("@navigation/", "@xml/"));
        }
    }

    static List<Path> aars(String dir) throws IOException {
        // Returns a mutable list, because main calls removeIf on the test list; a null or absent
        // directory gives an empty list.
        if (dir == null || !Files.isDirectory(Paths.get(dir))) return new ArrayList<>();
        try (Stream<Path> s = Files.list(Paths.get(dir))) {
            // Sorted by path, which fixes the priority order of AAR assets and macros between
            // runs.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpackClasses(Path aar, Path dest) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // Only classes.jar and jars under libs/ are unpacked; the rest of the AAR is
                // handled by the resource pass.
                if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                    ZipEntry je;
                    while ((je = jar.getNextEntry()) != null) {
                        String jn = je.getName();
                        // Skips module descriptors, multi-release copies, the jar manifest and
                        // signature files; these are per-jar metadata that would collide when many
                        // jars share one directory.
                        if (je.isDirectory() || jn.endsWith("module-info.class") || jn.startsWith("META-INF/versions/")
                                || jn.equals("META-INF/MANIFEST.MF") || jn.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                        byte[] data = jar.readAllBytes();
                        Path t = dest.resolve(jn);
                        Files.createDirectories(t.getParent());
                        // Service files from several jars are merged rather than overwritten; the
                        // LinkedHashSet keeps the first-seen order and drops duplicate provider
                        // lines.
                        if (jn.startsWith("META-INF/services/") && Files.exists(t)) {
                            Set<String> lines = new LinkedHashSet<>(Files.readAllLines(t));
                            lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\n")));
                            Files.write(t, lines);
                            continue;
                        }
                        // An entry already on disk with the same size and modification time is
                        // skipped, which keeps repeated builds from rewriting unchanged classes.
                        if (Files.exists(t) && Files.size(t) == data.length && je.getTime() == Files.getLastModifiedTime(t).toMillis()) continue;
                        Files.write(t, data);
                        // The entry's time is copied onto the file, so the size-and-time check
                        // above matches on the next run; entries without a time keep the write
                        // time.
                        if (je.getTime() > 0) Files.setLastModifiedTime(t, java.nio.file.attribute.FileTime.fromMillis(je.getTime()));
                    }
                }
            }
        }
    }

    static void loadFramework(String apk) throws Exception {
        Process p = new ProcessBuilder(arg.getOrDefault("aapt", "aapt"), "dump", "resources", apk).redirectErrorStream(true).start();
        // Only resources in the framework package id 0x01 are matched. A dump line naming
        // android:color/white adds "color/white", in the same "type/name" form that missingRef and
        // dropMissing look up.
        Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([\\w]+)/([\\w.]+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) framework.add(m.group(1) + "/" + m.group(2));
        // The output is read to the end before waitFor; the exit code is not checked.
        p.waitFor();
    }

    static void collectMacros(Path res) throws IOException {
        // DOTALL lets a macro body span lines; the lazy group stops at the first closing tag, so
        // each macro element is matched on its own.
        Pattern mp = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : xmlFiles(res)) {
            // Only files directly inside a values* folder can define macros.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f);
            if (!s.contains("<macro")) continue;
            Matcher m = mp.matcher(s);
            while (m.find()) macros.putIfAbsent(m.group(1), m.group(2).trim());
        }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        // Walks the whole tree recursively and returns paths with an .xml suffix.
        try (Stream<Path> s = Files.walk(res)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    /** API level of a resource folder's -vNN qualifier, 0 without one. */
    static int folderApi(String folder) {
        // The qualifier must be followed by '-' or the end, so "values-night-v31" gives 31 and
        // "drawable-v21" gives 21, while a folder without -v<digits> gives 0.
        Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void rewriteRes(Path res) throws Exception {
        try (Stream<Path> s = Files.list(res)) {
            // Whole folders targeting an API above 29 are deleted, e.g. values-v31, since the API
            // 29 framework cannot link them; each deleted folder counts once in fixed.
            for (Path d : s.collect(Collectors.toList())) if (folderApi(d.getFileName().toString()) > 29) { deleteTree(d); fixed++; }
        }
        for (Path f : xmlFiles(res)) {
            String folder = f.getParent().getFileName().toString();
            boolean values = folder.startsWith("values");
            String s = Files.readString(f), o = s;
            // Expands macro references up to 5 times so that macros referring to other macros
            // resolve; an unknown name is left as written, so its text stays and the loop just
            // runs out its passes.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(b);
                s = b.toString();
            }
            // Outside values, every "@id/ reference becomes "@+id/, so an id used before any
            // layout declares it is created instead of failing to resolve.
            if (!values) s = s.replace("\"@id/", "\"@+id/");
            // Cheap text checks decide whether a file needs the DOM pass; files without these
            // markers are never parsed.
            boolean dom = values ? (s.contains("<macro") || s.contains("<id ") || s.contains("android:") || s.contains("%</dimen>"))
                    : (s.contains("aapt:attr") || s.contains("android:"));
            if (dom) s = domRewrite(f, s, values);
            // The file is written and counted only if the text changed; since domRewrite returns
            // its input unchanged when it edits nothing, untouched files keep their formatting.
            if (!s.equals(o)) { Files.writeString(f, s); fixed++; }
        }
    }

    static boolean missingRef(String v) {
        if (v == null) return false;
        Matcher m = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)").matcher(v);
        while (m.find()) {
            // A reference without a type is an attribute reference: "?android:textColorPrimary" is
            // looked up as "attr/textColorPrimary", while "@android:color/white" is looked up as
            // "color/white".
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!framework.contains(type + "/" + m.group(2))) return true;
        }
        return false;
    }

    static String domRewrite(Path f, String s, boolean values) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
        boolean[] changed = {false};
        Element root = doc.getDocumentElement();
        if (values) {
            // children returns a snapshot list, so removing elements from root inside the loop
            // does not disturb the iteration.
            for (Element e : children(root)) {
                String tag = e.getTagName();
                // Macro elements are always dropped, since their uses were already expanded; other
                // non-style elements go when their text references a missing framework resource,
                // while styles are checked item by item below.
                if (tag.equals("macro") || !tag.equals("style") && missingRef(e.getTextContent())) { root.removeChild(e); changed[0] = true; continue; }
                // <id name="x"/> becomes <item name="x" type="id"/>.
                if (tag.equals("id")) { doc.renameNode(e, null, "item"); e.setAttribute("type", "id"); changed[0] = true; }
                // A percentage dimension such as "50%" becomes <item name="..."
                // type="dimen">50%</item>.
                if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) { doc.renameNode(e, null, "item"); e.setAttribute("type", "dimen"); changed[0] = true; }
                if (tag.equals("style") || tag.equals("declare-styleable") || tag.equals("attr")) {
                    for (Element c : children(e)) {
                        String n = c.getAttribute("name");
                        boolean fw = n.startsWith("android:");
                        // Drops an item or attr that names a framework attribute absent from the
                        // API 29 set, and any child whose text references a missing framework
                        // resource.
                        if (fw && !framework.contains("attr/" + n.substring(8)) || missingRef(c.getTextContent())) { e.removeChild(c); changed[0] = true; continue; }
                        // A framework attribute listed in a declare-styleable with its own format
                        // or children is reduced to a bare reference to the existing framework
                        // attribute.
                        if (fw && c.getTagName().equals("attr") && (c.hasAttribute("format") || c.hasChildNodes())) {
                            c.removeAttribute("format");
                            while (c.getFirstChild() != null) c.removeChild(c.getFirstChild());
                            changed[0] = true;
                        }
                    }
                    // Checked after the children are pruned: a style whose parent is a missing
                    // framework style is removed entirely.
                    if (missingRef(e.getAttribute("parent"))) { root.removeChild(e); changed[0] = true; }
                }
            }
        } else {
            // The counter starts at 0 per file, so names for resources lifted from one file never
            // repeat.
            liftInline(f, doc, root, changed, new int[]{0});
            dropMissing(root, changed);
        }
        // Returns the input string unchanged when no edit was made, so the caller writes nothing.
        if (!changed[0]) return s;
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    static void dropMissing(Element e, boolean[] changed) {
        NamedNodeMap at = e.getAttributes();
        // Walks backwards because removing an attribute shifts the indexes of the later entries in
        // the live NamedNodeMap.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            // Removes android: attributes the framework lacks and any attribute whose value
            // references a missing framework resource; the recursion applies this to every
            // descendant.
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && !framework.contains("attr/" + a.getLocalName())) || missingRef(a.getValue())) {
                e.removeAttributeNode(a); changed[0] = true;
            }
        }
        for (Element c : children(e)) dropMissing(c, changed);
    }

    /** aapt2's inline resources (<aapt:attr name="android:x"><vector/></aapt:attr>) become files of their own. */
    static void liftInline(Path f, Document doc, Element e, boolean[] changed, int[] n) throws Exception {
        for (Element c : children(e)) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                // The first element child of the aapt:attr is the resource being lifted.
                Element inner = children(c).get(0);
                String base = f.getFileName().toString().replace(".xml", "");
                String folder = f.getParent().getFileName().toString();
                String type = folder.replaceAll("-.*", "");
                // The && binds tighter than ||, so objectAnimator always becomes an animator, but
                // a set only does so inside a drawable folder.
                if (inner.getLocalName().equals("objectAnimator") || inner.getLocalName().equals("set") && type.equals("drawable")) type = "animator";
                if (inner.getLocalName().equals("vector") || inner.getLocalName().equals("animated-vector")) type = "drawable";
                if (inner.getLocalName().equals("pathInterpolator")) type = "interpolator";
                // Names come from the file name plus the shared counter: the first two inline
                // parts of avd_heart.xml become avd_heart__0 and avd_heart__1.
                String name = base + "__" + (n[0]++);
                // Keeps the folder's qualifiers under the new type: a vector lifted from
                // drawable-v21 goes to drawable-v21, and one lifted from anim goes to drawable.
                Path dir = f.getParent().getParent().resolve(type + folder.substring(folder.indexOf('-') < 0 ? folder.length() : folder.indexOf('-')));
                Files.createDirectories(dir);
                Document sub = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element copy = (Element) sub.importNode(inner, true);
                sub.appendChild(copy);
                // Declares the android namespace on the new root so the lifted file's android:
                // attributes stay bound.
                copy.setAttribute("xmlns:android", ANDROID_NS);
                // Recurses into the lifted document first, with its own future path, so nested
                // inline resources are lifted as well and share the counter.
                liftInline(dir.resolve(name + ".xml"), sub, copy, changed, n);
                Transformer t = TransformerFactory.newInstance().newTransformer();
                StringWriter w = new StringWriter();
                t.transform(new DOMSource(sub), new StreamResult(w));
                Files.writeString(dir.resolve(name + ".xml"), w.toString());
                String attr = c.getAttribute("name");
                // The parent element gets an attribute pointing at the new file, e.g.
                // android:drawable="@drawable/avd_heart__0", replacing the aapt:attr child.
                if (attr.startsWith("android:")) e.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
                else e.setAttribute(attr, "@" + type + "/" + name);
                e.removeChild(c);
                changed[0] = true;
            } else liftInline(f, doc, c, changed, n);
        }
    }

    /**
     * Returns only element children, as a copy that callers can iterate while removing nodes.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    /** R.txt lines: "int type name 0x7f..." or "int[] styleable Name { ... }". keep == null writes all symbols. */
    static void writeR(Path gen, String pkg, List<String> rtxt, Set<String> keep) throws IOException {
        // A TreeMap, so the nested type classes come out in alphabetical order.
        Map<String, StringBuilder> types = new TreeMap<>();
        Map<String, String> styleableIndex = new HashMap<>();
        for (String l : rtxt) {
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            // Indexes every styleable index constant, such as "Foo_bar" to "0", so the alias pass
            // below can find it even when keep would filter it out.
            if (f[1].equals("styleable") && f[0].equals("int")) styleableIndex.put(f[2], f[3]);
        }
        Set<String> written = new HashSet<>();
        for (String l : rtxt) {
            // Splitting into at most 4 fields keeps an int[] value such as "{ 0x7f040001,
            // 0x7f040002 }" in one piece.
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            if (keep != null && !keep.contains(f[1] + " " + f[2])) continue;
            StringBuilder b = types.computeIfAbsent(f[1], k -> new StringBuilder());
            if (f[0].equals("int[]")) b.append("    public static final int[] ").append(f[2]).append(" = ").append(f[3]).append(";\n");
            else b.append("    public static final int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
            written.add(f[1] + " " + f[2]);
        }
        if (keep != null) {
            // A library's styleable index for a framework attribute dropped by the rewrite (e.g. android:lStar,
            // newer than the API 29 framework) points at the library attribute of the same name.
            for (String k : keep) {
                // Handles only kept styleable names that aapt did not emit and that contain
                // _android_; k.substring(10) strips the "styleable " prefix.
                if (written.contains(k) || !k.startsWith("styleable ") || !k.contains("_android_")) continue;
                // For example, "styleable Foo_android_lStar" looks up "Foo_lStar" and, if present,
                // writes Foo_android_lStar with that index.
                String alias = k.substring(10).replace("_android_", "_");
                if (styleableIndex.containsKey(alias))
                    types.computeIfAbsent("styleable", x -> new StringBuilder()).append("    public static final int ")
                            .append(k.substring(10)).append(" = ").append(styleableIndex.get(alias)).append(";\n");
            }
        }
        StringBuilder out = new StringBuilder("/* Written by the build's resource step from aapt's R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            out.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        out.append("}\n");
        // The class goes to gen/<package path>/R.java, overwriting any earlier file for the same
        // package.
        Path t = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(t.getParent());
        Files.writeString(t, out.toString());
    }

    static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Resolves by the relative path's string, so the source and target trees need not
                // share a file system.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else if (overwrite || !Files.exists(t)) Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void mergeTree(Path from, Path to) throws IOException { copyTree(from, to, false); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Deletes in reverse path order, so files and subfolders go before the folder that
            // holds them.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
