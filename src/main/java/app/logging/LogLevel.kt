package app.logging

/**
 * Six severities, VERBOSE lowest; declaration order fixes each ordinal.
 */
enum class LogLevel {
  VERBOSE,
  DEBUG,
  INFO,
  WARN,
  ERROR,
  ASSERT
}
