#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, each into a folder of its own, makes R.java
# and target/resources.ap_ with Debian's aapt from src/main/res and their res/, and writes the
# test_config.properties through which Robolectric finds the app's manifest, resources and assets.
set -euo pipefail
aars=target/aars
gen=target/generated-sources/r
config=target/test-classes/com/android/tools
mkdir -p "$gen" "$config"

for aar in $(find "$aars" -name '*.aar'); do
    rm -rf "${aar%.aar}"
    unzip -q -o "$aar" -d "${aar%.aar}"
done

res=()
packages=()
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    # A library needs its own R class when its R.txt lists resources.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$config/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rennerex.rennerex
PROPERTIES
