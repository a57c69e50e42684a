package app.ui

/**
 * The controller's ui states as PelsaLiaHelper keeps them, numbered from 1 (1 is the locked state).
 */
object PelsaLiaUiState {
    const val ENABLED = 2
}
