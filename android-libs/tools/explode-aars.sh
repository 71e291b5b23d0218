#!/usr/bin/env bash
# unzip every AAR in target/aar-files into target/aar/<name>/ and explode classes.jar + libs/*.jar into target/classes
set -euo pipefail
T=$1; mkdir -p "$T/classes" "$T/aar"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d"; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$T/classes" 2>/dev/null
  done
done
echo "explode-aars: $(ls "$T/aar" | wc -l) aars"
