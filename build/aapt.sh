#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied into target/aar, puts their classes into
# target/classes, runs aapt over the app's and the libraries' resources (R.java for every package,
# target/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/generated-sources/apklib" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for archive in "$T"/aar/*.aar "$T"/aar/*.apklib; do
  [ -f "$archive" ] || continue
  name=$(basename "$archive")
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$archive" -d "$dir"
  case "$name" in
    # the apklib's libs/ holds an old support library that would overwrite support-v4 22.2.0
    *.apklib) jars=() ;;
    *) jars=("$dir"/classes.jar "$dir"/libs/*.jar) ;;
  esac
  for jar in "${jars[@]}"; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  case "$name" in
    *.apklib)
      # Only these two of the apklib's sources compile against the current platform.
      mkdir -p "$T/generated-sources/apklib/com/viewpagerindicator"
      cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$T/generated-sources/apklib/com/viewpagerindicator/"
      ;;
  esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
# The sources already hold com.vallerel.instab.Manifest.
rm -f "$T/generated-sources/r/com/vallerel/instab/Manifest.java"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.vallerel.instab
PROPS
