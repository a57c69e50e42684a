package locator

import app.logging.AdaptRequesterFactory

/**
 * The factory of the screens' requesters and device controllers.
 */
fun requesterFactory(): AdaptRequesterFactory = AdaptRequesterFactory
