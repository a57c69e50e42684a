/*
 * Recursively converts org.json values into plain Kotlin collections. Arrays become Lists in index
 * order, objects become Maps, and other values are kept as they are. A JSON null stays as the
 * JSONObject.NULL sentinel and is not turned into a Kotlin null.
 */
package json

import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONArray
import org.json.JSONObject

@Instrumented
class JsonConverter {
    fun toList(array: JSONArray): List<Any?> =
        array
            .run {
                (0 until length()).run {
                    // Nested arrays and objects are converted through toList and toMap, so the
                    // recursion goes as deep as the input.
                    map {
                        get(it).run {
                            when (this) {
                                is JSONArray -> toList(this)
                                is JSONObject -> toMap(this)
                                else -> this
                            }
                        }
                    }
                }
            }

    /**
     * Keys are unique in a JSONObject, so associate never overwrites an entry.
     */
    fun toMap(obj: JSONObject): Map<String, Any?> =
        obj
            .keys()
            .asSequence()
            .map { it to obj[it] }
            .associate {
                it.first to
                    it.second.run {
                        when (this) {
                            is JSONArray -> toList(this)
                            is JSONObject -> toMap(this)
                            else -> this
                        }
                    }
            }

    /**
     * Malformed text, or text that is not a JSON object, makes the JSONObject constructor throw
     * JSONException.
     */
    fun parseMap(value: String): Map<String, Any?> = JSONObject(value).run(::toMap)
}
