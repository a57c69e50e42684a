/*
 * Reports free space on the data directory as available blocks times block size, for example 1000
 * blocks of 4096 bytes give 4096000 bytes. If the directory is null it returns Long.MAX_VALUE, so
 * a space check against it passes.
 */
package com.jalsalix.flynet.downloader

import android.os.Environment
import android.os.StatFs

class DownloadUtils {
    companion object {
        @JvmStatic
        fun getAvailableInternalMemorySize(): Long {
            return Environment.getDataDirectory()?.let {
                val statFs = StatFs(it.path)
                val blockSize = statFs.blockSizeLong
                val availableBlocks = statFs.availableBlocksLong
                availableBlocks * blockSize
            } ?: Long.MAX_VALUE
        }
    }
}
