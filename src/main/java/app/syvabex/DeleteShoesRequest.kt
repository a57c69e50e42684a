package app.syvabex

/**
 * The request for removing shoes from the list of paired shoes.
 *
 * @property connectedThroughOtherApp called when the delete failed since the shoe is paired with a
 *   different app.
 */
data class DeleteShoesRequest(
        val connectedThroughOtherApp: (NordaNorCannotDeleteError) -> Unit,
) : FirmwareVersioned() {

  /**
   * Fixed text: the callback is not part of the description.
   */
  override val description: String get() {
    return "DeleteShoesRequest"
  }
}
