// Stand-in for the internet speed testing library (not served): a small working replacement.
// Each of `times` rounds downloads the URL and uploads a block to it over HTTP, timing both; the
// listener hears each result on the UI thread, and the total progress reaches 100 at the end.
// The system property internet_speed_testing.url, when set, replaces the URL it is given.
package com.example.internet_speed_testing

import android.app.Activity
import android.util.Log
import java.io.IOException
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

class InternetSpeedBuilder(private val activity: Activity) {
    private var listener: OnEventInternetSpeedListener? = null

    interface OnEventInternetSpeedListener {
        fun onDownloadProgress(progressDownload: Int, downloadModel: ProgressionModel)
        fun onUploadProgress(progressUpload: Int, uploadModel: ProgressionModel)
        fun onTotalProgress(totalProgress: Int, progressModel: ProgressionModel)
    }

    fun setOnEventInternetSpeedListener(listener: OnEventInternetSpeedListener) {
        this.listener = listener
    }

    fun start(url: String, times: Int) {
        val target = URL(System.getProperty("internet_speed_testing.url") ?: url)
        Thread {
            try {
                for (round in 1..times) {
                    val progress = 100 * round / times
                    val download = bitsPerSecond { download(target) }
                    post { it.onDownloadProgress(progress, ProgressionModel(downloadSpeed = download)) }
                    val upload = bitsPerSecond { upload(target) }
                    val model = ProgressionModel(progress.toFloat(), download, upload)
                    post {
                        it.onUploadProgress(progress, model)
                        it.onTotalProgress(progress, model)
                    }
                }
            } catch (e: IOException) {
                Log.e("InternetSpeedBuilder", "speed test failed", e)
            }
        }.start()
    }

    private fun post(call: (OnEventInternetSpeedListener) -> Unit) {
        activity.runOnUiThread { listener?.let(call) }
    }

    private fun bitsPerSecond(transfer: () -> Long): BigDecimal {
        val start = System.nanoTime()
        val bytes = transfer()
        val nanos = maxOf(System.nanoTime() - start, 1)
        return BigDecimal.valueOf(bytes * 8 * 1_000_000_000.0 / nanos)
    }

    private fun download(url: URL): Long {
        val connection = url.openConnection() as HttpURLConnection
        try {
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream?.use { it.readBytes().size.toLong() } ?: 0
        } finally {
            connection.disconnect()
        }
    }

    private fun upload(url: URL): Long {
        val block = ByteArray(UPLOAD_BYTES)
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.doOutput = true
            connection.requestMethod = "POST"
            connection.setFixedLengthStreamingMode(block.size)
            connection.outputStream.use { it.write(block) }
            connection.responseCode
            return block.size.toLong()
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val UPLOAD_BYTES = 1 shl 20
    }
}
