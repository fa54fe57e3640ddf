#!/usr/bin/env python3
"""Android build step for Maven (no Gradle, no SDK): unpacks the AARs that maven-dependency-plugin copied into
target/aars, puts their classes on the class paths, and runs Debian's aapt over the app's and the libraries'
resources, giving R.java for every package and target/resources.ap_, which Robolectric reads."""
import os, re, sys, glob, shutil, zipfile, subprocess

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir, res_root):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if not member.endswith("/") and member != "META-INF/MANIFEST.MF":
                            jar.extract(member, classes_dir)
            elif entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt"):
                z.extract(entry, out)
    return out


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def clean_res(res):
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", fixed)
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)


def main():
    stamp = os.path.join(target, "aars", ".unpacked")
    res_root = os.path.join(target, "aar-res")
    main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in main_names]
    listed = "\n".join(os.path.basename(a) for a in main_aars + test_aars)
    if not os.path.exists(stamp) or open(stamp).read() != listed \
            or not os.path.isdir(os.path.join(target, "classes", "androidx")):
        shutil.rmtree(res_root, ignore_errors=True)
        for aar in main_aars:
            unpack(aar, os.path.join(target, "classes"), res_root)
        for aar in test_aars:
            unpack(aar, os.path.join(target, "test-classes"), os.path.join(target, "aar-res-test"))
        for d in glob.glob(os.path.join(res_root, "*", "res")):
            clean_res(d)
        open(stamp, "w").write(listed)
    res_dirs, packages = [], []
    for lib in sorted(glob.glob(os.path.join(res_root, "*"))):
        manifest = os.path.join(lib, "AndroidManifest.xml")
        has_res = os.path.isdir(os.path.join(lib, "res")) and os.listdir(os.path.join(lib, "res"))
        has_r = os.path.exists(os.path.join(lib, "R.txt")) and os.path.getsize(os.path.join(lib, "R.txt")) > 0
        if has_res:
            res_dirs += ["-S", os.path.join(lib, "res")]
        if (has_res or has_r) and os.path.exists(manifest):
            packages.append(package_of(manifest))
    packages += ["plugin.facebook"]
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-J", gen,
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(target, "resources.ap_"), "-S", os.path.join(base, "src", "main", "res"),
           "-A", os.path.join(base, "src", "main", "assets")] + res_dirs + \
          ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    # androidx.core reads ColorStateListItem_android_lStar, an attribute framework-res (API 29) lacks:
    # point it at the library's own lStar.
    for r_java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r_java, encoding="utf-8").read()
        m = re.search(r"public static final int ColorStateListItem_lStar=(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar=%s;" % m.group(1))
            open(r_java, "w", encoding="utf-8").write(text)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=com.norlador.drawnguess\n")


main()
