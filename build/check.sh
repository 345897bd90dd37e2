#!/usr/bin/env bash
# Developer check: compiles the WHOLE tree (src/main/java + stubs/java + R from the current res/) into a private
# temp dir, ignoring the pom's exclusion list, and prints the errors in files under the given path prefixes.
# usage: bash build/check.sh [PATH-PREFIX...]     (needs one `mvn -q initialize` run first: target/classpath.txt, target/aar-files)
set -uo pipefail
cd "$(dirname "$0")/.."
base=$PWD
[ -f target/classpath.txt ] || { echo "run: mvn -q initialize" >&2; exit 1; }
tmp=$(mktemp -d /tmp/check.XXXXXX); trap 'rm -rf "$tmp"' EXIT
# R from the current res/, by the build's own step (into the temp dir)
if ! bash build/android-prep.sh "$base" target/aar-files target/aar-files-test target/aars target/classes \
     target/aar-test-classes "$tmp/r" "$tmp/resources.ap_" /usr/share/android-framework-res/framework-res.apk > "$tmp/aapt.log" 2>&1; then
  echo "== aapt FAILED (R not generated; res/ errors below):"; head -40 "$tmp/aapt.log"
fi
find src/main/java stubs/java "$tmp/r" -name '*.java' 2>/dev/null > "$tmp/files"
cp="target/classes:$(cat target/classpath.txt)"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$tmp/out" -cp "$cp" @"$tmp/files" > "$tmp/javac.log" 2>&1
total=$(grep -c ': error:' "$tmp/javac.log")
filesbad=$(grep ': error:' "$tmp/javac.log" | cut -d: -f1 | sort -u | wc -l)
if [ "${1:-}" = "--files" ]; then grep ": error:" "$tmp/javac.log" | cut -d: -f1 | sed "s|^$base/||" | sort | uniq -c; elif [ $# -eq 0 ]; then cat "$tmp/javac.log"; else
  awk -v pfx="$*" -v base="$base/" 'BEGIN{n=split(pfx,p," ")}
    /: error:|: warning:/ {show=0; f=$0; sub(base,"",f); for(i=1;i<=n;i++) if (index(f,p[i])==1) show=1}
    show {sub(base,""); print}' "$tmp/javac.log"
fi
rerr=$(grep -c "^$tmp/r/.*: error:" "$tmp/javac.log")
[ "$rerr" -gt 0 ] && { echo "== R.java generated from res/ does not compile ($rerr errors; javac stopped before checking the other files):"; grep -A2 "^$tmp/r/.*: error:" "$tmp/javac.log" | head -12; }
echo "== check: $total errors in $filesbad files in the whole tree (files in error: all listed by 'bash build/check.sh --files')"
