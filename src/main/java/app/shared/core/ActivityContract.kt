package app.shared.core

/** What a screen's call-to-action listeners do with the screen they sit on: answer its caller and close it. */
interface ActivityContract {
    fun setResult(resultCode: Int)

    fun finish()
}
