#!/bin/sh
# One command: installs what the build needs if missing (Debian's aapt and framework-res.apk), then runs Maven
# with the given goals and options, e.g. ./build.sh test
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  apt-get install -y aapt android-framework-res
fi
exec mvn -B "$@"
