#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, phase initialize). Turns the AARs that Maven resolved into what
# javac, kotlinc and Robolectric can use:
#   1. every AAR is unpacked to target/aar/NN-name/ (NN keeps Maven's dependency order) and its
#      resources are normalised for aapt v1
#   2. the classes.jar (and libs/*.jar) of all AARs are extracted into target/aar-classes/ (handed to
#      kotlinc with -classpath) and copied into target/classes (seen by javac and surefire)
#   3. Debian's aapt (v1) generates R.java for the app package and for every AAR package that has
#      resources, and packages all resources (app res first, then each AAR's res as an overlay) with
#      the manifest into target/resources.ap_
#   4. com/android/tools/test_config.properties (Robolectric's build-system API) is written into
#      target/test-classes and points Robolectric at that manifest and resource apk
# Needs: bash, sed, grep, find, cmp, cp, the JDK's jar tool, Debian packages aapt and android-framework-res.
set -euo pipefail

basedir=$1          # ${project.basedir}
target=$2           # ${project.build.directory}
app_package=$3      # package of the app's R class
aar_list=$4         # written by dependency:build-classpath: AAR paths, ':'-separated, no newline
framework_res=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
jar=${JAR:-jar}     # the pom passes ${java.home}/bin/jar

command -v "$aapt" >/dev/null || { echo "android-prep: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "android-prep: $framework_res missing (apt-get install -y android-framework-res)" >&2; exit 1; }

aar_dir=$target/aar
aar_classes=$target/aar-classes
r_dir=$target/generated-sources/r
res_apk=$target/resources.ap_
manifest=$basedir/src/main/AndroidManifest.xml

IFS=: read -r -a aars < "$aar_list" || true   # read returns 1 at EOF without newline

# 1 + 2: unpack the AARs and extract their classes, unless the AAR list is unchanged since last time
if ! cmp -s "$aar_list" "$aar_dir/.aars"; then
  rm -rf "$aar_dir" "$aar_classes"
  mkdir -p "$aar_dir" "$aar_classes"
  i=0
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    d=$aar_dir/$(printf '%02d' $i)-$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && "$jar" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$aar_classes" && "$jar" xf "$j"); fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 knows only <item type="id" name="x"/>, not aapt2's <id name="x"/> (lifecycle, savedstate)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
      # aapt v1 takes <attr format="..." name="android:x"/> inside a styleable as a second definition
      # of the framework attr ("Attribute "android:alpha" has already been defined", constraintlayout)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    fi
  done
  rm -f "$aar_classes/META-INF/MANIFEST.MF"
  cp "$aar_list" "$aar_dir/.aars"
  echo "android-prep: unpacked $i AARs, classes extracted into $aar_classes"
fi
mkdir -p "$target/classes"
cp -a "$aar_classes/." "$target/classes/"

# 3: R.java + resources.ap_ (always: app resources may have changed)
res_args=(-S "$basedir/src/main/res")
packages=(com.wt.weiutils)   # the maker's helper library (its sources are in src/main/java) uses R too
for d in "$aar_dir"/[0-9]*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # an AAR whose R.txt is empty uses no R class
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

# aapt v1 resolves @id/x only if a file compiled earlier declared @+id/x (aapt2 collects all ids
# first; material 1.4.0 layouts rely on that): declare every @+id up front, as the last overlay
ids=$target/aapt-ids/res/values
mkdir -p "$ids"
{ echo '<resources>'
  for s in "${res_args[@]}"; do [ "$s" = -S ] || grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$s" || true; done \
    | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$ids/ids.xml"
res_args+=(-S "$target/aapt-ids/res")

# Debian's framework-res.apk is API 29; androidx.core >= 1.7 declares android:lStar (API 31, public
# id 0x01010647). A one-attribute "android" package with that public id, given as a second -I,
# supplies it ("ERROR: In <declare-styleable> ColorStateListItem, unable to find attribute android:lStar")
compat=$target/android-attrs-compat
mkdir -p "$compat/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$compat/AndroidManifest.xml"
cat > "$compat/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$aapt" package -f -x -M "$compat/AndroidManifest.xml" -S "$compat/res" -F "$compat.apk"

rm -rf "$r_dir"
mkdir -p "$r_dir"
# (the grep drops aapt's harmless "ResourceType W ... entry count" lines caused by the compat package)
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework_res" \
  -I "$compat.apk" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$r_dir" \
  -F "$res_apk" \
  2> >(grep -vE 'ResourceType W .*(beyond type entryCount|entry count inconsistent)' >&2)
echo "android-prep: aapt wrote R.java for $app_package and ${#packages[@]} AAR packages, and $res_apk"

# 4: Robolectric build-system API (keys read by org.robolectric.internal.DefaultManifestFactory 4.18.1)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$res_apk
android_custom_package=$app_package
EOF
