#!/usr/bin/env bash
# Makes what Android's own build would: unpacks the AndroidX AARs that Maven copied to target/aars
# (classes into target/classes, test-only ones into target/test-classes), then runs aapt once for
# R of the SDK and of every library package, the resource table Robolectric loads, and BuildConfig.
set -euo pipefail
version=$1
t=target
out=$t/generated-sources/r
rm -rf "$t/aar-unpacked" "$out"
mkdir -p "$t/aar-unpacked" "$out/ru/lorvimex/tds/sdk" "$t/classes" "$t/test-classes"
res=()
packages=()
for aar in "$t"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    dest=$t/classes
    [ -f "$t/aars/main/$name.aar" ] || dest=$t/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    if [ -d "$dir/res" ] && [ "$dest" = "$t/classes" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/ru/lorvimex/tds/sdk/BuildConfig.java" <<JAVA
package ru.lorvimex.tds.sdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "$version";
}
JAVA
