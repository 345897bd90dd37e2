#!/usr/bin/env bash
# Builds libnative-lib.so from every C file in SRC_DIR with the JDK's JNI headers.
# usage: jni.sh SRC_DIR OUT_DIR
set -euo pipefail
src=$1 out=$2
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -o "$out/libnative-lib.so" "$src"/*.c
