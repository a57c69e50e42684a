#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: copies src/main/java, less the files that kept-out.txt names
# (one path a line, relative to src/main/java), and stubs/signin to TARGETDIR/staged-sources, which kotlinc and javac
# compile.
# stage-sources.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1 target=$2
src=$base/src/main/java out=$target/staged-sources
rm -rf "$out"; mkdir -p "$out"
list=$(mktemp)
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxFf <(grep -v '^#' "$base/kept-out.txt" | sed '/^$/d') > "$list" || true
(cd "$src" && tar -cf - -T "$list") | tar -xf - -C "$out"
# the stand-ins for the social sign-in SDKs that the sign-in code calls (README) build with the app
cp -r "$base/stubs/signin/." "$out/"
echo "staged $(wc -l < "$list") source files; kept out: $(grep -vc '^#' "$base/kept-out.txt" || true)"
rm -f "$list"
