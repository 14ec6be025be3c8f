#!/bin/sh
# Builds every part's res/ and assets/ with Debian's aapt: R classes for each R package the code
# imports, target/resources.ap_, and the Robolectric test config that points at them.
# Usage: aapt.sh ROOT TARGET
set -e
root=$(cd "$1" && pwd)
out=$2
mkdir -p "$out/generated-sources/r" "$out/assets" "$out/test-config/com/android/tools"
for a in "$root"/0*/src/main/assets "$root"/stubs/src/main/assets; do
  [ -d "$a" ] && cp -r "$a"/. "$out/assets/"
done
set --
for r in "$root"/0*/src/main/res "$root"/stubs/src/main/res; do
  [ -d "$r" ] && set -- "$@" -S "$r"
done
packages=com.huawei.bocar:com.huawei.it.iadmin.traveldiscovery:com.huawei.ichannel.plugin\
:com.huawei.it.iadmin.restaurantbundle:com.huawei.it.iadmin.complainbundle:com.huawei.it.iadmin.assets\
:com.huawei.it.iadmin.travelapply:com.huawei.it.iadmin.airticketapply:com.huawei.it.iadmin.caruse\
:com.huawei.it.iadmin.util:com.huawei.it.iadmin.midl:com.huawei.mjet:com.huawei.s00308600.asfactory
manifest="$root/002_com/src/main/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$manifest" "$@" -A "$out/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$packages"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.huawei.it.iadmin
PROPS
# A tiny real APK per bundle the MAM stand-in serves (P002bHandlers: bundleByName/<alias>/0), on the
# classpath as bundles/<alias>.apk: the package the runtime knows the bundle by (CheckVersion), the
# versionCode/versionName of the bundle's seed record (stubs/data/p009.json, buildCode/version).
mkdir -p "$out/bundle" "$out/test-config/bundles"
for b in bookcarbundle:com.huawei.common.bocar.plugin DiscoveryBundle:com.huawei.common.traveldiscovery \
    restaurantbundle:com.huawei.it.iadmin.restaurantbundle complainbundle:com.huawei.it.iadmin.complainbundle \
    AssetsBundle:com.huawei.it.iadmin.assets TravelApplyBundle:com.huawei.common.mytravel \
    AirTicketApplyBundle:com.huawei.it.iadmin.airticketapply CarUseBundle:com.huawei.it.iadmin.caruse; do
  rec=$(grep "\"bundleName\": \"${b%%:*}\"" "$root/stubs/data/p009.json") || continue
  echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"${b#*:}\"" \
    "android:versionCode=\"$(echo "$rec" | sed 's/.*"buildCode": *"\([^"]*\)".*/\1/')\"" \
    "android:versionName=\"$(echo "$rec" | sed 's/.*"version": *"\([^"]*\)".*/\1/')\"/>" > "$out/bundle/AndroidManifest.xml"
  aapt package -f -M "$out/bundle/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/test-config/bundles/${b%%:*}.apk"
done
