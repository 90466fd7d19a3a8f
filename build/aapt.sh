#!/bin/bash
# Unzips the aars that maven-dependency-plugin copied into target/aars, puts their classes into
# target/classes (plain Maven reads no aar) and runs Debian's aapt over the app's and the aars'
# resources: tv.fun.maste.R, the R that RecyclerView reads and the resource apk Robolectric loads.
set -e
res=()
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --custom-package tv.fun.maste --extra-packages android.support.v7.recyclerview \
    -F target/resources.ap_
