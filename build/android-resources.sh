#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the AARs' classes on the class paths, compiles
# src/main/res with the AARs' res through Debian's aapt into the resource package that
# Robolectric loads, generates the libraries' R classes, and makes the stand-in server's key.
set -euo pipefail
T=target
rm -rf "$T/aar/res" "$T/generated-sources/r"
mkdir -p "$T/aar/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # aar, classes dir
    local tmp; tmp=$(mktemp -d)
    unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    rm -rf "$tmp"
}
for a in "$T"/aar/test/*.aar; do unpack "$a" "$T/test-classes"; done

res=(-S src/main/res)
packages=()
for a in "$T"/aar/main/*.aar; do
    unpack "$a" "$T/classes"
    d="$T/aar/res/$(basename "$a" .aar)"
    unzip -qo "$a" 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    if [ -s "$d/R.txt" ]; then
        case "$pkg" in androidx.recyclerview|androidx.lifecycle.viewmodel.savedstate) ;; *) packages+=("$pkg") ;; esac
    fi
    [ -d "$d/res" ] || continue
    # What aapt 1 can't read: folders of API levels above 29, <id/> tags, formats on android:
    # attrs, percentages as dimens; and ids that layouts use before they are defined.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\([3-9][0-9]\|[1-9][0-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    mkdir -p "$d/res/values"
    { echo '<resources>'; awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt"; echo '</resources>'; } \
        > "$d/res/values/aar_ids.xml"
    res+=(-S "$d/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed R class of the app is the one compiled.
rm "$T/generated-sources/r/com/ixdarix/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixdarix
EOF

# The stand-in server's certificate, trusted by the tests' JVM (pom.xml's surefire argLine).
[ -f "$T/stub.p12" ] || keytool -genkeypair -alias app -keyalg RSA -keysize 2048 -validity 36500 \
    -dname "CN=app.example" -ext "SAN=dns:app.example,dns:api.app.example" \
    -keystore "$T/stub.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
