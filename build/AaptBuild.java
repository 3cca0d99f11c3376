/*
 * Reads key=value arguments into opt, empties and recreates the work and gen folders, then runs
 * its steps strictly in order: unpack AARs, merge manifests in a child JVM, rewrite each library's
 * resources, copy the app's res and maybe rewrite its public.xml, run aapt, and finally patch the
 * APK and generated Java when prepareSwap returned a pair. opt and the folders under work are the
 * only state the steps share. prepareSwap must run before aapt, because aapt reads the rewritten
 * public.xml, and the reverse swap must run after it. The binary rewriters step from chunk to
 * chunk by each chunk's size field and edit the byte arrays in place.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (maven-antrun-plugin, generate-sources) as a Java single-file program:
 *   java build/AaptBuild.java key=value ...
 * 1. copies the res/ folder of every unpacked AAR to work/lib-res/NAME, rewriting what aapt1 (Debian 10.0.0+r36)
 *    cannot read: <id name=".."/>, <macro>, N% dimens, android: attrs given a format, forward @id/ refs,
 *    <attr name="android:lStar"/> and -v30+ qualifier folders (their @android:color/system_* refs need API 31);
 * 2. runs aapt package (-M merged manifest, -S app res then library res, --auto-add-overlay, --extra-packages)
 *    writing R.java for the app and every library package and the resource APK;
 * 3. aapt1 insists that type 0x01 is attr ("First type is not attr!"); if the app's public.xml wants attr at
 *    another type id (aapt2 layout: anim=0x01, attr=0x04), aapt runs with those two type ids swapped in
 *    public.xml and the swap is undone afterwards in resources.arsc, every binary XML in the APK and R.java.
 */
public class AaptBuild {
    /**
     * Filled once by main and read everywhere after. A repeated key keeps its last value. Keys
     * such as work, gen, apk and aars have no default, so leaving one out makes Paths.get fail.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Only the first '=' splits the pair, so a value may contain '='. An argument without '='
        // makes substring throw.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        Path work = Paths.get(opt.get("work"));
        Path gen = Paths.get(opt.get("gen"));
        Path apk = Paths.get(opt.get("apk"));
        Path manifest = Paths.get(opt.get("mergedManifest"));
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        // Both folders are emptied so no stale R.java or fixed-up resource survives from an
        // earlier run. The APK's folder is only created, never cleared.
        deleteTree(work); deleteTree(gen);
        Files.createDirectories(work); Files.createDirectories(gen); Files.createDirectories(apk.getParent());

        // --- unzip the AARs; their classes.jar and libs/*.jar go into target/classes (main) or target/test-classes
        List<Path> libs = unpackAars(Paths.get(opt.get("aars")), work.resolve("aar"), Paths.get(opt.get("classes")));
        // The folders returned here are discarded, so test AARs add nothing to the manifest merge
        // or to aapt. Duplicate classes are only checked within one call, so a class in both a
        // main and a test AAR is not reported.
        if (opt.containsKey("testAars")) unpackAars(Paths.get(opt.get("testAars")), work.resolve("aar-test"), Paths.get(opt.get("testClasses")));

        // --- merged manifest (Google's manifest merger, as AGP does)
        List<String> merge = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", opt.get("mergerClasspath"), "com.android.manifmerger.Merger", "--main", opt.get("manifest"),
                "--property", "PACKAGE=" + opt.get("package"), "--property", "MIN_SDK_VERSION=" + opt.get("minSdk"),
                "--property", "TARGET_SDK_VERSION=" + opt.get("targetSdk"), "--out", manifest.toString()));
        // Only AARs that ship a manifest are passed. They are joined with the platform path
        // separator, for example ':' on Unix.
        String libManifests = libs.stream().map(l -> l.resolve("AndroidManifest.xml")).filter(Files::exists)
                .map(Path::toString).collect(Collectors.joining(File.pathSeparator));
        // When no AAR has a manifest, --libs is left out entirely rather than passed empty.
        if (!libManifests.isEmpty()) { merge.add("--libs"); merge.add(libManifests); }
        run(merge, work.resolve("merger.log"), "manifest merger");

        // --- library resources, dependents first (an AAR's R.txt also lists its dependencies' resources,
        //     so a longer R.txt means higher up the dependency tree; left-most -S wins in aapt1)
        Path appRes = Paths.get(opt.get("res"));
        // The sort is by descending R.txt line count, so a 900-line R.txt sorts before a 120-line
        // one. Equal counts fall back to path order, so the -S order is the same on every run.
        libs.sort(Comparator.comparingLong((Path p) -> -lines(p.resolve("R.txt"))).thenComparing(Path::toString));
        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        for (Path lib : libs) {
            // A library with an empty or missing R.txt gets no R class package, but its res folder
            // is still copied below if it has one.
            if (lines(lib.resolve("R.txt")) > 0) packages.add(manifestPackage(lib.resolve("AndroidManifest.xml")));
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            // Each library keeps its unpacked folder name under lib-res, and resDirs follows the
            // sorted libs order.
            Path out = work.resolve("lib-res").resolve(lib.getFileName());
            fixLibraryRes(res, out);
            resDirs.add(out.toString());
        }

        // --- app resources (public.xml may need the attr type swap)
        Path appOut = work.resolve("app-res");
        // The app's res is copied so that prepareSwap rewrites the copy and never the source tree.
        copyTree(appRes, appOut);
        int[] swap = prepareSwap(appOut.resolve("values/public.xml"));

        // -m makes aapt create package subfolders under the -J folder. The app copy is the first
        // -S, so by the left-most rule it wins over every library.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(), "-S", appOut.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        String assets = opt.get("assets");
        if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        // The app's own package already gets an R class from the merged manifest, so only library
        // packages are left in the set.
        packages.remove(manifestPackage(manifest));
        // TreeSet order gives a sorted, duplicate-free list, for example a.b:c.d.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // Records the exact command line in work/aapt-command.txt beside the aapt log.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, work.resolve("aapt.log"), "aapt");

        // swap is null when public.xml is absent or already has attr at 0x01. In that case the APK
        // and R.java stay as aapt wrote them.
        if (swap != null) {
            System.out.printf("AaptBuild: restoring type ids 0x%02x <-> 0x%02x in %s and R.java%n", swap[0], swap[1], apk);
            rewriteApk(apk, swap[0], swap[1]);
            // Every .java file under gen is patched: the app's R.java and each extra package's
            // R.java.
            try (Stream<Path> s = Files.walk(gen)) {
                for (Path r : s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) rewriteRJava(r, swap[0], swap[1]);
            }
        }
        // The count adds one for the app package, which was removed from packages above.
        System.out.println("AaptBuild: " + resDirs.size() + " library res folders, R for " + (packages.size() + 1) + " packages, " + apk);
    }

    // ---------------------------------------------------------------- library res fix-ups
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * A macro body cannot contain '<', so a macro that holds markup is not matched and stays in
     * place.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Only a plain number followed by %, such as 50%, is matched. Dimens in other units are
     * untouched.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9.]+%)\\s*</dimen>");
    /**
     * There are two patterns because format may come before or after the android: name. Both drop
     * only the format attribute and keep the name.
     */
    static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    /**
     * Lazy with DOTALL, so each declare-styleable block is matched on its own, even across lines.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * The match cannot cross '>', so only self-closing attr tags are seen. An attr that has enum
     * or flag children is never deduplicated.
     */
    static final Pattern ATTR_IN_STYLEABLE = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?/>");
    /**
     * Matches the API qualifier only at the end of a folder name, so drawable-v31 gives 31 and
     * values-night-v30 gives 30.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    static void fixLibraryRes(Path res, Path out) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(res)) { s.filter(Files::isDirectory).sorted().forEach(dirs::add); }
        // Folders for API levels above 29 are dropped with all their files, such as values-v31 and
        // layout-v30, while values-v29 stays.
        dirs.removeIf(d -> { Matcher m = API_QUALIFIER.matcher(d.getFileName().toString()); return m.find() && Integer.parseInt(m.group(1)) > 29; });
        // If a macro name is defined twice, the definition read last wins, in sorted folder and
        // file order.
        for (Path d : dirs) if (d.getFileName().toString().startsWith("values"))
            for (Path f : list(d)) { Matcher m = MACRO.matcher(Files.readString(f)); while (m.find()) macros.put(m.group(1), m.group(2)); }
        for (Path d : dirs) {
            boolean values = d.getFileName().toString().startsWith("values");
            Path od = Files.createDirectories(out.resolve(d.getFileName().toString()));
            for (Path f : list(d)) {
                Path of = od.resolve(f.getFileName().toString());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, of); continue; }
                String s = Files.readString(f);
                s = ID_TAG.matcher(s).replaceAll("<item name=\"$1\" type=\"id\"/>");
                // Macro definitions are removed from the output only after the map is complete, so
                // a reference in any file still resolves.
                s = MACRO.matcher(s).replaceAll("");
                // An unknown macro name leaves the reference as it is. quoteReplacement keeps any
                // '$' or '\' in a macro value literal.
                s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                // For example <dimen name="w">50%</dimen> becomes an item named w with type dimen,
                // format fraction and body 50%.
                s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                s = ANDROID_ATTR_FORMAT1.matcher(s).replaceAll("$1$2");
                s = ANDROID_ATTR_FORMAT2.matcher(s).replaceAll("$1");
                // API 31 attribute: keep the R.styleable field name (ColorStateListItem_android_lStar) the library code reads
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                if (!values) s = s.replace("\"@id/", "\"@+id/");   // aapt1 cannot resolve forward @id/ references
                else s = STYLEABLE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(dedupeAttrs(m.group())));
                Files.writeString(of, s);
            }
        }
    }

    /**
     * seen is local to one styleable, so the same attr may still appear in several styleables.
     * With attrs a, b, a, only the second a is removed; the whitespace around it stays.
     */
    static String dedupeAttrs(String styleable) {
        Set<String> seen = new HashSet<>();
        return ATTR_IN_STYLEABLE.matcher(styleable).replaceAll(m -> seen.add(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    }

    // ---------------------------------------------------------------- attr type swap
    static final Pattern PUBLIC = Pattern.compile("<public\\s+[^>]*/>");
    static final Pattern PUB_TYPE = Pattern.compile("type=\"([^\"]+)\"");
    static final Pattern PUB_ID = Pattern.compile("id=\"0x([0-9a-fA-F]{8})\"");

    /** @return {a, b} type ids to swap back after aapt, or null */
    static int[] prepareSwap(Path publicXml) throws IOException {
        // Without public.xml no type ids are fixed, so nothing is swapped.
        if (!Files.exists(publicXml)) return null;
        String s = Files.readString(publicXml);
        Map<String, Integer> typeIds = new TreeMap<>();
        Matcher m = PUBLIC.matcher(s);
        while (m.find()) {
            // type and id are searched inside one <public> tag, so their order in the tag does not
            // matter. A tag missing either one is ignored.
            Matcher t = PUB_TYPE.matcher(m.group()), i = PUB_ID.matcher(m.group());
            if (t.find() && i.find()) {
                // Parsing as long accepts ids above 0x7fffffff. The type id is bits 16 to 23, so
                // 0x7f040001 gives 0x04.
                int id = (int) Long.parseLong(i.group(1), 16);
                Integer old = typeIds.put(t.group(1), (id >> 16) & 0xff);
                // The same type name with two different type ids stops the build.
                if (old != null && old != ((id >> 16) & 0xff)) throw new IllegalStateException("public.xml: two type ids for " + t.group(1));
            }
        }
        Integer attr = typeIds.get("attr");
        // Because typeIds is a TreeMap, this is the alphabetically first type name placed at 0x01.
        String atOne = typeIds.entrySet().stream().filter(e -> e.getValue() == 1).map(Map.Entry::getKey).findFirst().orElse(null);
        // Something sits at 0x01 but attr has no declared id, so there is no type id to swap with.
        if (attr == null && atOne != null)
            throw new IllegalStateException("public.xml puts " + atOne + " at type 0x01 but declares no attr: declare one attr at the type id attr should get");
        // No swap is needed when attr already sits at 0x01, or when attr is undeclared and nothing
        // else uses 0x01.
        if (attr == null || attr == 1) return null;
        // a is always 1. b is the type id public.xml gives attr, for example 0x04.
        int a = 1, b = attr;
        System.out.printf("AaptBuild: public.xml puts attr at type 0x%02x; aapt1 needs attr at 0x01, so types 0x01 and 0x%02x are swapped for aapt and back after%n", b, b);
        // Every id of type 1 or b gets the other type. With b = 4, anim 0x7f010000 becomes
        // 0x7f040000 and attr 0x7f040003 becomes 0x7f010003.
        String out = PUBLIC.matcher(s).replaceAll(mm -> {
            Matcher i = PUB_ID.matcher(mm.group());
            // A <public> tag without an eight-digit hex id is kept as it is.
            if (!i.find()) return Matcher.quoteReplacement(mm.group());
            int id = (int) Long.parseLong(i.group(1), 16);
            int nid = swapId(id, a, b);
            // Only the id text inside the tag is replaced. The new id is written as eight
            // lowercase hex digits.
            return Matcher.quoteReplacement(mm.group().replace(i.group(), String.format("id=\"0x%08x\"", nid)));
        });
        // This overwrites the copy under app-res that aapt will read.
        Files.writeString(publicXml, out);
        return new int[]{a, b};
    }

    /**
     * Only package 0x7f ids change, so framework ids such as 0x01010000 pass through. Within the
     * package only types a and b are exchanged and the low 16 entry bits are kept. With a = 1 and
     * b = 4, 0x7f040003 becomes 0x7f010003, and 0x7f020005 is unchanged.
     */
    static int swapId(int id, int a, int b) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >> 16) & 0xff;
        if (t == a) t = b; else if (t == b) t = a; else return id;
        return (id & 0xff00ffff) | (t << 16);
    }

    static void rewriteRJava(Path f, int a, int b) throws IOException {
        String s = Files.readString(f);
        // Any 0x7f followed by six hex digits is taken as an id, including the values inside
        // styleable int arrays. Case is ignored on input, and output is always lowercase.
        Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(s);
        String out = m.replaceAll(mm -> String.format("0x%08x", swapId((int) Long.parseLong(mm.group().substring(2), 16), a, b)));
        Files.writeString(f, out);
    }

    /**
     * Each entry is read fully into memory and patched in place, then written to a sibling .tmp
     * zip. That zip replaces the APK only after every entry has been written.
     */
    static void rewriteApk(Path apk, int a, int b) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) rewriteArsc(data, a, b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) rewriteXml(data, 0, data.length, a, b);
                ZipEntry ne = new ZipEntry(e.getName());
                // A stored entry needs its sizes and CRC set before it is written, so they are
                // computed from the patched bytes. All other entries are compressed again with
                // ZipOutputStream's default method.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32(); crc.update(data);
                    ne.setMethod(ZipEntry.STORED); ne.setSize(data.length); ne.setCompressedSize(data.length); ne.setCrc(crc.getValue());
                }
                out.putNextEntry(ne); out.write(data); out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The mask makes a raw 0xffff read as 65535 instead of -1.
     */
    static int u16(ByteBuffer b, int at) { return b.getShort(at) & 0xffff; }

    static void fixValue(ByteBuffer b, int at, int a, int c) {    // Res_value: size u16, res0 u8, dataType u8, data u32
        int type = b.get(at + 3) & 0xff;
        // Only values of these four data types have their 32-bit data treated as a resource id and
        // passed through swapId. Other values keep their data.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapId(b.getInt(at + 4), a, c));
    }

    /**
     * Walks the top-level chunks after the table header, using each chunk's size to reach the next
     * one. Only chunks of type 0x0200 are handed to rewritePackage; the others are skipped.
     */
    static void rewriteArsc(byte[] data, int a, int c) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = u16(b, 2);                                  // after ResTable_header
        while (pos < data.length) {
            int type = u16(b, pos), hsize = u16(b, pos + 2), size = b.getInt(pos + 4);
            if (type == 0x0200) rewritePackage(b, pos, hsize, size, a, c);
            pos += size;
        }
    }

    static void rewritePackage(ByteBuffer b, int pkg, int hsize, int size, int a, int c) {
        // The type string pool offset is stored after the chunk header (8 bytes), the package id
        // (4 bytes) and the 128 UTF-16 name characters (256 bytes), which is offset 268 from the
        // package start.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // swap the names of type ids a and c in the type string pool (entry i names type id i+1)
        int count = b.getInt(typeStrings + 8), poolHeader = u16(b, typeStrings + 2);
        // count is the number of strings in the pool and poolHeader is the pool's header size. The
        // pool must hold at least as many names as the larger of the two swapped ids.
        if (Math.max(a, c) > count) throw new IllegalStateException("type string pool too small");
        // The string offset array follows the pool header with one u32 per string, so type id t
        // has its offset at poolHeader + 4*(t-1). With a = 1 and c = 4, slots 0 and 3 are
        // exchanged.
        int ia = typeStrings + poolHeader + 4 * (a - 1), ic = typeStrings + poolHeader + 4 * (c - 1);
        // Only the two offsets are exchanged; the string bytes stay where they are.
        int oa = b.getInt(ia); b.putInt(ia, b.getInt(ic)); b.putInt(ic, oa);
        b.putInt(typeStrings + 16, b.getInt(typeStrings + 16) & ~1);   // no longer sorted
        // Chunks inside the package start after its header and are walked by size up to the
        // package end.
        int pos = pkg + hsize;
        while (pos < pkg + size) {
            int type = u16(b, pos), h = u16(b, pos + 2), sz = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {          // typeSpec / type: u8 id at +8
                int id = b.get(pos + 8) & 0xff;
                // Ids of both typeSpec and type chunks are exchanged. With a = 1 and c = 4, every
                // chunk that said 4 now says 1, and the other way round.
                b.put(pos + 8, (byte) (id == a ? c : id == c ? a : id));
            }
            if (type == 0x0201) {
                int flags = b.get(pos + 9) & 0xff;
                if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
                // entriesStart counts from the chunk start, while the u32 offset array follows the
                // chunk header of h bytes.
                int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
                for (int i = 0; i < entryCount; i++) {
                    int off = b.getInt(pos + h + 4 * i);
                    // An offset of -1 means the entry has no value in this configuration, so there
                    // is nothing to patch.
                    if (off == -1) continue;
                    int e = pos + entriesStart + off;
                    int esize = u16(b, e), eflags = u16(b, e + 2);
                    if ((eflags & 0x0001) != 0) {            // ResTable_map_entry: parent, count, then ResTable_map[]
                        // Patches the parent reference at e+8, then reads the map count at e+12.
                        // Each map item is 12 bytes: a u32 name id followed by an 8-byte value.
                        b.putInt(e + 8, swapId(b.getInt(e + 8), a, c));
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < n; k++, m += 12) {
                            b.putInt(m, swapId(b.getInt(m), a, c));
                            fixValue(b, m + 4, a, c);
                        }
                    } else fixValue(b, e + esize, a, c);
                }
            }
            pos += sz;
        }
    }

    /**
     * Works within start to end of data. After the header, whose size is read at start+2, chunks
     * are visited in order by size. Only the resource map, start-element attributes and CDATA
     * values can hold ids; every other chunk is skipped.
     */
    static void rewriteXml(byte[] data, int start, int end, int a, int c) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = start + u16(b, start + 2);
        while (pos < end) {
            int type = u16(b, pos), h = u16(b, pos + 2), sz = b.getInt(pos + 4);
            if (type == 0x0180) {                             // resource map: u32 attr ids
                // Each u32 after the chunk header is an attribute resource id and is swapped on
                // its own.
                for (int i = pos + h; i < pos + sz; i += 4) b.putInt(i, swapId(b.getInt(i), a, c));
            } else if (type == 0x0102) {                      // start element
                int ext = pos + h;
                // The attribute array starts attrStart bytes after the element extension and holds
                // attrCount items of attrSize bytes each. The typed value sits 12 bytes into each
                // item, after three u32 fields.
                int attrStart = u16(b, ext + 8), attrSize = u16(b, ext + 10), attrCount = u16(b, ext + 12);
                for (int i = 0; i < attrCount; i++) fixValue(b, ext + attrStart + i * attrSize + 12, a, c);
            } else if (type == 0x0104) {                      // CDATA
                // The typed value follows the u32 at the start of the CDATA extension.
                fixValue(b, pos + h + 4, a, c);
            }
            pos += sz;
        }
    }

    // ---------------------------------------------------------------- small helpers
    static void run(List<String> cmd, Path logFile, String what) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        Files.writeString(logFile, log);
        for (String l : log.split("\n"))
            if (!l.isBlank() && !l.startsWith("nothing matches overlay file")) System.out.println(what + ": " + l);
        if (rc != 0) throw new RuntimeException(what + " failed with exit code " + rc + ": " + String.join(" ", cmd));
    }

    /** Unzips each *.aar of dir into out/NAME and the class jars inside it into classesDir. */
    static List<Path> unpackAars(Path dir, Path out, Path classesDir) throws IOException {
        List<Path> result = new ArrayList<>();
        // owner maps each extracted entry name to the AAR that last wrote it, which is how a
        // second copy of a class is caught.
        Map<String, String> owner = new HashMap<>();
        List<String> duplicates = new ArrayList<>();
        // A missing AAR folder gives an empty list and creates nothing.
        if (!Files.isDirectory(dir)) return result;
        Files.createDirectories(classesDir);
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so the extraction order, and with it which copy of a shared non-class entry
            // is kept, is the same on every run.
            for (Path aar : s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                // For example lib.aar unpacks to out/lib.
                Path d = out.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                unzip(Files.newInputStream(aar), d, n -> true);
                result.add(d);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
                if (Files.isDirectory(d.resolve("libs"))) jars.addAll(list(d.resolve("libs")));
                String name = d.getFileName().toString();
                // Files in libs/ that are not .jar files are skipped.
                for (Path jar : jars) if (jar.toString().endsWith(".jar"))
                    unzip(Files.newInputStream(jar), classesDir, n -> {
                        // META-INF entries of the jars are never written to classesDir.
                        if (n.startsWith("META-INF/")) return false;
                        String prev = owner.put(n, name);
                        // Only .class entries are reported. Any other repeated entry is simply
                        // overwritten by the later AAR.
                        if (prev != null && n.endsWith(".class")) duplicates.add(n + " (" + prev + ", " + name + ")");
                        return true;
                    });
            }
        }
        // Every AAR is extracted before this check fails. The message shows at most five
        // duplicates, each with both owners.
        if (!duplicates.isEmpty())
            throw new IllegalStateException(duplicates.size() + " classes are in more than one AAR, e.g. " + duplicates.subList(0, Math.min(5, duplicates.size())));
        return result;
    }

    /**
     * Directory entries and entries rejected by want are skipped, and parent folders are created
     * as needed. An entry whose normalized path falls outside dest, such as ../x, aborts with an
     * IOException. Closing the ZipInputStream also closes in.
     */
    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> want) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !want.test(e.getName())) continue;
                Path t = dest.resolve(e.getName()).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A missing file counts as 0 lines. IOException is rethrown unchecked so this can be called
     * inside the sort comparator.
     */
    static long lines(Path f) {
        try { return Files.exists(f) ? Files.readAllLines(f).size() : 0; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found in the raw text. \b stops a match inside a longer
        // word such as xpackage=.
        Matcher m = Pattern.compile("\\bpackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> list(Path d) throws IOException {
        // Returns only regular files directly inside d, sorted by path, so subfolders are ignored.
        try (Stream<Path> s = Files.list(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // Files.walk yields a folder before its contents, so each target folder exists before
        // files are copied into it. The toString in relativize lets from and to belong to
        // different file systems.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse path order deletes children before their parent, so each folder is empty when it
        // is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
    }
}
