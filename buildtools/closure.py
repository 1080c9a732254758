#!/usr/bin/env python3
"""Dev-time helper (python3 buildtools/closure.py buildtools/android-roots.txt, then paste between the
android-deps markers of pom.xml): computes the Android dependency closure the way Gradle would (highest version wins),
fetching POMs/.module files with Maven, and prints <dependency> entries with exclusions *:*."""
import os, re, subprocess, sys, json, xml.etree.ElementTree as ET
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
lines = [l.split() for l in open(sys.argv[1]) if l.strip() and not l.startswith("#")]
roots = [l for l in lines if l[0] != "pin"]
pins = {(l[1], l[2]): l[3] for l in lines if l[0] == "pin"}
for a in sys.argv[2:]:
    if a.startswith("--pin="):
        g, ar, v = a[6:].split(":"); pins[(g, ar)] = v
def path(g, a, v, ext): return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in parts]
def fetch(items):
    items = [i for i in items if not os.path.exists(path(*i))]
    if not items: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{e}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g, a, v, e in items)
    open("/tmp/closure/pom.xml", "w").write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
    r = subprocess.run(["mvn", "-B", "-q", "-f", "/tmp/closure/pom.xml", "-fae", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"], capture_output=True, text=True)
    if r.returncode: print(r.stdout[-3000:], file=sys.stderr)
def resolve_prop(s, props):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    return s
def pominfo(g, a, v):
    t = ET.parse(path(g, a, v, "pom")).getroot()
    txt = open(path(g, a, v, "pom")).read()
    props = {"project.version": v, "project.groupId": g, "version": v}
    pr = t.find(NS + "properties")
    if pr is not None:
        for p in pr: props[p.tag.replace(NS, "")] = (p.text or "").strip()
    pk = t.find(NS + "packaging"); pk = pk.text.strip() if pk is not None else "jar"
    deps = []
    ds = t.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        f = lambda n: (d.find(NS + n).text.strip() if d.find(NS + n) is not None and d.find(NS + n).text else None)
        sc = f("scope") or "compile"
        if sc not in ("compile", "runtime") or f("optional") == "true": continue
        dv = resolve_prop(f("version") or "", props)
        deps.append((resolve_prop(f("groupId"), props), f("artifactId"), dv, f("type")))
    return pk, deps, "published-with-gradle-metadata" in txt
def moduleinfo(g, a, v):
    m = json.load(open(path(g, a, v, "module")))
    vs = m.get("variants", [])
    def score(x):
        at = x.get("attributes", {})
        if at.get("org.gradle.usage") != "java-runtime": return -1
        if at.get("org.gradle.category", "library") != "library": return -1
        s = 0
        if at.get("org.jetbrains.kotlin.platform.type") == "androidJvm": s += 3
        if at.get("org.jetbrains.kotlin.platform.type") == "jvm": s += 2
        if "release" in x["name"].lower(): s += 1
        if at.get("org.gradle.jvm.environment") == "android": s += 2
        if at.get("org.gradle.docstype") or at.get("org.gradle.libraryelements") == "sources": return -1
        return s
    best = max(vs, key=score)
    if "available-at" in best:
        aa = best["available-at"]; return ("redirect", (aa["group"], aa["module"], aa["version"]))
    deps = []
    for d in best.get("dependencies", []):
        ver = d.get("version", {})
        dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
        if dv: deps.append((d["group"], d["module"], dv, None))
    ext = None
    for fl in best.get("files", []):
        ext = fl["name"].rsplit(".", 1)[-1]
    return ("deps", deps, ext)
def norm(v):
    m = re.match(r"^\[([^,\]]+)\]$", v) or re.match(r"^\[([^,\]]+),\1\]$", v)
    if m: return m.group(1)
    m = re.match(r"^[\[(]([^,]*),([^\])]*)[\])]$", v)
    if m: return m.group(1) or m.group(2)
    return v
chosen, requested, info = {}, {}, {}
queue = [(g, a, v) for g, a, v in roots]
for (g, a), v in pins.items(): chosen[(g, a)] = v
while True:
    changed = False
    for g, a, v in queue:
        v = norm(v)
        if (g, a) in pins: v = pins[(g, a)]
        requested.setdefault((g, a), set()).add(v)
        if (g, a) not in chosen or vkey(v) > vkey(chosen[(g, a)]):
            chosen[(g, a)] = v; changed = True
    queue = []
    todo = [(g, a, v) for (g, a), v in chosen.items() if (g, a, v) not in info]
    if not todo: break
    fetch([(g, a, v, "pom") for g, a, v in todo])
    mods = []
    for g, a, v in todo:
        if not os.path.exists(path(g, a, v, "pom")):
            print(f"MISSING pom {g}:{a}:{v}", file=sys.stderr); info[(g, a, v)] = ("jar", []); continue
        pk, deps, gm = pominfo(g, a, v)
        if gm: mods.append((g, a, v))
        info[(g, a, v)] = (pk, deps)
    fetch([(g, a, v, "module") for g, a, v in mods])
    for g, a, v in mods:
        if not os.path.exists(path(g, a, v, "module")): continue
        r = moduleinfo(g, a, v)
        if r[0] == "redirect":
            rg, ra, rv = r[1]
            info[(g, a, v)] = ("redirect:" + f"{rg}:{ra}:{rv}", [(rg, ra, rv, None)])
        else:
            pk, _ = info[(g, a, v)]
            info[(g, a, v)] = (r[2] or pk, r[1])
    for key in todo:
        queue += [(dg, da, dv) for dg, da, dv, _ in info[key][1] if dv]
out = []
for (g, a), v in sorted(chosen.items()):
    pk, deps = info[(g, a, v)]
    if pk.startswith("redirect:"): continue  # the variant itself is listed
    typ = "aar" if pk == "aar" else "jar"
    if pk in ("pom", "bom"): continue
    other = sorted(requested[(g, a)] - {v}, key=vkey)
    note = f" <!-- also asked: {', '.join(other)} -->" if other else ""
    out.append(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>" + (f"<type>{typ}</type>" if typ != "jar" else "") + f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>{note}")
print("\n".join(out))
