package app.shared.core.agreement

/** The agreements a screen links to. */
enum class AgreementType {
    PRIVACY_POLICY
}
