/*
 * Turns a finished session transfer, given as session info plus raw bytes, into a NordaNorSession
 * and hands it to a delegate callback. onComplete acts only once the transfer reports a final
 * response with enough bytes. It checks a CRC32 of the bytes against the info and parses them as a
 * SensorRecord protobuf. It then unpacks the packed little-endian 16-bit sample blobs into a
 * SensorBatch and maps that through SessionCompleted into NordaNorSession. On a CRC mismatch it
 * empties the session file under the session lock, reports progress, and routes a
 * SessionCrcCheckFailedException through onError, which clears session data and cancels the
 * transfer.
 */
package firmware3

import adapt.device.SessionCapSenseData
import adapt.device.SessionCompleted
import adapt.device.SessionData
import adapt.device.SessionInfo
import adapt.device.SessionRawData
import adapt.device.SessionTemperatureData
import nordanor.errors.SessionCrcCheckFailedException
import nordanor.session.NordaNorSession
import nordanor.session.NordaNorSessionId
import nordanor.session.NordaNorSessionInformation
import nordanor.session.NordaNorTemperature
import nordanor.session.SessionCapsenseData
import nordanor.session.SessionMemsData
import nordanor.session.SessionStepInformation
import app.syvabex.AdaptIdentifier
import com.google.protobuf.InvalidProtocolBufferException
import sensor.batch.CalibrationValues
import sensor.batch.ImuData
import sensor.batch.ImuSampleBatch
import sensor.batch.SensorBatch
import sensor.batch.SensorRecord
import sensor.batch.SensorSampleBatch
import sensor.batch.StepSampleBatch
import sensor.batch.Vector3
import util.DensityBuckets
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * Adapts a callback of (SessionInfo, bytes) into one that yields a decoded NordaNorSession, and
 * reads and writes state on the shared SessionTransfer. The delegate receives null, not an error,
 * when the CRC passes but decoding fails.
 */
internal class SessionResultHandler(
    delegate: ResultCallback<NordaNorSession?>,
    private val session: SessionTransfer
) : ResultCallback<Pair<SessionInfo, ByteArray>> {
    private val delegate: ResultCallback<NordaNorSession?> = delegate

    override fun onComplete(result: Pair<SessionInfo, ByteArray>) {
        val sessionInfo = result.first
        val sessionBytes = result.second
        // When the response is not final or fewer bytes than the announced size have arrived, the
        // call does nothing: the delegate is not called and the transferring flag is left
        // unchanged.
        if(SessionTransfer.isFinalResponse(session, sessionInfo) && sessionBytes.size >= sessionInfo.size) {
            val sessionId = sessionInfo.id.value
            val crc = sessionInfo.crc
            DensityBuckets.index(sessionInfo.state)

            // check crc
            val isCrcValid = if(sessionBytes.isEmpty() || sessionInfo.size != sessionBytes.size) false else {
                // Reached only when the bytes are non-empty and their count equals the announced
                // size exactly, so surplus bytes that passed the size check above still fail here.
                val crc32 = CRC32()
                crc32.update(sessionBytes)
                // CRC32.value is an unsigned 32-bit value held in a Long, so the Int from the info
                // is masked to match it; for example -1 becomes 4294967295.
                crc32.value == (crc.toLong() and 0xFFFFFFFFL)
            }
            if(isCrcValid) {

                // decode the protobuf session; null when a batch has an invalid length
                val sessionResponse: SessionCompleted? = run decode@{
                    try {
                        // A malformed record makes parseFrom throw InvalidProtocolBufferException,
                        // which the catch below turns into a null result.
                        val sessionRecord = SensorRecord.parseFrom(sessionBytes)
                        val sensorBatchBuilder = SensorBatch.newBuilder()
                        sensorBatchBuilder.setHeader(sessionRecord.header)
                        sensorBatchBuilder.addAllMetric(sessionRecord.metricList)
                        sensorBatchBuilder.addAllStepAggregate(sessionRecord.stepAggregateList)
                        sensorBatchBuilder.addAllBatteryTemp(sessionRecord.batteryTempList)

                        // step data: little-endian 16-bit x/y/z samples
                        val stepBuilder = StepSampleBatch.newBuilder()
                        // Each step batch holds 6-byte samples of three shorts; for example, 12
                        // bytes give 6 shorts and two Vector3 entries with x, y and z in that
                        // order.
                        for(stepBatch in sessionRecord.stepBatchList) {
                            stepBuilder.setTimestampOffset(stepBatch.timestampOffset)
                            // A length that is not a multiple of 6 leaves the run block with null,
                            // so no partial session is ever delivered.
                            if(stepBatch.data.size() % 6 > 0) return@decode null
                            val steps = ShortArray(stepBatch.data.size() / 2)
                            ByteBuffer.wrap(stepBatch.data.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(steps)
                            for(index in steps.indices step 3) {
                                val data = Vector3.newBuilder()
                                data.setX(steps[index].toInt())
                                data.setY(steps[index + 1].toInt())
                                data.setZ(steps[index + 2].toInt())
                                stepBuilder.addData(data.build())
                            }
                            sensorBatchBuilder.addStepBatch(stepBuilder.build())
                            // The builder is reused across batches, so clearing it keeps one
                            // batch's timestamp and samples out of the next.
                            stepBuilder.clear()
                        }

                        // capsense data: little-endian 16-bit signal/reference/cc samples
                        val stepSampleBatch = SensorSampleBatch.newBuilder()
                        // Capsense batches use the same 6-byte layout, and each triple becomes one
                        // CalibrationValues of signal, reference and cc in that order.
                        for(capSense in sessionRecord.csList) {
                            stepSampleBatch.setSampleFrequency(capSense.sampleFrequency)
                            stepSampleBatch.setTimestampOffset(capSense.timestampOffset)
                            if(capSense.data.size() % 6 > 0) return@decode null
                            val data = ShortArray(capSense.data.size() / 2)
                            ByteBuffer.wrap(capSense.data.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data)
                            val capSenseBuilder = CalibrationValues.newBuilder()
                            for(index in data.indices step 3) {
                                capSenseBuilder.setSignalValue(data[index].toInt())
                                capSenseBuilder.setReferenceValue(data[index + 1].toInt())
                                capSenseBuilder.setCcValue(data[index + 2].toInt())
                                stepSampleBatch.addData(capSenseBuilder.build())
                            }
                            capSenseBuilder.clear()
                            sensorBatchBuilder.addCs(stepSampleBatch.build())
                            stepSampleBatch.clear()
                        }

                        // IMU data
                        val imuBatch = ImuSampleBatch.newBuilder()
                        for(imuRecord in sessionRecord.memsList) {
                            imuBatch.setSampleFrequency(imuRecord.sampleFrequency)
                            imuBatch.setTimestampOffset(imuRecord.timestampOffset)
                            // IMU samples are 12 bytes, six shorts each: the first three are
                            // accelerometer x/y/z and the next three gyro x/y/z. For example, 24
                            // bytes give 12 shorts, so j takes 0 and 6 and two ImuData entries are
                            // added.
                            if(imuRecord.data.size() % 12 > 0) return@decode null
                            val _imuBatch = ShortArray(imuRecord.data.size() / 2)
                            ByteBuffer.wrap(imuRecord.data.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(_imuBatch)
                            val imuDataBuilder = ImuData.newBuilder()
                            for(j in _imuBatch.indices step 6) {
                                val sampleAccelData = Vector3.newBuilder()
                                sampleAccelData.setX(_imuBatch[j].toInt())
                                sampleAccelData.setY(_imuBatch[j + 1].toInt())
                                sampleAccelData.setZ(_imuBatch[j + 2].toInt())
                                val accelData = sampleAccelData.build()
                                val sampleGyroData = Vector3.newBuilder()
                                sampleGyroData.setX(_imuBatch[j + 3].toInt())
                                sampleGyroData.setY(_imuBatch[j + 4].toInt())
                                sampleGyroData.setZ(_imuBatch[j + 5].toInt())
                                val gyroData = sampleGyroData.build()
                                // Both fields are overwritten for every sample, so reusing
                                // imuDataBuilder inside the loop carries no stale values.
                                imuDataBuilder.setGyroData(gyroData)
                                imuDataBuilder.setAccelData(accelData)
                                imuBatch.addData(imuDataBuilder.build())
                            }
                            imuDataBuilder.clear()
                            sensorBatchBuilder.addMems(imuBatch.build())
                            imuBatch.clear()
                        }

                        sensorBatchBuilder.setFooter(sessionRecord.footer)

                        val sensorBatch = sensorBatchBuilder.build()

                        // The foot-strike enum number is shifted up by one for 1 to 3, and any
                        // other number, including 0, becomes 1; for example, 2 gives 3.
                        val sessionData = sensorBatch.metricList.map {
                            SessionData(
                                it.timestampOffset,
                                when(it.footStrikeType.number) {
                                    1 -> 2
                                    2 -> 3
                                    3 -> 4
                                    else -> 1
                                },
                                it.impact,
                                it.impulse,
                                it.contactTime,
                                it.swingTime,
                                it.stepSpeed,
                                it.stepLength,
                                when(it.currentStepClassificationValue) {
                                    // Step classifications 1 to 4 likewise become 2 to 5, and
                                    // every other value becomes 1.
                                    1 -> 2
                                    2 -> 3
                                    3 -> 4
                                    4 -> 5
                                    else -> 1
                                },
                                it.loadingRate
                            )
                        }
                        // Flattens the IMU batches into one SessionRawData per sample, and every
                        // sample takes its batch's timestampOffset, so samples in one batch share
                        // a single offset.
                        val rawData = sensorBatch.memsList.flatMap { raw ->
                            raw.dataList.map {
                                SessionRawData(
                                    raw.timestampOffset,
                                    it.gyroData.x,
                                    it.gyroData.y,
                                    it.gyroData.z,
                                    it.accelData.x,
                                    it.accelData.y,
                                    it.accelData.z
                                )
                            }
                        }
                        // Flattens the capsense batches the same way, again stamping each sample
                        // with its batch's offset.
                        val classificationData = sensorBatch.csList.flatMap { classification ->
                            classification.dataList.map {
                                SessionCapSenseData(
                                    classification.timestampOffset,
                                    it.signalValue,
                                    it.referenceValue,
                                    it.ccValue
                                )
                            }
                        }
                        val temperatureData = sensorBatch.batteryTempList.map {
                            SessionTemperatureData(
                                it.timestampOffset,
                                it.batteryTemp
                            )
                        }

                        // The id and start time come from the decoded header, not from the
                        // SessionInfo used for the CRC check.
                        val sessionId1 = sensorBatch.header.sessionIdMsg.id
                        val startTimeEpochMs = sensorBatch.header.startTimeEpochMs


                        // Becomes the value of the run block, and so the decode result.
                        SessionCompleted(sessionId1, startTimeEpochMs, sessionData, classificationData, rawData, temperatureData)
                    } catch(e: InvalidProtocolBufferException) {
                        // Logs the parse failure and yields null, so the delegate still gets a
                        // completion.
                        androidx.lifecycle.getCoreLogger().logDetailed("proto error: ${e.message}", null, false, "SessionUtil.Decode")
                        null
                    }
                }

                // Only capsense offsets are made absolute by adding the start time; for example,
                // offset 500 with start 1000 gives 1500. MEMS and temperature entries keep their
                // raw offsets, and steps receive the start time through
                // SessionStepInformation.from.
                val nordaNorSession = sessionResponse?.let { completed ->
                    NordaNorSession(
                        NordaNorSessionId(completed.sessionId),
                        completed.startTimeEpochMs,
                        completed.steps.map { SessionStepInformation.from(it, completed.startTimeEpochMs) },
                        completed.capSenseData.map {
                            SessionCapsenseData(
                                it.timestampOffset + completed.startTimeEpochMs,
                                it.signalValue,
                                it.referenceValue,
                                it.ccValue
                            )
                        },
                        completed.rawData.map {
                            SessionMemsData(
                                it.timestampOffset,
                                SessionMemsData.Vector(it.accelX, it.accelY, it.accelZ),
                                SessionMemsData.Vector(it.gyroX, it.gyroY, it.gyroZ)
                            )
                        },
                        completed.temperatureData.map { NordaNorTemperature(it.timestampOffset, it.batteryTemp) }
                    )
                }

                // The transferring flag is reset only after the delegate has been notified,
                // whether the session decoded or is null.
                delegate.onComplete(nordaNorSession)
                session.transferring = false
            } else {
                // discard session information
                synchronized(session.sessionLock) {
                    // Writing an empty array truncates the stored session; holding sessionLock
                    // keeps this from interleaving with other code that locks it around the file.
                    session.sessionFile.writeBytes(ByteArray(0)) // clear session file
                }

                // Progress is reported with 0 before the error goes out.
                onProgress(NordaNorSessionInformation.from(sessionInfo, 0))

                // respond with error message
                onError(
                    SessionCrcCheckFailedException(
                        session.sessionName,
                        session.sessionId,
                        AdaptIdentifier.NONE
                    )
                )

            }
        }
    }

    /**
     * Only a CRC failure clears the stored session data, and the same test sets wasReady for
     * cancelTransfer. The transfer is cancelled before the delegate sees the error.
     */
    override fun onError(throwable: Throwable) {
        val clearSession = throwable is SessionCrcCheckFailedException

        if(clearSession)
            session.clearSessionData()

        session.cancelTransfer(wasReady = clearSession)
        delegate.onError(throwable)
    }

    /**
     * Passes progress to the delegate unchanged.
     */
    override fun onProgress(sessionInfo: NordaNorSessionInformation) {
        delegate.onProgress(sessionInfo)
    }

}
