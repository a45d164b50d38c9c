#!/usr/bin/env bash
# Android resources for the Maven build: unzips the aars that Maven copied to target/deps,
# patches the copies for Debian's aapt (see ../shared/BUILD.md), then makes R for the app and
# every library, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
if [ ! -f $t/aars/.done ]; then
  for a in $t/deps/*.aar; do
    n=$(basename "$a" .aar)
    mkdir -p $t/aars/$n && unzip -qo "$a" -d $t/aars/$n
  done
  find $t/aars -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find $t/aars -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  touch $t/aars/.done
fi
res=() pkgs=()
for d in $t/aars/*; do
  [ -n "$(ls -A $d/res 2>/dev/null)" ] && res+=(-S $d/res)
  [ -f $d/AndroidManifest.xml ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --custom-package com.calrelia.smartwatchshopping \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
