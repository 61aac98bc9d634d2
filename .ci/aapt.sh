#!/bin/bash
# Run by Maven at generate-sources (after the AARs are copied to target/aar and target/aar-test).
# Unpacks each AAR: its classes go to target/classes (test-only AARs: target/test-classes), its res is
# mended for aapt v1. Then aapt links the app's res with the AARs' res into target/resources.ap_ and writes
# R.java for the app and every library package into target/generated-sources/r. Last, it tells Robolectric
# where the manifest and the linked resources are (test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for kind in aar aar-test; do
    out=$T/classes
    [ $kind = aar-test ] && out=$T/test-classes
    for a in "$T/$kind"/*.aar; do
        [ -e "$a" ] || continue
        d=$T/aar-x/$(basename "$a" .aar)
        if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
            rm -rf "$d"
            unzip -qo "$a" -d "$d"
            # aapt v1 reads neither <id name=".."/> nor a format on a declare-styleable android: attr
            if [ -d "$d/res" ]; then
                find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
                    's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
                     s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
                     s/<attr (name="android:[^"]*") format="[^"]*"/<attr $1/g' {} +
            fi
        fi
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
        done
        if [ $kind = aar ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        if [ $kind = aar ] && [ -f "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")

# The first -S wins: the app's res overrides the libraries'.
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=lm.clock.widget
PROPS
