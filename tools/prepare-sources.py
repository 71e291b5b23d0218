#!/usr/bin/env python3
"""Copies src/main/java into the build, less the files that README.md holds out of the build.
usage: prepare-sources.py <project root> <destination>
The README's section "## Held out of the build" lists them, one per line: - `path`: reason
(a path ending in / holds out a whole folder). With BUILD_ALL=1 in the environment nothing is held out."""
import os, re, shutil, sys
root, dest = sys.argv[1], sys.argv[2]
held, section = [], False
for line in [] if os.environ.get("BUILD_ALL") else open(os.path.join(root, "README.md"), encoding="utf-8"):
    if line.startswith("## "):
        section = line.strip() == "## Held out of the build"
    elif section:
        m = re.match(r"- `([^`]+)`", line)
        if m:
            held.append(m.group(1))
src = os.path.join(root, "src/main/java")
shutil.rmtree(dest, ignore_errors=True)
copied = 0
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if any(rel == h or (h.endswith("/") and rel.startswith(h)) for h in held):
            continue
        out = os.path.join(dest, os.path.relpath(os.path.join(d, f), src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copy2(os.path.join(d, f), out)
        copied += 1
print(f"prepare-sources: {copied} files built, {len(held)} entries held out")
