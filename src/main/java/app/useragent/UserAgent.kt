package app.useragent

import android.os.Build
import java.util.regex.Pattern

class UserAgent(
    appName: String,
    appVersion: String,
    versionCode: Int
) {

    val userAgent: String

    init {
        // A character outside printable ASCII, which a header value may not hold, becomes "_"
        val regex = Pattern.compile("[^\\x20-\\x7E]")
        userAgent = regex.matcher(
            "$appName/$appVersion (prod; $versionCode; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
        ).replaceAll("_")
    }
}
