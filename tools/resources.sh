#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, or
# target/test-classes for the test ones), then makes R.java for the app and the libraries and the
# resource package target/app.ap_ with aapt. Run by the pom: resources.sh BASEDIR FRAMEWORK_RES
set -euo pipefail
base=$1
framework=$2
cd "$base/target"
rm -rf aar gen
mkdir -p aar classes test-classes gen
res=()
pkgs=()
for f in aars/app/*.aar aars/test/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    case $f in aars/app/*) out=classes ;; *) out=test-classes ;; esac
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    fi
    if [ "$out" = classes ] && [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J gen -F app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
