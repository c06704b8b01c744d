#!/usr/bin/env bash
# Unpacks every AAR in target/aars: classes (classes.jar, libs/*.jar) into target/classes, and
# res/ with the manifest package into target/aar-res/<aar>/, listed in target/aar-res.txt for aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-res && mkdir -p aar-res classes
: > aar-res.txt
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="aar-res/$name"
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd classes && jar xf "../$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        echo "$PWD/$dir/res $package" >> aar-res.txt
    fi
done
rm -rf classes/META-INF
