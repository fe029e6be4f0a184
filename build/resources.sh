#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars, compiles their resources and the app's with
# Debian's aapt2, links them into R classes and a resource APK, and tells Robolectric where they are.
set -euo pipefail
base=$1 target=$2
aars=$target/aars unpacked=$target/aar res=$target/res-compiled r=$target/generated-sources/r
mkdir -p "$unpacked" "$res" "$r" "$target/classes" "$target/aar-classes"
packages=() zips=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qqo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    unzip -qqo "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$res/$name.zip
    [ -f "$zip" ] && [ "$zip" -nt "$dir" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    zips+=(-R "$zip")
  fi
done
app=$res/app.zip
rm -f "$app"
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$app"
  zips+=(-R "$app")
fi
# R packages the code imports besides the app's own
packages+=(app.pay paylib payres)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
stable=()
[ -f "$base/build/stable-ids.txt" ] && stable=(--stable-ids "$base/build/stable-ids.txt")
rm -rf "$r"; mkdir -p "$r"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${zips[@]}" "${assets[@]}" "${stable[@]}" --java "$r" --extra-packages "$extra" \
  -o "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
