#!/usr/bin/env bash
# usage: android-res.sh <project root> <app target dir> <android-libs target dir>
# 1) link app res + every AAR's res with Debian aapt against a framework package, generate R.java for
#    the app package and every library package, and a resource apk for Robolectric
# 2) write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; T=$2; LIBS_T=$3
AAR=$LIBS_T/aar; CLS=$T/classes; GEN=$T/generated-sources/r
# aapt -I: framework resources of API 34 taken from Robolectric's android-all 14 jar (resources.arsc +
# AndroidManifest.xml); Debian's framework-res.apk (API 29) lacks android:lStar, @android:color/system_*, ...
# android-all 15's resources.arsc uses an encoding that aapt1 cannot read.
FRAMEWORK=${FRAMEWORK_RES:-$T/framework/framework-34.apk}
if [ ! -f "$FRAMEWORK" ]; then
  rm -rf "$T/framework/x"; mkdir -p "$T/framework/x"
  unzip -qo "$T"/framework/android-all-14-*.jar resources.arsc AndroidManifest.xml -d "$T/framework/x"
  (cd "$T/framework/x" && zip -q -0 "$FRAMEWORK" resources.arsc AndroidManifest.xml)
fi
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$CLS" "$GEN"
# resource dirs of libraries, with their package names (from each AAR's AndroidManifest.xml)
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in "$AAR"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fixed=$T/aar-res/$(basename "$d")
  python3 "$BASE/tools/fix-aar-res.py" "$d/res" "$fixed" "$BASE/tools/drop-attrs.txt"
  RES_ARGS+=(-S "$fixed"); PKGS+=("$pkg")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" de.pellevio.loglib | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" ${AAPT_EXTRA:-} 2>&1 | tee "$T/aapt.log"
[ "${PIPESTATUS[0]}" = 0 ] || { echo "aapt failed"; exit 1; }
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
echo "android-res: $(ls "$AAR" | wc -l) aars, $(echo "$EXTRA" | tr : '\n' | wc -l) extra packages"
