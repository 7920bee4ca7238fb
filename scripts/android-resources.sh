#!/usr/bin/env bash
# Unpacks each aar that Maven copied, puts its classes in target/classes, lets aapt make R and the
# resource package, and writes the test_config.properties that Robolectric reads.
# Usage: android-resources.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK
set -e
base=$1; build=$2; framework=$3
cd "$build"
mkdir -p classes gen test-classes/com/android/tools
res=(); pkgs=''
for f in aars/*.aar; do
  d=unpacked/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# Aars that only the tests use (Robolectric's) give their classes to the test classpath.
for f in test-aars/*.aar; do
  if [ ! -f "aars/$(basename "$f")" ]; then unzip -qo -d test-classes "$f" classes.jar && unzip -qo test-classes/classes.jar -d test-classes && rm test-classes/classes.jar; fi
done
aapt package -f -m --auto-add-overlay -J gen -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" --extra-packages "${pkgs#:}" -I "$framework" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.prirono.voicetranslatoryoruba\n' \
  "$build/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
