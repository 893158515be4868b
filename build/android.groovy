// Android build steps for plain Maven, run by gmavenplus in generate-sources:
//  1. the sources: src/main/java less the files on build/left-out.txt, plus stubs/, linked into target/src;
//  2. every AAR dependency: unpacked, its classes.jar (and libs/*.jar) put on the class path;
//  3. resources: src/main/res with the AARs' res, compiled and linked by aapt2 into target/aapt/resources.ap_;
//  4. R classes from aapt's R.txt, for the app, for every library package and for the app's own packages;
//  5. Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.nio.file.Paths
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def appPackage = 'cz.obrirel.torvelor'
def log = { String s -> println "[android] " + s }

// ---- 1. sources ---------------------------------------------------------------------------------------------------
def javaRoot = new File(base, 'src/main/java')
def leftOut = []
new File(base, 'build/left-out.txt').eachLine { line ->
    def p = line.replaceAll(/#.*/, '').trim()
    if (p) leftOut << p.replaceAll(/\/+$/, '')
}
def srcOut = new File(target, 'src')
srcOut.deleteDir(); srcOut.mkdirs()
int kept = 0, dropped = 0
def isLeftOut = { String rel -> leftOut.any { rel == it || rel.startsWith(it + '/') } }
javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaRoot.toPath().relativize(f.toPath()).toString()
    if (!(rel.endsWith('.kt') || rel.endsWith('.java'))) return
    if (isLeftOut(rel)) { dropped++; return }
    def to = new File(srcOut, 'main/' + rel)
    to.parentFile.mkdirs()
    Files.createSymbolicLink(to.toPath(), f.toPath())
    kept++
}
log "sources: ${kept} in the build, ${dropped} on build/left-out.txt"
project.compileSourceRoots.clear()
project.addCompileSourceRoot(new File(srcOut, 'main').path)
// tests: entries 'test:<path under src/test/java>' keep a test out while what it tests is out
def testRoot = new File(base, 'src/test/java')
if (testRoot.isDirectory()) {
    testRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = testRoot.toPath().relativize(f.toPath()).toString()
        if (isLeftOut('test:' + rel)) return
        def to = new File(srcOut, 'test/' + rel)
        to.parentFile.mkdirs()
        Files.createSymbolicLink(to.toPath(), f.toPath())
    }
    project.testCompileSourceRoots.clear()
    project.addTestCompileSourceRoot(new File(srcOut, 'test').path)
}
if (new File(base, 'stubs').isDirectory()) project.addCompileSourceRoot(new File(base, 'stubs').path)

// ---- 2. AARs ------------------------------------------------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true; jarHandler.language = 'java'; jarHandler.extension = 'jar'
def aarDir = new File(target, 'aar')
def libs = []   // [dir, package, scope]
for (a in new ArrayList(project.artifacts)) {
    if (a.type != 'aar') continue
    def dir = new File(aarDir, "${a.groupId}__${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
        zip.close()
        stamp.text = 'ok'
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {   // an AAR with no classes: an empty jar keeps the class path valid
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    libs << [dir: dir, pkg: pkg, scope: a.scope, name: dir.name]
}
log "AARs: ${libs.size()}"

// ---- 3. resources -------------------------------------------------------------------------------------------------
def fwApk = '/usr/share/android-framework-res/framework-res.apk'
def aaptDir = new File(target, 'aapt')
aaptDir.mkdirs()
def run = { List cmd ->
    def pb = new ProcessBuilder(cmd.collect { it.toString() })
    pb.redirectErrorStream(true)
    def p = pb.start()
    def text = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("failed: ${cmd.join(' ')}\n${text}")
    text
}
// names the API-29 framework holds (type/name), to drop what aapt v1 can't link
def fwFile = new File(aaptDir, 'framework-names.txt')
if (!fwFile.exists()) {
    def names = new TreeSet()
    run(['aapt', 'dump', 'resources', fwApk]).eachLine { l ->
        def m = l =~ /spec resource 0x[0-9a-f]+ android:([a-z]+\/[A-Za-z0-9_.]+)/
        if (m.find()) names << m.group(1)
    }
    fwFile.text = names.join('\n')
}
def fw = new HashSet(fwFile.readLines())
def knownAttr = { String n -> fw.contains('attr/' + n) }
def knownRef = { String type, String n -> fw.contains(type + '/' + n) }

def resCopies = new File(aaptDir, 'res')
def filterValues = { String s, Map macros ->
    s = s.replaceAll(/(?s)<macro\s+name="[^"]+"[^>]*>.*?<\/macro>/, '')
    s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
    s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    s = s.replaceAll(/<dimen\s+name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
    // <attr name="android:X" .../> in styleables: drop unknown ones, keep known ones as plain references
    s = s.replaceAll(/(?s)<attr\s+(?:format="[^"]*"\s+)?name="android:([A-Za-z0-9_]+)"[^>]*?(\/>|>.*?<\/attr>)/) { all, n, rest -> knownAttr(n) ? "<attr name=\"android:${n}\"/>" : '' }
    s = s.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(\/>|>.*?<\/item>)/) { all, n, rest -> knownAttr(n) ? all : '' }
    // items whose values refer to framework names API 29 lacks
    s = s.replaceAll(/(?s)<item\b[^>]*>[^<]*[@?]android:(?:([a-z]+)\/)?([A-Za-z0-9_.]+)[^<]*<\/item>/) { all, t, n ->
        knownRef(t ?: 'attr', n) ? all : '' }
    s
}
def filterXml = { String s, Map macros ->
    s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
    s = s.replaceAll(/\sandroid:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> knownAttr(n) ? all : '' }
    s = s.replaceAll(/="[@?]android:(?:([a-z]+)\/)?([A-Za-z0-9_.]+)"/) { all, t, n -> knownRef(t ?: 'attr', n) ? all : '=""' }
    s.replace('"@id/', '"@+id/')
}
def resDirs = []
for (lib in libs) {
    def res = new File(lib.dir, 'res')
    if (lib.scope == 'test' || !res.isDirectory() || res.list().length == 0) continue
    def copy = new File(resCopies, lib.name)
    def stamp = new File(resCopies, lib.name + '.filtered')
    if (!stamp.exists()) {
        copy.deleteDir(); copy.mkdirs()
        def macros = [:]
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                (f.text =~ /(?s)<macro\s+name="([^"]+)"[^>]*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
            }
        }
        res.eachDir { d ->
            def v = d.name =~ /-v(\d+)/
            if (v.find() && (v.group(1) as int) > 29) return
            def to = new File(copy, d.name); to.mkdirs()
            d.eachFile { f ->
                def out = new File(to, f.name)
                if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), out.toPath()); return }
                out.text = d.name.startsWith('values') ? filterValues(f.text, macros) : filterXml(f.text, macros)
            }
        }
        stamp.text = 'ok'
    }
    resDirs << copy
}

def manifest = new File(base, 'src/main/AndroidManifest.xml')
def ownRes = new File(base, 'src/main/res')
def gen = new File(target, 'generated-sources/r')
// The R classes of the first commit keep their numbers: aapt2's --stable-ids gives their names the same ids.
def givenR = ['cz/obrirel/exo2/R.java', 'cz/obrirel/ads/ui/R.java', 'cz/obrirel/ads/R.java', 'coil/base/R.java']
def givenRPackages = givenR.collect { it.replace('/R.java', '').replace('/', '.') } as Set
def stableIds = new StringBuilder()
givenR.each { path ->
    def f = new File(javaRoot, path)
    if (!f.exists()) return
    def type = null
    f.eachLine { l ->
        def c = l =~ /class (\w+) \{/
        if (c.find()) { type = c.group(1); return }
        def v = l =~ /int (\w+) = (\d+);/
        def found = v.find()
        if (!found) { v = l =~ /^\s+(\w+) = (\d+);/; found = v.find() }
        if (found && type != 'styleable') {
            stableIds << "${appPackage}:${type}/${v.group(1)} = 0x${Long.toHexString(v.group(2) as long)}\n"
        }
    }
}
def idsFile = new File(aaptDir, 'stable-ids.txt')
idsFile.text = stableIds.toString()
// aapt2: each library's res compiled once (cached), the app's res on every build, linked with the app's last (it wins)
def flatDir = new File(aaptDir, 'flat')
flatDir.mkdirs()
def flats = []
resDirs.each { dir ->
    def flat = new File(flatDir, dir.name + '.zip')
    if (!flat.exists()) run(['aapt2', 'compile', '--dir', dir, '-o', flat])
    flats << flat
}
if (ownRes.isDirectory()) {
    def own = new File(flatDir, 'app-res.zip')
    own.delete()
    run(['aapt2', 'compile', '--dir', ownRes, '-o', own])
    flats << own
}
def cmd = ['aapt2', 'link', '-o', new File(aaptDir, 'resources.ap_'), '-I', fwApk, '--manifest', manifest,
           '--output-text-symbols', new File(aaptDir, 'R.txt'), '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '21', '--target-sdk-version', '29', '--custom-package', appPackage,
           '--stable-ids', idsFile]
flats.each { cmd += ['-R', it] }
new File(aaptDir, 'aapt-cmd.txt').text = cmd.join(' ')
run(cmd)
def symbols = { File rtxt ->
    def m = [:]   // "type name" -> line
    rtxt.eachLine { l -> def p = l.split(' ', 4); if (p.length == 4) m[p[1] + ' ' + p[2]] = l }
    m
}

// ---- 4. R classes -------------------------------------------------------------------------------------------------
gen.deleteDir(); gen.mkdirs()
def table = symbols(new File(aaptDir, 'R.txt'))
def byType = new TreeMap()
table.each { k, line -> byType.computeIfAbsent(line.split(' ', 4)[1]) { [] } << line }
def field = { String line ->
    def p = line.split(' ', 4)
    p[0] == 'int[]' ? "    public static final int[] ${p[2]} = ${p[3]};" : "    public static final int ${p[2]} = ${p[3]};"
}
def writeR = { String pkg, Map<String, List<String>> types, boolean open ->
    def sb = new StringBuilder("package ${pkg};\n\n/** Generated from aapt's R.txt by build/android.groovy. */\npublic final class R {\n")
    types.each { t, lines ->
        sb << "  public static ${open ? '' : 'final '}class ${t} {\n"
        lines.each { sb << '  ' << field(it) << '\n' }
        sb << "  }\n"
    }
    sb << "}\n"
    def out = new File(gen, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs(); out.text = sb.toString()
}
// the app's R holds every symbol; its classes are open so that the own packages' R classes share them
writeR(appPackage, byType, true)
// the app's own packages (modules of the original project) see the same table
def ownPackages = ['cz.obrirel.cns', 'cz.obrirel.common', 'cz.obrirel.auth', 'cz.obrirel.feedback', 'cz.obrirel.gallery',
                   'cz.obrirel.cmp', 'cz.obrirel.killswitch', 'cz.obrirel.about', 'cz.obrirel.stats', 'cz.obrirel.error', 'cz.obrirel.spl']
ownPackages.each { pkg ->
    if (givenRPackages.contains(pkg)) return
    def sb = new StringBuilder("package ${pkg};\n\n/** Generated by build/android.groovy: the app's resource table under this package. */\npublic final class R {\n")
    byType.keySet().each { t -> sb << "  public static final class ${t} extends ${appPackage}.R.${t} {}\n" }
    sb << "}\n"
    def out = new File(gen, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs(); out.text = sb.toString()
}
// each library package gets the symbols of its own R.txt, with the app's ids
def done = new HashSet(givenRPackages + ownPackages + [appPackage])
libs.each { lib ->
    def rtxt = new File(lib.dir, 'R.txt')
    if (lib.pkg == null || !rtxt.exists() || rtxt.length() == 0 || !done.add(lib.pkg)) return
    def types = new TreeMap()
    rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 3) return
        def have = table[p[1] + ' ' + p[2]]
        if (have != null) types.computeIfAbsent(p[1]) { [] } << have
    }
    // styleable children of framework attrs that API 29 lacks (e.g. android:lStar): put them back with the library's ids
    // and renumber the children (R.txt lists each styleable's children right after its array)
    def groups = [:]
    def current = null
    rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 4 || p[1] != 'styleable') return
        if (p[0] == 'int[]') { current = p[2]; groups[current] = [array: l, children: []] }
        else if (current != null && p[2].startsWith(current + '_')) groups[current].children << l
    }
    groups.each { name, g ->
        def appArr = table['styleable ' + name]
        if (appArr == null) return
        def missing = g.children.findAll { !table.containsKey('styleable ' + it.split(' ', 4)[2]) }
        if (missing.isEmpty()) return
        def appIds = (appArr.split(' ', 4)[3] =~ /0x[0-9a-f]+/).collect { Long.decode(it) }
        def libIds = (g.array.split(' ', 4)[3] =~ /0x[0-9a-f]+/).collect { Long.decode(it) }
        def idOf = [:]
        g.children.each { c ->
            def p = c.split(' ', 4)
            def have = table['styleable ' + p[2]]
            idOf[p[2]] = have != null ? appIds[have.split(' ', 4)[3] as int] : libIds[p[3] as int]
        }
        def ids = (appIds + idOf.values()).unique().sort()
        def list = types['styleable']
        def names = idOf.keySet() + [name]
        list.removeAll { names.contains(it.split(' ', 4)[2]) }
        list << "int[] styleable ${name} { ${ids.collect { '0x' + Long.toHexString(it) }.join(', ')} }".toString()
        idOf.each { n, id -> list << "int styleable ${n} ${ids.indexOf(id)}".toString() }
    }
    types.each { t, lines -> lines.sort() }
    writeR(lib.pkg, types, false)
}
project.addCompileSourceRoot(gen.path)

// ---- 5. Robolectric -----------------------------------------------------------------------------------------------
def cfg = new File(target, 'generated-test-resources/robolectric')
new File(cfg, 'com/android/tools').mkdirs()
new File(cfg, 'com/android/tools/test_config.properties').text =
        "android_resource_apk=${new File(aaptDir, 'resources.ap_').absolutePath}\n" +
        "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=${appPackage}\n"
def res = new org.apache.maven.model.Resource(); res.directory = cfg.path
project.addTestResource(res)
log "resources: ${resDirs.size()} library res dirs, R for ${done.size()} packages"
