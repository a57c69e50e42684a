package com.jalsalix.corerf.bigfoot.response.exception

/**
 * A response that arrived but converted to no result.
 */
class CoreRFNoResultException : Exception("Response converted to no result")
