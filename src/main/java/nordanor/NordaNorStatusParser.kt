package nordanor

import app.nordanor.ConnectionDetails
import app.nordanor.SessionState
import app.syvabex.ConnectionState
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject

@Instrumented
object NordaNorStatusParser {
    @JvmStatic
    fun parseConnectionStatus(json: JSONObject?): ConnectionDetails {
        // These defaults stay when json is null or a value matches no entry. An unmatched
        // connection becomes NOT_INITIATED, not a connected state.
        var connectionValue = ConnectionState.NOT_INITIATED
        var nordaNorStatusValue =
            SessionState.UNKNOWN
        val connection = json?.optString("connection")
        val nordaNorStatus = json?.optString("state")
        ConnectionState.entries.find {
            it.label == connection
        }?.let {
            connectionValue = it
        }
        SessionState.entries.find {
            it.value == nordaNorStatus
        }?.let {
            nordaNorStatusValue = it
        }
        return ConnectionDetails(connectionValue, nordaNorStatusValue)
    }
}
