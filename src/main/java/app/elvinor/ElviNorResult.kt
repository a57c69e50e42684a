package app.elvinor

/**
 * Values passed to ElviNorListener; the home fragment sends Confirmed after a successful update.
 */
enum class ElviNorResult {
    Prompted,
    Confirmed,
}
