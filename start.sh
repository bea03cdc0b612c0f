#!/usr/bin/env bash
# Starts the stand-ins of stubs/ in the background, then the program on port 8080 (Ctrl-C stops all).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
mkdir -p target/logs
stub() { java -cp "$CP" "stubs.$1" "${@:2}" > "target/logs/$1-${2:-default}.log" 2>&1 < /dev/null & }
stub PaasCloudStub 8091
stub ProtocolServerStub 7710
stub FastDfsStub 22122 target/fastdfs
stub ElasticsearchStub 9200
stub ForkliftThirdStub 8093
stub ForkliftThirdStub 8094
stub FaceMatchStub 8095
stub GeocodeStub 8096
trap 'kill $(jobs -p) 2>/dev/null' EXIT
mvn spring-boot:run
