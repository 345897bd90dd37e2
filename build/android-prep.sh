#!/usr/bin/env bash
# Android side of the Maven build (exec-maven-plugin, generate-sources):
#  1. unpack every AAR into AARS_DIR/<name>/
#  2. unzip each AAR's classes.jar and libs/*.jar into CLASSES (test AARs: into TEST_AAR_CLASSES, which surefire adds)
#  3. aapt: R.java for the app package + every AAR package that has resources, and the resource apk
# usage: android-prep.sh BASEDIR AAR_FILES AAR_TEST_FILES AARS_DIR CLASSES TEST_AAR_CLASSES R_DIR RESOURCE_APK FRAMEWORK_RES
set -euo pipefail
base=$1 aarfiles=$2 aartestfiles=$3 aars=$4 classes=$5 testclasses=$6 rdir=$7 apk=$8 fw=$9
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # AAR_FILE_DIR CLASS_DEST
  local f n d
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d="$aars/$n"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ] || [ ! -f "$2/.unpacked-$n" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: jar had no META-INF to exclude
      done
      touch "$2/.unpacked-$n"
    fi
  done
}
unpack "$aarfiles" "$classes"
unpack "$aartestfiles" "$testclasses"

# aapt: app res first (it wins), then every main AAR's res/
args=(-S "$base/src/main/res")
pkgs=()
for f in "$aarfiles"/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  args+=(-S "$d/res"); pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$rdir"; mkdir -p "$rdir" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$rdir" \
  -F "$apk"
# the project has its own com.dormelor.paya.Manifest (permission names): aapt's copy would stand twice
rm -f "$rdir/com/dormelor/paya/Manifest.java"
echo "android-prep: $(ls "$aarfiles"/*.aar | wc -l) AARs; R for app + ${#pkgs[@]} library packages ($extra); $apk"
