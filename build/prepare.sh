#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that
# dependency:list wrote to target/android/aars.txt, runs Debian's aapt over src/main/res and the
# AARs' resources (R classes and the resource apk Robolectric reads), and builds native-lib for
# the host.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/android
mkdir -p $A/aars $T/classes $T/test-classes $T/generated-sources/r $T/native

# 1. AARs: classes.jar and libs/*.jar into the class folders, res with the rewrites aapt1 needs.
res_dirs=()
packages=()
while read -r line; do
  path=$(echo "$line" | grep -oE '/[^ ]+\.aar' || true)
  [ -n "$path" ] || continue
  scope=compile; [[ "$line" == *":test:"* ]] && scope=test
  name=$(basename "$path" .aar)
  dir=$A/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$path" -d "$dir"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*'
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ $scope = test ] && continue
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done < $A/aars.txt

# 2. aapt: the app's R, and the same ids under the library packages and the ones the code imports.
extra=$(printf '%s:' "${packages[@]}" us.zoom.videomeetings us.zoom.androidlib com.razorpay | sed 's/:$//')
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/app.ap_

# 3. native-lib for the host, found through java.library.path.
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
if [ src/main/cpp/native-lib.c -nt $T/native/libnative-lib.so ]; then
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" src/main/cpp/native-lib.c -o $T/native/libnative-lib.so
fi
