#!/bin/bash
# Unpacks the AAR/apklib dependencies copied to target/aar, puts their classes on the class path,
# and has aapt make the R classes and the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
aar=target/aar
classes=target/classes
mkdir -p "$classes" target/generated-sources/r
packages=com.ixnevex.umeng_social_sdk_res_lib
res_args=()
for archive in "$aar"/*.aar "$aar"/*.apklib; do
    dir="${archive%.*}"
    rm -rf "$dir"
    unzip -q -o "$archive" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.veldetro.project.gxapp
EOF
