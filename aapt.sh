#!/bin/bash
# usage: aapt.sh <target dir>   (run by maven-antrun-plugin in generate-sources)
# 1) unzip each AAR copied by dependency:copy-dependencies into target/aar/<name>/
# 2) put every classes.jar (and libs/*.jar) content into target/classes
# 3) aapt2 (Debian): R.java for the app + every library package, and the resource APK for Robolectric
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")" && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
OUT_R="$T/generated-sources/r"; CLS="$T/classes"; FLAT="$T/flat"
mkdir -p "$OUT_R" "$CLS" "$T/aar" "$FLAT"
stamp="$T/aar/.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar-files" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$FLAT"/*.zip
  for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar); d="$T/aar/$n"; rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLS" -x 'META-INF/*'
    done
    # framework-res.apk is API 29: drop resource dirs for API 30+ (they name android:color/system_* etc.)
    [ -d "$d/res" ] && find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    [ -d "$d/res" ] && aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
  done
  touch "$stamp"
fi
overlays=(); pkgs=()
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  [ -f "$FLAT/$n.zip" ] && overlays+=(-R "$FLAT/$n.zip")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# R classes the code imports from packages that no AAR brings
pkgs+=(butterknife com.minovex.game.mobile com.minovex.settings com.minovex.purchase_v3 com.drarania.analyze
  com.pubmatic.sdk.common com.pubmatic.sdk.monitor com.pubmatic.sdk.openwrap.core com.pubmatic.sdk.rewardedad com.pubmatic.sdk.video)
# lStar (API 31, used by androidx.core >= 1.7 values) is missing from Debian's API-29 framework-res.apk:
# build a one-attr "android" package (id 0x01, same public id as the real framework) with aapt v1 -x and link against both.
FWX="$T/fw-extra"; mkdir -p "$FWX/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$FWX/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$FWX/res/values/attrs.xml"
aapt package -f -x -M "$FWX/AndroidManifest.xml" -S "$FWX/res" -F "$FWX/fw-extra.apk"
rm -f "$T/app-res.zip"; aapt2 compile --dir "$B/src/main/res" -o "$T/app-res.zip"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt2 link -o "$T/resources.ap_" -I "$FW" -I "$FWX/fw-extra.apk" --manifest "$B/src/main/AndroidManifest.xml" \
  --java "$OUT_R" --extra-packages "$extra" --auto-add-overlay --min-sdk-version 21 \
  --stable-ids "$B/src/main/stable-ids.txt" \
  $( [ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets" ) \
  "${overlays[@]}" -R "$T/app-res.zip"
