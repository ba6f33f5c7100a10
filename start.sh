#!/usr/bin/env bash
# Starts the app: the API server stand-in on 127.0.0.1:80, then SplashActivity from the launcher
# intent under Robolectric (AppTour), which prints what each screen shows.
set -eu
cd "$(dirname "$0")"
java stubs/server/ApiServer.java &
server=$!
trap 'kill $server' EXIT
sleep 3
mvn -B -q test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
