#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks every AAR that the dependency plugin copied
# (target/aar/main for the app, target/aar/test for test-only ones), puts their classes on the
# class path (target/classes, target/test-classes) and runs aapt once to make R for the app and
# for each library, plus target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar/x"

unpack() { # $1 aar, $2 classes dir
    local d="$T/aar/x/$(basename "$1" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    rm -rf "$2/META-INF"
}

res_args=() packages=()
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/classes"
    d="$T/aar/x/$(basename "$aar" .aar)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.ap_" \
    --extra-packages "$extra"
