#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go
# to target/classes (target/test-classes for the test-only ones) and their res to aapt, which
# makes R for the project's packages and every AAR's, and the .ap_ that Robolectric reads.
set -euo pipefail
target=$1
r_dir=$2
res=()
packages=com.lorlabex.giftstore
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    classes=$target/classes
    if [[ $aar == */test/* ]]; then
        [[ -f $target/aar/main/$name.aar ]] && continue
        classes=$target/test-classes
    fi
    rm -rf "$dir" && mkdir -p "$dir" "$classes"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -d "$classes"
    done
    if [[ -d $dir/res && $classes == "$target/classes" ]]; then
        # aapt v1 reads no <id name="..."/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        if [[ -s $dir/R.txt ]]; then
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    fi
done
mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$r_dir" \
    --extra-packages "$packages" -F "$target/app.ap_"
