package app.syvabex

/**
 * Declares no members; behaviour comes from FirmwareVersioned and HasNotConnectedCallback.
 */
public class AutoAdaptRequest :
    FirmwareVersioned(),
    HasNotConnectedCallback
