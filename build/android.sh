#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path (test-only AARs
# on the test class path), makes R for every package the code imports with Debian's aapt from
# src/main/res and each AAR's res (packing src/main/assets), and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports, beside the manifest's own (com.tencent.rtmp.liteavsdk keeps its committed R).
PACKAGES=com.lorrilio.view:com.aldemex.framework:com.aldemex.libcore:com.aldemex.libui
# and the stand-ins' own R (their resources are in stubs/res)
PACKAGES=$PACKAGES:com.lehow.net:com.luck.picture.lib:org.jaaksi.pickerview
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # unzip exits 11 when a jar holds only META-INF
    unzip -qo "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" -A src/main/assets -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PACKAGES"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.aldemex.xsxt.xsj.gw
PROPS
