#!/bin/bash
# Unpacks each AAR's classes into target/classes and runs aapt over the app's and the AARs' res,
# writing R for the app and each AAR package (target/generated-sources/r) and target/resources.ap_.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-unpacked
RES=(-S src/main/res)
PKGS=()
for aar in $T/aars/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $T/classes; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $T/classes; }; done
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
