#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes.jar into target/classes (through target/aar-classes, which tools/build-list.py reads), and runs Debian's aapt over the app's and the AARs'
# resources to write R.java (the app's and, with --extra-packages, each library's) and the resource
# package that Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; A=$T/aars; R=$T/generated-sources/r
mkdir -p $T/classes $T/aar-classes $T/test-classes/com/android/tools $R
resdirs=(); pkgs=()
for aar in $A/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/aar-classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $T/aar-classes/. $T/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $R --extra-packages "$extra:com.braririx.ncm.muta" \
  -F $T/resources.ap_
rm -f $R/com/braririx/ncm/Manifest.java   # the committed src/main/java/com/braririx/ncm/Manifest.java stands
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.braririx.ncm
P
