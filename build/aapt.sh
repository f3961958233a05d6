#!/usr/bin/env bash
# Unpacks every AAR that Maven copied into target/aar, links res/ with their res (Debian's aapt against
# Debian's framework-res.apk), writes R for the app and for each AAR package that has resources,
# writes target/resources.ap_ for Robolectric, and puts each AAR's classes on the class path
# (target/classes).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=() packages=()
for file in "$out"/aar/*.aar; do
    aar="${file%.aar}"
    rm -rf "$aar" && mkdir "$aar" && (cd "$aar" && jar xf "$OLDPWD/$file")
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && jar xf "$OLDPWD/$jar" && rm -rf META-INF)
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
