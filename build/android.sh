#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for (see README.md, "Build"):
# puts each AAR's classes on the class path, and runs Debian's aapt 1 over the app's res and every
# AAR's res to make the R classes and the resources apk that Robolectric reads.
# Usage: android.sh <target dir> <main AAR list file> <test AAR list file>
set -euo pipefail
target=$1; main_list=$2; test_list=$3
root=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aar"
# Classes from an earlier build would reach kapt's class path; each build compiles the app anew.
rm -rf "$target/classes"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Unzips an AAR's jars into a class folder; unzip exits 11 when a pattern matches nothing.
unpack() {
  local aar=$1 out=$2 dir
  dir="$aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" || [ $? -eq 11 ]
    # aapt 1 reads aapt 2's res only after these rewrites
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' \
        -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' \
      'module-info.class' -d "$out" || [ $? -eq 11 ]
  done
}

res_args=() packages=()
IFS=: read -r -a main_aars < "$main_list" || true
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir="$aars/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Google Play services and Play Core classes that need the Play services or Play Store app have
# stand-ins in stubs/java/com/google/android/{gms,play} (README.md): delete the served class files of
# the same names, inner classes included, so that only the stand-ins compiled from stubs/java are on
# the class path.
for stubbed in com/google/android/gms com/google/android/play; do
  [ -d "$root/stubs/java/$stubbed" ] || continue
  (cd "$root/stubs/java" && find "$stubbed" -name '*.java') | while read -r src; do
    rm -f "$target/classes/${src%.java}.class" "$target/classes/${src%.java}"\$*.class
  done
done

# Parse is built on the old support library (DEPS.md); as Jetifier does in a Gradle build, its push
# receiver's NotificationCompat references are pointed at AndroidX's, in the class's constant pool.
python3 - "$target/classes/com/parse/ParsePushBroadcastReceiver.class" <<'EOF'
import struct, sys
path = sys.argv[1]
data = open(path, 'rb').read()
count = struct.unpack('>H', data[8:10])[0]
sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
out, i, n = [data[:10]], 10, 1
while n < count:
    tag = data[i]
    if tag == 1:
        length = struct.unpack('>H', data[i + 1:i + 3])[0]
        text = data[i + 3:i + 3 + length].replace(b'android/support/v4/app/', b'androidx/core/app/')
        out.append(b'\x01' + struct.pack('>H', len(text)) + text)
        i += 3 + length
    else:
        out.append(data[i:i + 1 + sizes[tag]])
        i += 1 + sizes[tag]
    n += 2 if tag in (5, 6) else 1
out.append(data[i:])
open(path, 'wb').write(b''.join(out))
EOF

IFS=: read -r -a test_aars < "$test_list" || true
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$main_list"):" in *":$aar:"*) continue ;; esac
  unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.ralteno.mapstr$' | paste -sd: -)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${assets[@]}"
