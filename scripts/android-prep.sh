#!/usr/bin/env bash
# Called by Maven (generate-sources). Usage: scripts/android-prep.sh <project basedir>
#  - unpacks the AARs copied by maven-dependency-plugin (target/aars/{main,test}/*.aar)
#  - classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/aar-test-classes
#  - aapt: R.java for the app and every AAR package, resources apk (with assets) for Robolectric
#  - writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.mivorio.dev660523.app791842
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: run scripts/install-tools.sh" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: run scripts/install-tools.sh" >&2; exit 1; }

shopt -s nullglob
unpack() { # <dir with *.aar> <classes dest>
  local aar d j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # exit 11 = nothing left after -x (support-v4's classes.jar holds only META-INF)
      unzip -qq -o "$j" -d "$2" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]
    done
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/aar-test-classes"

res=(-S "$BASE/src/main/res")           # app first: leftmost -S wins, AAR res are overlays
pkgs=()
for d in "$T"/aars/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# keys verified in robolectric-4.18.1.jar: org/robolectric/internal/DefaultManifestFactory
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: R.java for $APP_PKG and $extra"
