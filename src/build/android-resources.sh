#!/usr/bin/env bash
# Prepares Android libraries and resources for compiling and for Robolectric:
#  1. unpacks every AAR listed in aars-main.txt / aars-test.txt (written by dependency:build-classpath);
#  2. copies each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs: target/test-classes);
#  3. runs aapt over the app's res/ plus every AAR's res/, writing the resource APK and R.java for the
#     app package and for every library package whose R.txt is not empty.
# usage: android-resources.sh <project.build.directory> <AndroidManifest.xml> <res dir> [assets dir]
set -euo pipefail
BUILD=$1; MANIFEST=$2; RES=$3; ASSETS=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$BUILD/android
GEN=$BUILD/generated-sources/aapt
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$OUT/aar" "$GEN"
mkdir -p "$OUT/aar" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$OUT/aars-main.txt")
mapfile -t ALL < <(split "$OUT/aars-test.txt")

unpack() { # $1 = aar file, $2 = classes destination; prints the unpacked dir
  local f=$1 dest=$2 d j
  d=$OUT/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest"
  done
  echo "$d"
}

SARGS=(-S "$RES")
PKGS=()
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
for f in "${MAIN[@]}"; do
  d=$(unpack "$f" "$BUILD/classes")
  if [ -d "$d/res" ]; then
    SARGS+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PKG" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
done
for f in "${ALL[@]}"; do
  case " ${MAIN[*]-} " in *" $f "*) continue;; esac
  unpack "$f" "$BUILD/test-classes" >/dev/null
done

rm -f "$BUILD/classes/module-info.class" "$BUILD/test-classes/module-info.class"

AARGS=(package -f -m --auto-add-overlay -M "$MANIFEST" "${SARGS[@]}" -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_")
[ -n "$ASSETS" ] && [ -d "$ASSETS" ] && AARGS+=(-A "$ASSETS")
[ ${#PKGS[@]} -gt 0 ] && AARGS+=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
echo "aapt ${AARGS[*]}" > "$OUT/aapt-command.txt"
"$AAPT" "${AARGS[@]}"
echo "android-resources: ${#MAIN[@]} AARs, R for $APP_PKG + ${#PKGS[@]} library packages -> $OUT/resources.ap_"
