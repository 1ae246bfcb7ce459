#!/usr/bin/env python3
"""Build step run by Maven at generate-sources.

Unpacks every AAR in target/aar (classes into target/classes, res and assets kept apart), fixes
the ids of the first commit's R$id tables in a public.xml, then runs Debian's aapt to make the
R classes of the app and of every AAR and the resources apk that Robolectric reads.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = sys.argv[1]
TARGET = "target"
SRC = "src/main"
# Every package whose R the code imports.
APP_PACKAGES = [
    "com.craftsmanautoassistant.android",
    "com.jalrirel.android.core",
    "com.jalrirel.two",
    "com.jalrirel.android.wearitems",
    "com.jalrirel.android.vehicle",
    "com.jalrirel.android.issueforecast",
    "com.jalrirel.android.emissionsprecheck",
    "com.jalrirel.android.findmechanic",
    "com.jalrirel.android.basepremium",
    "com.jalrirel.android.premiumsell",
    "com.jalrirel.android.pushnotifications",
]


def unpack_aars():
    res_dirs, packages = [], []
    assets = os.path.join(TARGET, "aar-assets")
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        out = os.path.join(TARGET, "aar-x", os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for name in z.namelist():
                            # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                            if not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", name):
                                z.extract(name, classes)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, "res")
        for values in glob.glob(os.path.join(res, "values*", "*.xml")):
            # aapt v1 refuses a format on a framework attribute that a styleable only reuses.
            text = open(values, encoding="utf-8").read()
            fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
            # nor does it know android:lStar (API 31), which core 1.6 lists in a styleable.
            fixed = fixed.replace('<attr name="android:lStar"/>', '')
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        if os.path.isdir(os.path.join(out, "assets")):
            shutil.copytree(os.path.join(out, "assets"), assets, dirs_exist_ok=True)
    return res_dirs, packages, assets


def fixed_ids():
    """public.xml giving every R.id of com/jalrirel/two/R$id.java its number."""
    table = open(os.path.join(SRC, "java/com/jalrirel/two/R$id.java"), encoding="utf-8").read()
    ids = re.findall(r"int (\w+) = (0x7f0a[0-9a-f]{4});", table)
    out = os.path.join(TARGET, "res-ids", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for name, value in ids:
            f.write(f'<item type="id" name="{name}"/>\n<public type="id" name="{name}" id="{value}"/>\n')
        f.write("</resources>\n")
    return os.path.dirname(out)


def main():
    res_dirs, packages, assets = unpack_aars()
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(assets, exist_ok=True)
    if os.path.isdir(os.path.join(SRC, "assets")):
        shutil.copytree(os.path.join(SRC, "assets"), assets, dirs_exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(SRC, "AndroidManifest.xml"), "-S", os.path.join(SRC, "res"),
               "-S", fixed_ids()]
    for res in res_dirs:
        command += ["-S", res]
    extra = [p for p in packages + APP_PACKAGES if p != APP_PACKAGES[0]]
    command += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "resources.ap_"),
                "-A", assets, "--extra-packages", ":".join(dict.fromkeys(extra))]
    subprocess.run(command, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={os.path.abspath(os.path.join(TARGET, 'resources.ap_'))}\n"
                f"android_merged_manifest={os.path.abspath(os.path.join(SRC, 'AndroidManifest.xml'))}\n"
                f"android_custom_package={APP_PACKAGES[0]}\n")


main()
