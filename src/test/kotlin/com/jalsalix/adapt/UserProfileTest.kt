/*
 * Signs in with SignIn.playBrowser, then publishes a JSON user document at the identity URL built
 * from the provider account's subject. It then calls UserRepositoryImpl.fetchUser and checks the
 * AdaptUser that it delivers. The sign-in must come first, because the published path uses the
 * signed-in subject.
 */
package com.jalsalix.adapt

import adapt.account.UserRepositoryImpl
import app.result.AdaptTransition
import app.result.SuccessResult
import com.jalsalix.adapt.presenter.profile.AdaptUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandIns
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's profile read through the app's user repository (the identity service, then the user cached
 * from it).
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    @Test fun readTheUsersProfile() {
        StandIns.start()
        SignIn.playBrowser(BigfootApplication.oauthModule)
        StandIns.publish("https://backend.example/identity/user/v1/${StandIns.oidc.account.subject}", """{"nuId":"nu-1",
            "name":{"latin":{"given":"Ada","family":"Lace"}},"hometown":"Portland","avatar":{"medium":"https://images.example/a.png"},
            "dob":{"day":1,"month":0,"year":2000},"registration":{"timestamp":42},"contact":{"email":{"address":"ada@example.com"}}}""")

        // fetchUser answers through a callback; the queue carries that answer to the test thread.
        // poll gives null after 60 s, and the cast below then fails.
        val answer = LinkedBlockingQueue<AdaptTransition>().also { answers ->
            UserRepositoryImpl.fetchUser { answers.put(it) }
        }.poll(60, TimeUnit.SECONDS)
        // The expected age is a plain year difference from the published year 2000; the day and
        // month are not used.
        val age = Calendar.getInstance().get(Calendar.YEAR) - 2000
        // The expected fields match the published nuId, given and family name, medium avatar,
        // hometown, age, registration timestamp and email address.
        assertEquals(AdaptUser("nu-1", "Ada", "Lace", "https://images.example/a.png", "Portland", age, 42, "ada@example.com"),
            (answer as SuccessResult).result)
    }
}
