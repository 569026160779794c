#!/bin/bash
# Makes R.java for the app and its AndroidX libraries, and the resource APK that Robolectric loads,
# with Debian's aapt; then points Robolectric at them (com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
res=() packages=()
for lib in tools/androidx/target/aar/*/; do
  [ -d "$lib/res" ] && res+=(-S "$lib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r target/classes/com/android/tools src/main/assets
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.samsung.android.service.airviewdictionary
PROPS
