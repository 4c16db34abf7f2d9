#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class paths and runs Debian's aapt over the
# library's resources and the AARs' resources: R classes in target/generated-sources/r, the
# resource package target/resources.ap_ and the test_config.properties that Robolectric reads.
# Called by Maven in generate-sources: android-resources.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1
framework=$2
target=$base/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S "$base/src/main/res")
packages=org.adblockplus.libadblockplus:com.qq.e:com.tormetra.publiccode
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aars/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        # the test list holds the main AARs too
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for lib in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$lib" ] && (cd "$classes" && jar xf "$lib")
        done
        [ "$scope" = main ] && [ -d "$dir/res" ] || continue
        # aapt1 does not know the aapt2 form <id name="x"/>
        { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        res_dirs+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        fi
    done
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.my.browserplus
PROPS
