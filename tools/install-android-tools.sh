#!/bin/sh
# Machine setup for the Maven-only Android build (run by .ci/run; does nothing when both are there): Debian's aapt (Android 10 aapt 1) and the
# Android 10 framework resources it links against (/usr/share/android-framework-res/framework-res.apk).
# Both come from Debian's own archive (amd64 and arm64 alike); nothing is downloaded from anywhere else.
set -e
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""
[ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends aapt android-framework-res
aapt version
