package app.syvabex

/**
 * The options of the SDK's first dispatch, the one that announces that it is initialized.
 */
class InitialDispatchOptions(val options: DispatchOptions)
