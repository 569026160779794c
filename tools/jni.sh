#!/bin/bash
# Builds the stand-in native library stubs/jni/jni.c into target/native/libjni.so (argument: java.home).
set -e
cd "$(dirname "$0")/.."
mkdir -p target/native
[ target/native/libjni.so -nt stubs/jni/jni.c ] && exit 0
inc="$1/include"
[ -f "$inc/jni.h" ] || inc="$(dirname "$1")/include"
gcc -shared -fPIC -O2 -I"$inc" -I"$inc/linux" stubs/jni/jni.c -o target/native/libjni.so
