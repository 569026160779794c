#!/bin/bash
# Builds the stand-in native libraries (stubs/native) with gcc into target/native, the
# java.library.path of the tests and the start command.
set -e
cd "$(dirname "$0")/.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=target/native
mkdir -p $out
for lib in json_cpp gnustl_shared regex-re2-gnustl-rtti; do
  gcc -shared -fPIC -o $out/lib$lib.so stubs/native/empty.c
done
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $out/libjni.so stubs/jni/jni.c
for lib in NativeESFT ExtractorKr ExtractorCn; do
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $out/lib$lib.so stubs/native/$lib.c
done
