#!/bin/sh
# Runs in generate-sources, after dependency:copy-dependencies copied every AAR (incl. transitive, test scope) to target/aar/.
# 1) merges each AAR's classes.jar (+ libs/*.jar) into target/aar-classes (for kotlinc) and target/classes (javac, surefire)
# 2) runs Debian's aapt over app res + every AAR res -> R.java for the app and every library package, plus a resource apk
# 3) writes com/android/tools/test_config.properties for Robolectric
set -e
B=$(cd "$(dirname "$0")" && pwd); T="${1:-$B/target}"; A="$T/android"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S $B/src/main/res"; PKGS=""
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/aar-classes"
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=../> and format="" on android: attrs inside declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    RES="$RES -S $d/res"
  fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# aapt v1 cannot resolve forward @id/ references (aapt2 can): pre-declare every id used anywhere, as lowest-priority overlay
mkdir -p "$A/ids/values"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_]+' $(echo "$RES" | sed 's/-S //g') | sed -E 's/.*id\///' | sort -u |
  sed 's/.*/<item type="id" name="&"\/>/'; echo '</resources>'; } > "$A/ids/values/ids.xml"
RES="$RES -S $A/ids"
cp -r "$T/aar-classes/." "$T/classes/"
PKGS=$(echo "$PKGS" | tr ':' '\n' | sed '/^$/d' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" $RES -A "$B/src/main/assets" \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$A/resources.ap_"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$A/resources.ap_
android_custom_package=$PKG
P
