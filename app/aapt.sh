#!/usr/bin/env bash
# Compiles the app's resources with every AAR's res/ into target/resources.ap_ (assets inside)
# and writes R for the app and each AAR package into target/generated-sources/r.
set -euo pipefail
main=$1 list=$2
cd "$(dirname "$0")"
args=() packages=()
while read -r res package; do
    args+=(-S "$res"); packages+=("$package")
done < "$list"
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$main/res" "${args[@]}" -A "$main/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
