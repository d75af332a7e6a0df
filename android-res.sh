#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources. maven-dependency-plugin:build-classpath has written the
# resolved AARs (direct + transitive, Maven's pre-order: dependents before their dependencies) to
# target/aars.txt. This script
#   1. unzips each AAR once to target/aar/<name>/ (jetifying a classes.jar still built on the support library)
#      and copies its classes.jar and libs/*.jar into target/classes, which is on the kotlinc, javac and
#      surefire class paths;
#   2. aapt2-compiles each AAR's res/ once (cached .flata) and links them with src/main/res against the
#      API-29 framework-res.apk into target/resources.ap_ (the binary resources Robolectric loads);
#   3. writes R.java from the linked R.txt: every symbol for the app's packages, and for each library
#      package (its AndroidManifest.xml package) the symbols of its own R.txt, so library code finds its R;
#   4. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
APK=$T/resources.ap_
STAMP=$T/classes/.android-res.stamp
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# the manifest package + the other packages whose R given files import (org.linphone, BuildConfig.APPLICATION_ID's)
APP_PACKAGES="com.zenrevo.welcome org.linphone $(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' src/main/java/com/zenrevo/welcome/BuildConfig.java)"

# Up to date? (inputs: app res, manifest, this script, the list of AARs)
if [ -f "$APK" ] && [ -f "$STAMP" ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml "$0" $T/aars.txt -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi

rm -rf $T/generated-sources/r $T/rsym $T/classes   # no stale classes of replaced AAR versions
mkdir -p $T/aar $T/rsym $T/classes $T/test-classes/com/android/tools
IFS=: read -ra aars < $T/aars.txt || true   # the file has no trailing newline
# AndroidX groups are released in lockstep (Gradle aligns them, Maven does not): one version per group
printf '%s\n' "${aars[@]}" | awk -F/ '{ g = $0; sub("/[^/]*/[^/]*/[^/]*$", "", g); sub(".*/repository/", "", g)
  if (g !~ /^androidx\//) next; if (!(g in v)) v[g] = $(NF-1); else if (v[g] != $(NF-1)) { bad = 1
    print "android-res.sh: " g " has versions " v[g] " and " $(NF-1) " (" $(NF-2) "): pin them in dependencyManagement" }
} END { exit bad }' >&2
flats=()
for ((i = ${#aars[@]} - 1; i >= 0; i--)); do          # dependencies first: a later -R overrides
  a=${aars[i]}; d=$T/aar/$(basename "$a" .aar)
  if [ ! -f "$d.done" ]; then                          # once per AAR version
    rm -rf "$d" "$d.flata"; unzip -q "$a" -d "$d"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then aapt2 compile --dir "$d/res" -o "$d.flata"; fi
    if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac 'android/support/' >/dev/null &&
       ! unzip -p "$d/classes.jar" | grep -ac 'androidx/' >/dev/null; then
      # built on the support library alone: jetify it, as Gradle's android.enableJetifier does
      java -cp "$(printf '%s:' $T/jetifier/*.jar)" jetify.java "$d/classes.jar" "$d/classes-x.jar"
      mv "$d/classes-x.jar" "$d/classes.jar"
    fi
    touch "$d.done"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -f "$d.flata" ]; then flats+=(-R "$d.flata"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ]; then cat "$d/R.txt" >> "$T/rsym/$pkg"; fi
done

aapt2 compile --dir src/main/res -o $T/app.flata
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay -A src/main/assets \
  "${flats[@]}" -R $T/app.flata --output-text-symbols $T/R.txt -o "$APK"

gen_r() {  # gen_r PACKAGE FILE: R.java for PACKAGE with those symbols of $T/R.txt that FILE (an R.txt) names
  local out=$T/generated-sources/r/${1//.//}/R.java
  mkdir -p "${out%/*}"
  awk -v pkg="$1" '
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    FNR == NR { keep[$2 " " $3]; next }
    !(($2 " " $3) in keep) { next }
    $2 != type { if (type) print "  }"; type = $2; print "  public static final class " type " {" }
    $1 == "int" { print "    public static final int " $3 " = " $4 ";"; next }
    { name = $3; sub(/^[^{]*/, ""); print "    public static final int[] " name " = " $0 ";" }
    END { if (type) print "  }"; print "}" }' "$2" $T/R.txt > "$out"
}
for p in $APP_PACKAGES; do gen_r "$p" $T/R.txt; done
for f in $T/rsym/*; do gen_r "${f##*/}" "$f"; done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$APK
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=${APP_PACKAGES%% *}
EOF
touch "$STAMP"
