#!/usr/bin/env bash
# The stand-in servers' host names (stubs/servers/) -> TARGETDIR/standin/{hosts, server.p12, trust.p12}.
# Run by Maven at generate-test-resources. One list feeds the JDK hosts file (-Djdk.net.hosts.file in the
# pom's argLine: these names resolve to this machine) and the names of the one certificate the stand-in serves.
# standin-tls.sh TARGETDIR
set -euo pipefail
out="$1/standin"
# A loopback address of this checkout's own (from its path), so that checkouts testing side by side on one machine
# do not share one port 443.
h=$(printf '%s' "$(cd "$1/.." && pwd)" | cksum | cut -d' ' -f1)
ip="${STANDIN_IP:-127.$((h % 250 + 1)).$((h / 250 % 250 + 1)).$((h / 62500 % 250 + 1))}"
names=(accounts.example accounts.cn.example backend.example privacy.example api.example api.shoes.example api.vendor.example
       firmware.example images.example stats-stream.example insights-collector.newrelic.com)
mkdir -p "$out"
# Once set, the hosts file is the JVM's only resolver: keep localhost and this machine's own name in it.
{ echo "127.0.0.1 localhost $(hostname)"; echo "::1 localhost ip6-localhost"; echo "$ip ${names[*]}"; } > "$out/hosts"
echo "$ip" > "$out/ip"
[ -f "$out/server.p12" ] && [ "$out/server.p12" -nt "$0" ] && exit 0
rm -f "$out/server.p12" "$out/trust.p12" "$out/standin.crt"
san=$(printf 'dns:%s,' "${names[@]}"); san="${san%,}"
keytool -genkeypair -alias standin -keyalg EC -groupname secp256r1 -sigalg SHA256withECDSA -validity 3650 \
  -dname "CN=stand-in" -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -noprompt 2>/dev/null
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/standin.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$out/standin.crt" -keystore "$out/trust.p12" -storetype PKCS12 \
  -storepass changeit >/dev/null 2>&1
