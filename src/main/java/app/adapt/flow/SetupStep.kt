/*
 * Setup stages in declaration order, from choosing shoes to COMPLETED.
 */
package app.adapt.flow

enum class SetupStep {
    CHOOSE_YOUR_SHOES,
    PUT_SHOES_ON,
    ADAPT_SHOE,
    INSERT_ORTHOTICS,
    COMPLETED
}
