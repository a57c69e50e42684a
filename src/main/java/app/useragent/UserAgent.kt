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
        val regex = Pattern.compile("")
        userAgent = regex.matcher(
            "$appName/$appVersion (prod; $versionCode; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
        ).replaceAll("_")
    }
}
