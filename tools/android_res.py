#!/usr/bin/env python3
"""Compiles the app's and the libraries' resources with Debian's aapt, as the Android build would.

Run by Maven (generate-sources) from the project's root, after copy-dependencies has put the AARs in
target/android/aar (and robolectric's own AARs in target/android/aar-test). It
- unpacks each AAR, puts its classes (classes.jar, libs/*.jar) in target/classes (target/test-classes
  for the test AARs), so that kotlinc, javac and surefire see them;
- copies each library's res/ with the three patches aapt v1 needs, and declares every id named anywhere;
- runs aapt: R.java for the app and for every library package, and the resources apk;
- writes com/android/tools/test_config.properties, which Robolectric reads to find them.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
A = os.path.join(T, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for name in jars:
            tmp = os.path.join(A, "tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(name))
            with zipfile.ZipFile(tmp) as j:
                for e in j.namelist():
                    if e.endswith(".class") and not e.endswith("module-info.class"):
                        j.extract(e, dest)
            os.remove(tmp)


def fix_values(text):
    """aapt v1: <id name=".."/> is <item type="id" .../>; styleable android: attrs take no format; no duplicate attrs."""
    text = re.sub(r"<id(\s+name=\"[^\"]+\")\s*/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id(\s+name=\"[^\"]+\")\s*>\s*</id>", r'<item type="id"\1/>', text)

    def styleable(m):
        seen, out = set(), []
        for line in re.split(r"(?=<attr\b)", m.group(0)):
            a = re.match(r"<attr\b[^>]*?\bname=\"([^\"]+)\"", line)
            if a:
                if a.group(1) in seen and line.rstrip().endswith("/>"):
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith("android:"):
                    tag = re.match(r"<attr\b[^>]*>", line).group(0)
                    line = re.sub(r"\s+format=\"[^\"]*\"", "", tag, count=1) + line[len(tag):]
            out.append(line)
        return "".join(out)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)


def main():
    os.makedirs(A, exist_ok=True)
    stamp = os.path.join(A, "classes.done")
    aars = sorted(glob.glob(os.path.join(A, "aar", "*.aar")))
    test_aars = sorted(glob.glob(os.path.join(A, "aar-test", "*.aar")))
    if not os.path.exists(stamp):
        for aar in aars:
            unpack_classes(aar, os.path.join(T, "classes"))
        for aar in test_aars:
            unpack_classes(aar, os.path.join(T, "test-classes"))
        open(stamp, "w").close()

    apk = os.path.join(A, "resources.ap_")
    inputs = glob.glob(os.path.join(ROOT, "src", "main", "res", "**"), recursive=True) + glob.glob(os.path.join(ROOT, "src", "main", "assets", "*")) + [os.path.join(ROOT, "src", "main", "AndroidManifest.xml")]
    if os.path.exists(apk) and all(os.path.getmtime(f) < os.path.getmtime(apk) for f in inputs):
        return  # resources unchanged since the last run

    libres = os.path.join(A, "libres")
    shutil.rmtree(libres, ignore_errors=True)
    res_dirs, packages, ids = [], [], set()
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
            entries = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if not entries:
                continue
            out = os.path.join(libres, name)
            for n in entries:
                path = os.path.join(out, n[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(n)
                if n.endswith(".xml"):
                    text = data.decode("utf-8")
                    if "/values" in n:
                        text = fix_values(text)
                    data = text.encode("utf-8")
                with open(path, "wb") as f:
                    f.write(data)
            res_dirs.append(out)

    app_res = [os.path.join(ROOT, "src", "main", "res")]
    for d in app_res + res_dirs:
        for path in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
            text = open(path, encoding="utf-8").read()
            ids.update(re.findall(r"@\+?id/([A-Za-z0-9_.]+)", text))
    idres = os.path.join(A, "ids", "values")
    os.makedirs(idres, exist_ok=True)
    with open(os.path.join(idres, "all_ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = os.path.join(ROOT, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK]
    for d in app_res + [os.path.dirname(idres)] + res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--extra-packages", ":".join(sorted(set(packages))), "-F", apk]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)

    cfg = os.path.join(A, "test-config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(A, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                "android_custom_package=com.norrerio.beconnect\n")


if __name__ == "__main__":
    main()
