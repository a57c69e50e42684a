/*
 * Marker interface; started activities that implement it are tracked by the notification watcher.
 */
package com.jalsalix.adapt

interface CanShowMessage
