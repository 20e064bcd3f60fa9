#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Unpacks every AAR of the dependency tree (lists written at initialize by
   dependency:build-classpath): classes.jar and libs/*.jar go into target/classes
   (test-only AARs into target/test-classes); res/ is copied, with the fixes that
   Debian's aapt 1 needs, for the resource link.
2. Links src/main/res with the AARs' resources against the framework of
   android-framework-res: R.java for com.renvolia.templateapp, an R for every
   library package (from its R.txt, with the linked ids), and target/resources.ap_.
3. Writes com/android/tools/test_config.properties for Robolectric.
4. Copies src/main/java into target/src, less the files listed in build/out.txt
   (the files that do not compile yet; the README says why).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
PKG = 'com.renvolia.templateapp'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def read_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.startswith('META-INF/') and not n.startswith('META-INF/services/') \
                    and not n.endswith('.kotlin_module'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(n) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def fix_res(src, dst):
    """aapt2-era resources made readable by aapt 1."""
    for base, _, files in os.walk(src):
        rel = os.path.relpath(base, src)
        values = os.path.basename(base).startswith('values')
        for f in files:
            s, d = os.path.join(base, f), os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            if values:
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, 'w', encoding='utf-8').write(text)


def unpack(aars, classes_dir):
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, 'aar', name)
        stamp = os.path.join(dest, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            if os.path.isdir(os.path.join(dest, 'res')):
                fix_res(os.path.join(dest, 'res'), os.path.join(dest, 'res-fixed'))
            open(stamp, 'w').close()
        libdir = os.path.join(dest, 'libs')
        jars = [os.path.join(dest, 'classes.jar')]
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                unzip_jar(jar, classes_dir)
        libs.append(dest)
    return libs


def package_of(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1)


def parse_symbols(path):
    """R.txt lines: '<java type> <res type> <name> <value>'."""
    out = []
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            out.append(parts)
    return out


def write_r(package, symbols, r_dir):
    types = {}
    for jtype, rtype, name, value in symbols:
        types.setdefault(rtype, []).append((jtype, name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(types):
        lines.append('  public static final class %s {' % rtype)
        for jtype, name, value in types[rtype]:
            lines.append('    public static %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(r_dir, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def link(libs):
    r_dir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    sym_dir = os.path.join(T, 'symbols')
    os.makedirs(sym_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src/main/res')]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res-fixed')):
            cmd += ['-S', os.path.join(lib, 'res-fixed')]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', r_dir, '--output-text-symbols', sym_dir, '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    linked = {}
    for jtype, rtype, name, value in parse_symbols(os.path.join(sym_dir, 'R.txt')):
        linked[(rtype, name)] = (jtype, value)
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        package = package_of(lib)
        if package == PKG:
            continue
        symbols = [(linked[(r, n)][0], r, n, linked[(r, n)][1])
                   for _, r, n, _ in parse_symbols(rtxt) if (r, n) in linked]
        write_r(package, symbols, r_dir)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src/main/assets'))
        f.write('android_custom_package=%s\n' % PKG)


def copy_sources():
    src = os.path.join(ROOT, 'src/main/java')
    out = os.path.join(T, 'src')
    excluded = set()
    listed = os.path.join(ROOT, 'build/out.txt')
    if os.path.exists(listed):
        for line in open(listed):
            line = line.split('#')[0].strip()
            if line:
                excluded.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for base, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), src)
            if rel in excluded or '.2.' in f:
                continue
            d = os.path.join(out, rel)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copyfile(os.path.join(base, f), d)


def main():
    main_aars = read_list('aars-main.txt')
    test_only = [a for a in read_list('aars-test.txt') if a not in main_aars]
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    libs = unpack(main_aars, os.path.join(T, 'classes'))
    libs += unpack(test_only, os.path.join(T, 'test-classes'))
    link(libs)
    test_config()
    copy_sources()


if __name__ == '__main__':
    sys.exit(main())
