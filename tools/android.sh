#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for, from the project's root:
#   main: unpacks the library aars' classes into target/classes and compiles the app's res with
#         every aar's res into target/resources.ap_, writing R for the app and each aar package.
#   test: unpacks the test-only aars into target/test-classes and points Robolectric at the
#         manifest and the resource apk.
set -euo pipefail
step=$1
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_FILE CLASSES_DIR: its classes and libs go into CLASSES_DIR
    local aar=$1 out=$2 dir=$target/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$out"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ] # 11: nothing but META-INF
    done
}

if [ "$step" = main ]; then
    res=(-S src/main/res)
    packages=()
    for aar in "$target"/aars/main/*.aar; do
        unpack "$aar" "$target/classes"
        dir=$target/aar/$(basename "$aar" .aar)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    done
    mkdir -p "$target/generated-sources/r"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
        "${res[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
        -F "$target/resources.ap_"
else
    for aar in "$target"/aars/test/*.aar; do
        [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
    done
    mkdir -p "$target/test-classes/com/android/tools"
    cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.allatix.wallpaper
EOF
fi
