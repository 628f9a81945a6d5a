#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path and makes R and the resource package with Debian's aapt.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes"
packages=com.quabetor.ycgj.driver:com.quabetor.ycgj.staff:com.quabetor.ycgj.component.commonutils
res=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt v1 rejects <id name="x"/> in values files
        find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$aar/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    fi
done
# ARouter is built against the support library: give it and its annotation processor the androidx names
rm -rf "$target/processor/arouter-compiler"
unzip -qo "$target/processor/arouter-compiler.jar" -d "$target/processor/arouter-compiler"
python3 build/jetify.py "$target/classes/com/alibaba/android/arouter" "$target/processor/arouter-compiler"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    --auto-add-overlay --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
