// STAND-IN: the web services the app calls (sign-in provider, shoe profiles, identity, consent, account deletion,
// client config and assets, firmware catalogue and files, shoe stats, telemetry collector), written for this project.
// One HTTPS listener on port 443 of this checkout's loopback address answers every host name; the run points the
// names at it (pom argLine: -Djdk.net.hosts.file and the trust store that tools/standin-tls.sh makes). It keeps what it
// is sent and answers from it.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.conscrypt.Conscrypt
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** The request as a handler sees it: host, method, path, decoded query, body, headers and the signed-in user. */
class Call(val ex: HttpExchange, val host: String, val body: ByteArray) {
    val method: String = ex.requestMethod
    val path: String = ex.requestURI.rawPath
    val query: Map<String, String> = form(ex.requestURI.rawQuery)
    val user: OidcProvider.Grant? get() = StandIns.oidc.bearer(ex.requestHeaders.getFirst("Authorization"))
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject
    fun form(): Map<String, String> = query + form(String(body))
}

class Reply(val code: Int, val body: ByteArray = ByteArray(0), val headers: Map<String, String> = emptyMap()) {
    constructor(code: Int, json: String) : this(code, json.toByteArray(), mapOf("Content-Type" to "application/json"))
}

fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
}

object StandIns {
    val oidc = OidcProvider("accounts.example")
    /** What publishers put up: firmware catalogue and files, client config, assets, identity profiles. */
    val published = ConcurrentHashMap<String, ByteArray>()
    /** Per user (token subject): shoe profiles by pair id, consent entries, pair ids deleted. */
    val profiles = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    val deletedPairs = ConcurrentHashMap<String, MutableSet<String>>()
    val consents = ConcurrentHashMap<String, JsonArray>()
    val deletedAccounts: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val stats = CopyOnWriteArrayList<JsonObject>()
    val telemetryEvents = CopyOnWriteArrayList<JsonObject>()
    /** "host METHOD uri code" of every request, in order. */
    val seen = CopyOnWriteArrayList<String>()
    private var server: HttpsServer? = null

    private val hosts: Map<String, (Call) -> Reply> = mapOf(
        "accounts.example" to oidc::handle,
        "backend.example" to ::backend,
        "privacy.example" to ::privacy,
        "api.shoes.example" to ::shoeProfiles,
        "api.vendor.example" to ::firmwareCatalogue,
        "stats-stream.example" to ::shoeStats,
        "insights-collector.newrelic.com" to ::collector,
    )

    /**
     * Starts the listener once per JVM; later calls clear what earlier tests left and, from another Robolectric
     * sandbox (class loader), point the listener at this copy of the stand-ins.
     */
    @Synchronized fun start(): StandIns {
        listOf(published, profiles, deletedPairs, consents).forEach { it.clear() }
        listOf(deletedAccounts, stats, telemetryEvents, seen).forEach { it.clear() }
        oidc.reset()
        val running = System.getProperties()["standin.server"] as HttpsServer?
        if (running != null) {
            if (server !== running) {
                running.removeContext("/")
                running.createContext("/") { ex -> serve(ex) }
                server = running
            }
            return this
        }
        val pw = "changeit".toCharArray()
        val dir = System.getProperty("standin.dir") ?: "target/standin"
        val keys = KeyStore.getInstance("PKCS12").apply { File(dir, "server.p12").inputStream().use { load(it, pw) } }
        // Conscrypt serves TLS: Robolectric puts it first among the providers, and SunJSSE then fails on its curves.
        val kmf = KeyManagerFactory.getInstance("SunX509").apply { init(keys, pw) }
        val tls = SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(kmf.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress(File(dir, "ip").readText().trim(), 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            createContext("/") { ex -> serve(ex) }
            start()
        }
        System.getProperties()["standin.server"] = server
        return this
    }

    /** Puts up a publisher's content under its full URL. */
    fun publish(url: String, content: ByteArray) { published[url.substringAfter("://").substringBefore('?')] = content }
    fun publish(url: String, json: String) = publish(url, json.toByteArray())

    private fun serve(ex: HttpExchange) = try {
        ex.use {
            val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':').lowercase()
            var bytes = ex.requestBody.readBytes()
            if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") bytes = GZIPInputStream(bytes.inputStream()).readBytes()
            val call = Call(ex, host, bytes)
            val reply = (hosts[host] ?: { c -> stored(c) })(call)
            seen += "$host ${ex.requestMethod} ${ex.requestURI} ${reply.code}"
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) ex.responseBody.write(reply.body)
        }
    } catch (t: Throwable) { t.printStackTrace(); throw t }   // HttpServer would swallow it

    /** Published content (files, catalogue, client config) by host and path. */
    private fun stored(call: Call): Reply {
        if (call.method != "GET") return Reply(405)
        return published[call.host + call.path]?.let { Reply(200, it) } ?: Reply(404, """{"error":"not found"}""")
    }

    private fun signedIn(call: Call, answer: (String) -> Reply): Reply {
        val user = call.user ?: return Reply(401, """{"error":"invalid_token"}""")
        return answer(user.subject)
    }

    private fun backend(call: Call): Reply = when {
        call.path.startsWith("/plus/v3/client-config/") -> stored(call)
        call.path.startsWith("/identity/user/v1/") && call.path.endsWith("/read") -> signedIn(call) { sub ->
            val upmId = call.path.removePrefix("/identity/user/v1/").removeSuffix("/read")
            val profile = published["backend.example/identity/user/v1/$upmId"]
            when {
                upmId != sub -> Reply(403, """{"error":"forbidden"}""")
                profile == null -> Reply(404, """{"error":"no such user"}""")
                else -> {
                    val all = JsonParser.parseString(String(profile)).asJsonObject
                    val fields = call.json().getAsJsonArray("fields").map { it.asString }
                    Reply(200, JsonObject().apply { all.entrySet().filter { it.key in fields }.forEach { add(it.key, it.value) } }.toString())
                }
            }
        }
        call.path == "/privacy_compliance/user_permissions/v1/" -> signedIn(call) { sub ->
            val entries = consents.getOrPut(sub) { JsonArray() }
            when (call.method) {
                "PUT" -> {
                    val sent = call.json()
                    entries.removeAll { it.asJsonObject["principal"] == sent["principal"] && it.asJsonObject["permission"] == sent["permission"] }
                    entries.add(sent)
                    Reply(200)
                }
                "GET" -> Reply(200, JsonArray().apply {
                    entries.filter { it.asJsonObject["principal"].asString == call.query["principal"] }.forEach { add(it) }
                }.toString())
                else -> Reply(405)
            }
        }
        else -> stored(call)
    }

    /** Account deletion: the user's data goes and their tokens stop working. */
    private fun privacy(call: Call): Reply = when {
        call.path == "/delete/me/v1" && call.method == "DELETE" -> signedIn(call) { sub ->
            profiles.remove(sub); consents.remove(sub); deletedPairs.remove(sub)
            published.remove("backend.example/identity/user/v1/$sub")
            deletedAccounts += sub
            oidc.forget(sub)
            Reply(200)
        }
        else -> Reply(404, """{"error":"not found"}""")
    }

    private fun shoeProfiles(call: Call): Reply = signedIn(call) { sub ->
        val pairs = profiles.getOrPut(sub) { ConcurrentHashMap() }
        val deleted = deletedPairs.getOrPut(sub) { ConcurrentHashMap.newKeySet() }
        when {
            call.path == "/shoeadapt/profile/" && call.method == "GET" ->
                Reply(200, JsonArray().apply { pairs.values.forEach { add(it) } }.toString())
            call.path == "/shoeadapt/profile/" && call.method == "PUT" -> {
                val pair = call.json()
                val id = pair["pairId"].asString
                val now = System.currentTimeMillis()
                pair.addProperty("createdDateUTC", pairs[id]?.get("createdDateUTC")?.asLong ?: now)
                pair.addProperty("updatedDateUTC", now)
                pairs[id] = pair; deleted -= id
                Reply(200, pair.toString())
            }
            call.path == "/shoeadapt/profile/status" && call.method == "POST" -> Reply(200, JsonArray().apply {
                call.json().getAsJsonArray("pairIds").map { it.asString }.forEach { id ->
                    val status = if (id in pairs) "exists" else if (id in deleted) "deleted" else "not found"
                    add(JsonObject().apply { addProperty("pairId", id); addProperty("status", status) })
                }
            }.toString())
            call.path.startsWith("/shoeadapt/profile/") && call.method == "DELETE" -> {
                val id = call.path.removePrefix("/shoeadapt/profile/")
                if (pairs.remove(id) == null) Reply(404, """{"error":"no such pair"}""") else { deleted += id; Reply(200) }
            }
            else -> Reply(404, """{"error":"not found"}""")
        }
    }

    /**
     * The newest firmware, as published to /exampleadapt/firmware/adaptfootwear ({"version","md5","url",...}), is
     * offered to a shoe whose version (the last path segment) is older; an up-to-date shoe gets {"update":false}.
     */
    private fun firmwareCatalogue(call: Call): Reply {
        val prefix = "/exampleadapt/firmware/adaptfootwear/"
        if (!call.path.startsWith(prefix) || call.method != "GET") return stored(call)
        val latest = published["api.vendor.example/exampleadapt/firmware/adaptfootwear"]
            ?: return Reply(404, """{"error":"no firmware published"}""")
        val entry = JsonParser.parseString(String(latest)).asJsonObject
        val newer = compareVersions(entry["version"].asString, call.path.removePrefix(prefix)) > 0
        return Reply(200, (if (newer) entry.deepCopy().apply { addProperty("update", true) } else JsonObject().apply { addProperty("update", false) }).toString())
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
    }

    private fun shoeStats(call: Call): Reply = signedIn(call) { sub ->
        if (call.method != "POST") return@signedIn Reply(405)
        stats += call.json().apply { addProperty("user", sub) }
        Reply(200, """{"results":[{"status":"OK"}]}""")
    }

    /** The telemetry collector: needs an insert key, takes a JSON array of events. */
    private fun collector(call: Call): Reply {
        if (call.method != "POST" || !call.path.matches(Regex("/v1/accounts/[^/]+/events"))) return Reply(404)
        if (call.header("X-Insert-Key").isNullOrBlank()) return Reply(403, """{"error":"missing insert key"}""")
        JsonParser.parseString(String(call.body)).asJsonArray.forEach { telemetryEvents += it.asJsonObject }
        return Reply(200, """{"success":true}""")
    }
}
