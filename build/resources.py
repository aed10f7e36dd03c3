#!/usr/bin/env python3
"""Compiles src/main/res with Debian's aapt into target/petin-resources.apk, each resource at the
number that R.java gives it, and tells Robolectric where the apk and the manifest are."""
import glob, os, re, shutil, subprocess, sys, xml.etree.ElementTree as ET

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(base, "src/main/res")
target = sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, "target")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
out_res, apk = os.path.join(target, "res"), os.path.join(target, "petin-resources.apk")
FILE_TYPES = {"anim", "layout", "menu", "raw", "drawable", "color", "xml"}
VALUE_TAGS = {"string": "string", "string-array": "array", "integer-array": "array", "array": "array",
              "style": "style", "dimen": "dimen", "color": "color", "drawable": "drawable",
              "attr": "attr", "integer": "integer", "bool": "bool"}

r_java = open(os.path.join(base, "src/main/java/com/example/petin/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", r_java, re.S):
    if block.group(1) != "styleable":
        for name, value in re.findall(r"int (\w+) = (\d+);", block.group(2)):
            ids[(block.group(1), name)] = int(value)

shutil.rmtree(out_res, ignore_errors=True)
shutil.copytree(res, out_res)
present = set()
for folder in os.listdir(out_res):
    kind = folder.split("-")[0]
    if kind in FILE_TYPES:
        present.update((kind, f.split(".")[0]) for f in os.listdir(os.path.join(out_res, folder)))
    for path in glob.glob(os.path.join(out_res, folder, "*.xml")) if kind == "values" else []:
        for el in ET.parse(path).getroot().iter():
            kind_of = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
            if kind_of and el.get("name"):
                present.add((kind_of, el.get("name").replace(".", "_")))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
lines += ['  <item type="id" name="%s"/>' % name for (kind, name) in ids if kind == "id"]
for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
    if kind == "id" or (kind, name) in present:
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
with open(os.path.join(out_res, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("\n".join(lines + ["</resources>", ""]))

command = ["aapt", "package", "-f", "-M", manifest, "-S", out_res, "-F", apk,
           "-I", "/usr/share/android-framework-res/framework-res.apk"]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    command += ["-A", os.path.join(base, "src/main/assets")]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n" % (apk, manifest))
