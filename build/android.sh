#!/bin/bash
# Android part of the Maven build (called by pom.xml at generate-sources with the build directory):
# unpacks the AARs onto the class path, makes R with Debian's aapt, writes Robolectric's test config,
# the hosts file and the certificate that the test servers on this machine use.
set -euo pipefail
T="$1"
IP="${2:-127.0.0.1}"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
X="$T/aar-x"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  d="$X/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null; done
    if [ -d "$d/res" ]; then
      # Debian's aapt (framework API 29) refuses <id name="x"/> and android:lStar
      find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
    fi
    touch "$d/.done"
  fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$pkg" != "androidx.cardview" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$pkg")
  fi
done
PKGS+=(com.belratix.newssdk)
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.example.infinitebrush
P
cat > "$T/hosts" <<H
127.0.0.1 localhost
$IP api.weixin.qq.com r.newssdk.com api.service.example ads.example
H
if [ ! -f "$T/stubs.jks" ]; then
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext SAN=dns:api.weixin.qq.com,dns:r.newssdk.com,dns:api.service.example,dns:ads.example,dns:localhost \
    -keystore "$T/stubs.jks" -storepass changeit -keypass changeit -storetype JKS 2>/dev/null
fi
