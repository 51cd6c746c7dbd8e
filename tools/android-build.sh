#!/usr/bin/env bash
# Android steps of the Maven build (initialize phase), which Maven has no plugin for here:
# unpacks the AARs that maven-dependency-plugin copied, links the resources with Debian's aapt
# into R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Sources: src/main/java less the classes that stay out of the build (see README).
rm -rf $T/src-main && mkdir -p $T && cp -r src/main/java $T/src-main
for f in sessionbrowser/LibraryRoute.java databinding/FragmentConnectBinding.java \
         offline/OfflineDatabase_Impl.java offline/DownloadDao_Impl.java; do
    rm -f $T/src-main/org/daldano/mobile/$f
done

# AARs: classes and jars onto the class path, resources and R.txt kept for aapt.
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes
unpack() { # $1 folder of AARs, $2 class folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        # test scope repeats the main AARs
        [ "$3" = test.list ] && [ -e $T/aars/main/$(basename "$aar") ] && continue
        local dir=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir" >> $T/aar/$3
    done
}
: > $T/aar/main.list; : > $T/aar/test.list
unpack $T/aars/main $T/classes main.list
unpack $T/aars/test $T/test-classes test.list

# aapt 10 reads neither <id name="x"/> nor re-declared formats of android: attributes.
for dir in $(cat $T/aar/main.list); do
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
done

# androidx.core uses android:attr/lStar (API 31), which the API 29 framework lacks: a one-attr
# package named "android" supplies it with its id in API 35.
mkdir -p $T/lstar/res/values
cat > $T/lstar/res/values/attrs.xml <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
cat > $T/lstar/AndroidManifest.xml <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -I $FRAMEWORK \
    -F $T/lstar/lstar.apk 2>/dev/null

# The app's resources, linked with every library's.
GEN=$T/generated-sources/r
rm -rf $GEN && mkdir -p $GEN $T/r-symbols
libres=()
for dir in $(cat $T/aar/main.list); do
    [ -d "$dir/res" ] && libres+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I $FRAMEWORK -I $T/lstar/lstar.apk -S src/main/res "${libres[@]}" -J $GEN \
    --output-text-symbols $T/r-symbols -F $T/resources.ap_ 2>&1 | { grep -v 'ResourceType W' || true; }

# An R class for each library package, with the ids of the app's R.txt.
declare -A symbols
for dir in $(cat $T/aar/main.list); do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    symbols[$pkg]="${symbols[$pkg]:-} $dir/R.txt"
done
for pkg in "${!symbols[@]}"; do
    out=$GEN/${pkg//.//}/R.java
    mkdir -p "$(dirname "$out")"
    cat ${symbols[$pkg]} | awk -v pkg="$pkg" '
        FNR == NR { want[$2 " " $3] = 1; next }
        ($2 " " $3) in want {
            line = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line)
            type = $2; kind = $1
            body[type] = body[type] "        public static " kind " " $3 " = " line ";\n"
        }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (t in body) print "    public static final class " t " {\n" body[t] "    }"
            print "}"
        }' - $T/r-symbols/R.txt > "$out"
done

# Robolectric reads the linked resources through this file.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=org.daldano.mobile
EOF
