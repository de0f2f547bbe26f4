#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs and the apklib that target/libs holds, puts their
# classes into target/classes, makes R with Debian's aapt and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
for f in "$t"/libs/*.aar "$t"/libs/*.apklib; do
  d=${f%.*}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$t/classes"; fi
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages com.handmark.pulltorefresh.library:com.facebook.drawee:android.support.compat:android.support.coordinatorlayout
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=bravatec.example.com.kidsvideo\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
