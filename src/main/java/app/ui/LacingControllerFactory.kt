package app.ui

/** Creates the lacing controller for the side of the helper's shoe */
class LacingControllerFactory(private val helper: PelsaLiaHelper) :
  Function0<LacingController> {

  override fun invoke(): LacingController {
    // The left shoe gets type 1 and the right gets 2, the values isShoeCharging checks.
    return LacingController(shoeType = if (!helper.isRight) 1 else 2,
                            locationReporter = StateChangeHandler(helper))
  }

}
