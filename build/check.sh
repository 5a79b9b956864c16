#!/usr/bin/env bash
# Developer check: compiles the current resources and main sources into a scratch folder (no
# Maven, so several can run at once) and prints javac's errors. Run `mvn -q generate-sources` once
# first. Usage: build/check.sh [grep pattern for the error lines to show]
set -u
base=$(cd "$(dirname "$0")/.." && pwd)
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
[ -f "$base/target/cp.txt" ] || (cd "$base" && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null)
res_args=(-S "$base/src/main/res")
extra=()
for dir in "$base"/target/aar/*/; do
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); extra+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"); fi
done
mkdir -p "$tmp/r" "$tmp/out"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" --extra-packages "$(IFS=:; echo "${extra[*]}")" 2>&1 | grep -v "^$" | head -40
find "$base/src/main/java" "$base/stubs/android" "$tmp/r" -name '*.java' > "$tmp/files"
javac -nowarn -Xmaxerrs 2000 -encoding UTF-8 -d "$tmp/out" -cp "$(cat "$base/target/cp.txt"):$base/target/aar-classes" @"$tmp/files" 2>&1 \
  | grep -A4 -E "^[^ ].*${1:-error}" | sed "s#$base/##"
