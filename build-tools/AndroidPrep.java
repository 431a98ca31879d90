// Build helper for a Maven-built Android app that is run under Robolectric.
// Run by exec-maven-plugin as a single-file Java program (JDK 11+): java build-tools/AndroidPrep.java key=value...
//
//  1. relocates the kotlin-android-extensions compiler plugin (published for the shaded
//     kotlin-compiler-embeddable) to the unshaded kotlin-compiler that kotlin-maven-plugin uses;
//  2. explodes every AAR: classes.jar + libs/*.jar -> target/android/classes (main AARs) or
//     target/android/test-classes (test-only AARs), res/ + AndroidManifest.xml -> target/android/aar/<name>/;
//  3. merges the library manifests into the app manifest (application components, permissions);
//  4. runs aapt: R.java for the app package and every library package, plus the resource APK;
//  5. writes BuildConfig, and com/android/tools/test_config.properties for Robolectric (binary resources);
//  6. copies the app's sources, less those listed in build-tools/excluded-sources.txt, to the folder the build
//     compiles, and gives the chat SDK's shadowed Gson (gson relocated under com.sendbird.android.shadow).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Every step runs in main, in order. The helpers below take their inputs as parameters and share
 * only the maps and lists that main passes them.
 */
public class AndroidPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";

  /**
   * Filled once from the key=value arguments at the start of main and only read after that.
   */
  static Map<String, String> opt = new HashMap<>();
  /**
   * The absolute basedir and target folders, and target/android, which holds every generated
   * artifact except the R sources, BuildConfig and the Robolectric config.
   */
  static Path base, target, work;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      // Splits at the first '=', so "a=b=c" stores key a with value b=c. An argument with no '='
      // gives index -1, and substring throws, ending the run.
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    base = Paths.get(opt.get("basedir")).toAbsolutePath();
    target = Paths.get(opt.get("target")).toAbsolutePath();
    work = target.resolve("android");
    String appPkg = opt.get("package");
    long t0 = System.currentTimeMillis();

    // 1. kotlin-android-extensions, relocated
    if (opt.containsKey("kae.in")) {
      // Does nothing when the output jar is already newer than the input; see relocate.
      relocate(Paths.get(opt.get("kae.in")), Paths.get(opt.get("kae.out")),
          "org/jetbrains/kotlin/com/intellij/", "com/intellij/");
    }

    // 6. sources to compile: src/main/java less the first-commit files not brought into the build yet
    if (opt.containsKey("sources.out")) {
      Path in = base.resolve("src/main/java"), out = Paths.get(opt.get("sources.out"));
      Set<String> excluded = new HashSet<>();
      Path list = base.resolve("build-tools/excluded-sources.txt");
      // Each non-blank line is a path relative to basedir, such as src/main/java/..., and is
      // trimmed. A missing list excludes nothing.
      if (Files.exists(list)) for (String s : Files.readAllLines(list)) if (!s.isBlank()) excluded.add(s.trim());
      // Clearing the output first keeps sources that were removed or newly excluded from lingering
      // after an earlier run.
      deleteTree(out);
      try (var s = Files.walk(in)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          // Exclusion compares the basedir-relative path string against the lines read above.
          if (!Files.isRegularFile(f) || excluded.contains(base.relativize(f).toString())) continue;
          Path d = out.resolve(in.relativize(f).toString());
          Files.createDirectories(d.getParent());
          Files.copy(f, d);
        }
      }
    }

    // 2. AARs
    deleteTree(work.resolve("aar"));
    // readList keeps only the .aar entries of a path-separator-joined list and returns an empty
    // list for a missing file.
    List<Path> mainAars = readList(Paths.get(opt.get("aars.main")));
    List<Path> testAars = readList(Paths.get(opt.get("aars.test")));
    // An AAR on both lists counts as main only, so it is exploded once, into the main classes
    // folder.
    testAars.removeAll(mainAars);
    // AAR classes go to their own folders (pom: kotlinc/javac -classpath, surefire additionalClasspathElements).
    // Not into target/classes: kotlinc can't see nested classes in its own output folder, and kapt drops that folder.
    Path classes = work.resolve("classes"), testClasses = work.resolve("test-classes");
    deleteTree(classes);
    deleteTree(testClasses);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    // Maps folder!entry to the first source that wrote it. Every explodeJar call shares it,
    // including the Gson jar below, so the first source of an entry keeps it.
    Map<String, String> seen = new HashMap<>();
    List<String> dups = new ArrayList<>();
    List<Lib> libs = new ArrayList<>();
    Set<String> names = new HashSet<>();
    for (Path aar : concat(mainAars, testAars)) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      while (!names.add(name)) name = name + "_";
      Path dir = work.resolve("aar").resolve(name);
      // Membership uses Path equality, so only a path exactly as listed in aars.main counts as
      // main.
      Path classOut = mainAars.contains(aar) ? classes : testClasses;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
          ZipEntry e = en.nextElement();
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Only the jars are exploded, and only res, assets, the manifest and R.txt are kept;
          // other entries are not extracted.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) {
              explodeJar(in, classOut, name, seen, dups);
            }
          } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
              || n.equals("R.txt")) {
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) {
              Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
      Lib lib = new Lib();
      lib.name = name;
      lib.dir = dir;
      Path man = dir.resolve("AndroidManifest.xml");
      if (Files.exists(man)) {
        // getAttribute returns an empty string when the manifest has no package, so pkg stays null
        // only when there is no manifest at all.
        lib.pkg = parse(man).getDocumentElement().getAttribute("package");
      }
      // A res folder holding only empty folders counts as having no resources and is never passed
      // to aapt.
      lib.hasRes = Files.isDirectory(dir.resolve("res")) && nonEmpty(dir.resolve("res"));
      // Rewrites the library's values files in place, before aapt reads them.
      if (lib.hasRes) fixValuesForAapt1(dir.resolve("res"));
      lib.hasAssets = Files.isDirectory(dir.resolve("assets"));
      libs.add(lib);
    }
    if (opt.containsKey("shadow.gson")) {
      Path shadow = work.resolve("shadow-gson.jar");
      relocate(Paths.get(opt.get("shadow.gson")), shadow, "com/google/gson/", "com/sendbird/android/shadow/com/google/gson/");
      // Runs after all AARs, so an AAR entry with the same name is kept over the relocated Gson
      // one. Duplicates are reported as coming from shadow-gson.
      try (InputStream in = Files.newInputStream(shadow)) { explodeJar(in, classes, "shadow-gson", seen, dups); }
    }
    // Shows at most five of the duplicate class names, each with its two sources.
    if (!dups.isEmpty()) {
      System.out.println("[AndroidPrep] " + dups.size() + " class files present in more than one AAR (first kept), e.g. "
          + dups.subList(0, Math.min(5, dups.size())));
    }

    // 3. merged manifest
    Path merged = work.resolve("AndroidManifest.xml");
    // Libraries are merged in AAR order; mergeManifests decides which declaration wins.
    mergeManifests(base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml")), libs, appPkg, merged);

    // 4. aapt: R.java + resource APK
    Path rDir = target.resolve("generated-sources/r");
    // Cleared so that R and BuildConfig sources of packages no longer present don't remain.
    deleteTree(rDir);
    Files.createDirectories(rDir);
    Path apk = work.resolve("resources.ap_");
    Path assets = work.resolve("assets");
    deleteTree(assets);
    Files.createDirectories(assets);
    Path appAssets = base.resolve("src/main/assets");
    // App assets go in first, and copyTree never overwrites here. A same-path file from the app
    // wins over one from a library, and an earlier library wins over a later one.
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets, false);
    for (Lib l : libs) if (l.hasAssets) copyTree(l.dir.resolve("assets"), assets, false);

    // -m writes each R.java under -J in a per-package folder, -I names the framework resources to
    // link against, -F names the resource APK Robolectric loads, and -A names the merged assets
    // folder.
    List<String> cmd = new ArrayList<>(Arrays.asList(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(),
        "-I", opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", rDir.toString(), "-F", apk.toString(), "-A", assets.toString()));
    Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
    // The app's res comes before every library res in the -S list.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    // Keeps the given order of the --extra-packages list and drops repeats.
    LinkedHashSet<String> extra = new LinkedHashSet<>();
    // the app's own resources also serve the chat kit's R (com.beltabex.mobicomkit.uiwidgets.R)
    if (opt.containsKey("extra.packages")) extra.addAll(Arrays.asList(opt.get("extra.packages").split(":")));
    for (Lib l : libs) {
      if (!l.hasRes) continue;
      cmd.add("-S");
      cmd.add(l.dir.resolve("res").toString());
    }
    // R for the app package comes from aapt; a library's R (the names in its R.txt, with the app's final ids)
    // is written below. Libraries without an R.txt get a full R from aapt through --extra-packages.
    for (Lib l : libs) {
      // Libraries with no package, or with the app's package, are served by the app's R.
      if (l.pkg == null || l.pkg.isEmpty() || l.pkg.equals(appPkg)) continue;
      Path rtxt = l.dir.resolve("R.txt");
      // An R.txt that exists but is empty gives the library neither an R nor an extra package. A
      // library with neither an R.txt nor resources also gets none.
      if (Files.exists(rtxt)) { if (Files.size(rtxt) > 0) l.rFromTxt = true; }
      else if (l.hasRes) extra.add(l.pkg);
    }
    // AAPT2 allows "@id/x" before the "@+id/x" that declares it; aapt 1 does not: pre-declare every id
    Path ids = work.resolve("generated-res/values/ids.xml");
    TreeSet<String> idNames = new TreeSet<>();
    // Scans every -S folder added so far. The generated folder is added afterwards, so its own
    // ids.xml is never scanned.
    for (int i = 0; i < cmd.size(); i++) {
      if (cmd.get(i).equals("-S")) collectIds(Paths.get(cmd.get(i + 1)), idNames);
    }
    Files.createDirectories(ids.getParent());
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // The TreeSet sorts and removes repeats, so the same inputs always give the same file.
    for (String id : idNames) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(ids, sb.append("</resources>\n").toString());
    cmd.add("-S");
    cmd.add(work.resolve("generated-res").toString());
    // aapt writes work/R.txt, which readSymbols reads after the run.
    cmd.add("--output-text-symbols");
    cmd.add(work.toString());
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    // Kept so the command can be rerun by hand; the failure message points to this file.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p;
    try {
      // stderr is merged into stdout, so a single stream needs draining.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run '" + cmd.get(0) + "': install Debian's aapt and framework resources"
          + " (apt-get install -y aapt android-framework-res) or pass -Daapt=/path/to/aapt", e);
    }
    // Reading the output to its end before waitFor keeps aapt from blocking on a full pipe.
    String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(outText);
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + work.resolve("aapt-command.txt"));
    }

    // Keys such as "int id title" map to the app's final value for that name.
    Map<String, String> symbols = readSymbols(work.resolve("R.txt"));
    Map<String, List<Path>> rTxtByPackage = new TreeMap<>(); // several AARs may share one package
    for (Lib l : libs) {
      // A package already in extra gets its R from aapt, so no second R.java is written for it.
      if (l.rFromTxt && !extra.contains(l.pkg)) rTxtByPackage.computeIfAbsent(l.pkg, k -> new ArrayList<>()).add(l.dir.resolve("R.txt"));
    }
    // Counts the app's R, each aapt extra package and each package built from R.txt.
    int rCount = 1 + extra.size() + rTxtByPackage.size(), missing = 0;
    for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
      missing += writeLibraryR(e.getKey(), e.getValue(), symbols, rDir);
    }
    // (a library's R.txt also lists the resources of the dependency versions it was built against; names that
    // the versions used here no longer have are left out)
    if (missing > 0) System.out.println("[AndroidPrep] " + missing + " R.txt names of older dependency versions left out of library R classes");

    // BuildConfig of the app package, from the manifest (as the Android build writes it)
    Element manifestRoot = parse(merged).getDocumentElement();
    Path buildConfig = rDir.resolve(appPkg.replace('.', '/')).resolve("BuildConfig.java");
    // A missing versionCode gives 0. A missing versionName gives an empty string, because
    // getAttributeNS returns "" for an absent attribute.
    Files.writeString(buildConfig, "/* generated by AndroidPrep */\npackage " + appPkg + ";\n\npublic final class BuildConfig {\n"
        + "  public static final boolean DEBUG = true;\n"
        + "  public static final String APPLICATION_ID = \"" + appPkg + "\";\n"
        + "  public static final String BUILD_TYPE = \"debug\";\n"
        + "  public static final int VERSION_CODE = " + (manifestRoot.hasAttributeNS(ANDROID_NS, "versionCode") ? manifestRoot.getAttributeNS(ANDROID_NS, "versionCode") : "0") + ";\n"
        + "  public static final String VERSION_NAME = \"" + manifestRoot.getAttributeNS(ANDROID_NS, "versionName") + "\";\n}\n");

    // 5. Robolectric build-system API
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    // Placed under test-classes so that Robolectric finds it on the test classpath at this
    // resource path.
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", merged.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by build-tools/AndroidPrep.java"); }
    System.out.printf("[AndroidPrep] %d main AARs, %d test AARs, %d R packages, %d ms%n",
        mainAars.size(), testAars.size(), rCount, System.currentTimeMillis() - t0);
  }

  /**
   * pkg is null when there is no manifest. rFromTxt is set only for a non-empty R.txt whose
   * package differs from the app's.
   */
  static class Lib { String name, pkg; Path dir; boolean hasRes, hasAssets, rFromTxt; }

  // R.txt lines: "int <type> <name> <value>" or "int[] styleable <name> { v, v, ... }"
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // Splitting at most four ways keeps a styleable's whole "{ ... }" list in p[3]. For example,
      // "int id title 0x7f0a0001" gives the key "int id title" and the value 0x7f0a0001. Shorter
      // lines are ignored.
      String[] p = line.trim().split(" ", 4);
      if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  /**
   * Joins the lines of every R.txt of one package and looks each name up in the app's symbols.
   * Each name found is written once with the app's value, so the library's R agrees with the
   * resource APK.
   */
  static int writeLibraryR(String pkg, List<Path> rtxts, Map<String, String> ids, Path rDir) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    Set<String> written = new HashSet<>();
    int missing = 0;
    List<String> lines = new ArrayList<>();
    for (Path rtxt : rtxts) lines.addAll(Files.readAllLines(rtxt));
    for (String line : lines) {
      String[] p = line.trim().split(" ", 4);
      if (p.length < 4) continue;
      String key = p[0] + " " + p[1] + " " + p[2];
      String v = ids.get(key);
      // Counted once per line, so a name missing from two R.txt files counts twice.
      if (v == null) { missing++; continue; }
      // The first R.txt that lists a name decides it; later repeats add nothing.
      if (!written.add(key)) continue;
      // The value is copied as it stands, so a styleable's "{ a, b }" becomes a valid int[]
      // initializer.
      types.computeIfAbsent(p[1], k -> new StringBuilder())
          .append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ")
          .append(v).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated by AndroidPrep from R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    // The TreeMap sorts the nested classes by type; fields keep their R.txt order.
    for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
    }
    Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.append("}\n").toString());
    return missing;
  }

  static List<Path> concat(List<Path> a, List<Path> b) { List<Path> l = new ArrayList<>(a); l.addAll(b); return l; }

  static List<Path> readList(Path f) throws IOException {
    List<Path> l = new ArrayList<>();
    if (!Files.exists(f)) return l;
    // Splits on File.pathSeparator and drops blank and non-.aar entries.
    for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
      if (s.trim().endsWith(".aar")) l.add(Paths.get(s.trim()));
    }
    return l;
  }

  /**
   * Copies one jar's entries into out. Repeats are tracked per folder in seen: a repeated service
   * file is appended, a repeated class is recorded in dups, and any other repeat is dropped.
   */
  static void explodeJar(InputStream in, Path out, String from, Map<String, String> seen, List<String> dups) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // && binds tighter than ||, so this skips directories, the jar manifest, and .SF or .RSA
      // files under META-INF.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA"))) continue;
      Path p = out.resolve(n);
      // The key includes the folder, so the same class in the main and test folders is not a
      // duplicate.
      String prev = seen.putIfAbsent(out + "!" + n, from);
      if (prev != null) {
        if (n.startsWith("META-INF/services/")) { // service files are merged, everything else: first one wins
          Files.write(p, zin.readAllBytes(), StandardOpenOption.APPEND);
        } else if (n.endsWith(".class")) {
          dups.add(n + " (" + prev + ", " + from + ")");
        }
        continue;
      }
      Files.createDirectories(p.getParent());
      Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      // A trailing newline keeps the next appended service list on its own line.
      if (n.startsWith("META-INF/services/")) Files.write(p, new byte[] {'\n'}, StandardOpenOption.APPEND);
    }
  }

  // ---- manifest merge (just what Robolectric needs: components, permissions, placeholders) ----
  static void mergeManifests(Path appManifest, List<Lib> libs, String appPkg, Path out) throws Exception {
    Document doc = parse(appManifest);
    Element root = doc.getDocumentElement();
    // A manifest without a package attribute gets the app package.
    if (root.getAttribute("package").isEmpty()) root.setAttribute("package", appPkg);
    Element app = firstChild(root, "application");
    // Created when missing, so library components always have a parent and the permissions an
    // anchor to go before.
    if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
    for (Lib l : libs) {
      Path m = l.dir.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Element lroot = parse(m).getDocumentElement();
      for (Element e : children(lroot)) {
        String tag = e.getTagName();
        // Permission and feature elements are inserted before application, unless one with the
        // same tag and android:name is already there. The app's own element wins, then the
        // earliest library's.
        if ((tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-feature"))
            && !hasNamed(root, tag, e)) {
          root.insertBefore(doc.importNode(e, true), app);
        }
      }
      Element lapp = firstChild(lroot, "application");
      if (lapp == null) continue;
      for (Element e : children(lapp)) {
        // Library components marked tools:node="remove" are left out. The mark is checked only on
        // direct children of application.
        if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) continue;
        // Matching is by tag and android:name. Two elements of one tag that both lack android:name
        // compare equal, since both give "".
        if (!hasNamed(app, e.getTagName(), e)) app.appendChild(doc.importNode(e, true));
      }
    }
    // Runs after the merge, so imported library nodes are cleaned as well.
    fixup(root, appPkg);
    Files.createDirectories(out.getParent());
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
  }

  static void fixup(Element e, String appPkg) {
    NamedNodeMap attrs = e.getAttributes();
    // Walks backwards because removing an attribute shifts the later indices in the map.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      // Drops every tools-namespace attribute and the xmlns:tools declaration.
      if (TOOLS_NS.equals(a.getNamespaceURI()) || "xmlns:tools".equals(a.getName())) { e.removeAttributeNode(a); continue; }
      // Only ${applicationId} is replaced; any other placeholder stays as written.
      if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPkg));
    }
    for (Element c : children(e)) fixup(c, appPkg);
  }

  static boolean hasNamed(Element parent, String tag, Element like) {
    String name = like.getAttributeNS(ANDROID_NS, "name");
    for (Element c : children(parent)) {
      if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID_NS, "name").equals(name)) return true;
    }
    return false;
  }

  /**
   * Null when no direct child has the tag.
   */
  static Element firstChild(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // Returns a copy of the element children, so callers can remove or replace nodes while looping
    // over them.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  static Document parse(Path p) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // getAttributeNS and getNamespaceURI depend on this; without it, namespace URIs come back
    // null.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(p.toFile());
  }

  /**
   * Captures the name after @+id/, made of letters, digits, underscores and dots.
   */
  static final java.util.regex.Pattern PLUS_ID = java.util.regex.Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static void collectIds(Path res, Set<String> out) throws IOException {
    try (var s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        if (!f.toString().endsWith(".xml") || !Files.isRegularFile(f)) continue;
        // Matches the raw text of every .xml file under res, without parsing it.
        java.util.regex.Matcher m = PLUS_ID.matcher(Files.readString(f));
        while (m.find()) out.add(m.group(1));
      }
    }
  }

  // ---- AARs are built with AAPT2, which accepts a few things that aapt 1 rejects ----
  //  <id name="x"/>                         -> <item type="id" name="x"/>
  //  <attr name="android:alpha" format=../> -> <attr name="android:alpha"/> (framework attrs can't be redefined)
  //  the same <attr> twice in one <declare-styleable> -> once
  static void fixValuesForAapt1(Path res) throws Exception {
    try (var dirs = Files.list(res)) {
      for (Path d : (Iterable<Path>) dirs::iterator) {
        // Covers values and every qualified variant, such as values-v21. Only files directly
        // inside those folders are fixed.
        if (!d.getFileName().toString().startsWith("values")) continue;
        try (var files = Files.list(d)) {
          for (Path f : (Iterable<Path>) files::iterator) {
            if (f.toString().endsWith(".xml")) fixValuesFile(f);
          }
        }
      }
    }
  }

  static void fixValuesFile(Path f) throws Exception {
    Document doc = parse(f);
    boolean changed = false;
    // Only direct children of the root are checked. children() returns a copy, so replacing nodes
    // does not disturb this loop.
    for (Element e : children(doc.getDocumentElement())) {
      if (e.getTagName().equals("id")) {
        Element item = doc.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        // The new item keeps only the name; any other attributes or content of the id are dropped.
        e.getParentNode().replaceChild(item, e);
        changed = true;
      } else if (e.getTagName().equals("declare-styleable")) {
        Set<String> names = new HashSet<>();
        for (Element a : children(e)) {
          if (!a.getTagName().equals("attr")) continue;
          String n = a.getAttribute("name");
          // A repeated attr is removed, and the first one is kept.
          if (!names.add(n)) { e.removeChild(a); changed = true; continue; }
          // A framework attr loses its format and any enum or flag children, leaving a plain
          // reference.
          if (n.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
            a.removeAttribute("format");
            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
            changed = true;
          }
        }
      }
    }
    // Unchanged files are left as they are; changed files are written back without indentation.
    if (changed) {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }
  }

  // ---- class-file relocation: rewrites a package prefix in every CONSTANT_Utf8 of every class ----
  static void relocate(Path in, Path out, String from, String to) throws IOException {
    // Counts as up to date only when the output is strictly newer than the input.
    if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) return;
    Files.createDirectories(out.getParent());
    // The dotted forms cover class names inside strings and service files, such as
    // org.jetbrains.kotlin.com.intellij. becoming com.intellij.
    String fromDots = from.replace('/', '.'), toDots = to.replace('/', '.');
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        byte[] b = zin.readAllBytes();
        String n = e.getName();
        // All other entries are copied unchanged apart from the rename below.
        if (n.endsWith(".class")) b = relocateClass(b, from, to, fromDots, toDots);
        else if (n.startsWith("META-INF/services/")) {
          b = new String(b, StandardCharsets.UTF_8).replace(fromDots, toDots).getBytes(StandardCharsets.UTF_8);
        }
        // For example, org/jetbrains/kotlin/com/intellij/psi/PsiElement.class becomes
        // com/intellij/psi/PsiElement.class. Names outside the prefix keep their path.
        zout.putNextEntry(new ZipEntry(n.startsWith(from) ? to + n.substring(from.length()) : n));
        zout.write(b);
        zout.closeEntry();
      }
    }
  }

  /**
   * Rewrites only the constant pool. Every Utf8 entry gets both replacements, and other entries
   * are copied by their fixed sizes. Indices don't change, so everything after the pool is copied
   * as is. For example, "Lorg/jetbrains/kotlin/com/intellij/psi/PsiElement;" becomes
   * "Lcom/intellij/psi/PsiElement;".
   */
  static byte[] relocateClass(byte[] b, String from, String to, String fromDots, String toDots) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt()); // magic
    out.writeShort(in.readUnsignedShort()); // minor
    out.writeShort(in.readUnsignedShort()); // major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    // The count is one more than the number of entries, and indices start at 1.
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        // readUTF and writeUTF use the class file's length-prefixed modified UTF-8 and write the
        // new length, so a string may grow or shrink.
        case 1: { String s = in.readUTF(); out.writeUTF(s.replace(from, to).replace(fromDots, toDots)); break; }
        case 3: case 4: out.writeInt(in.readInt()); break;
        // A long or double takes two pool slots, so the index skips one.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // Any other tag stops the relocation, since its size is unknown.
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    out.flush();
    return bos.toByteArray();
  }

  // ---- small file helpers ----
  static boolean nonEmpty(Path dir) throws IOException {
    // True when a regular file exists at any depth.
    try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Walks each folder before its contents. With overwrite false, an existing target file is kept,
   * so the first copy into a folder wins.
   */
  static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
    try (var s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path d = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(d);
        else if (overwrite || !Files.exists(d)) Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    // A missing path is not an error.
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      List<Path> l = new ArrayList<>();
      s.forEach(l::add);
      // The walk lists a folder before its contents, so reversing the list deletes the contents
      // first.
      Collections.reverse(l);
      for (Path x : l) Files.delete(x);
    }
  }
}
