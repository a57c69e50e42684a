/*
 * Manages one device link over a GATT characteristic: it splits outgoing packets into
 * sequence-numbered frames, writes them through a transmit queue or through a WindowedSender run
 * on a replaceable executor, and turns incoming packets into local broadcasts. Each send takes
 * numbers from a counter that wraps at 64, and does so under the object's lock, while write
 * refuses data frames that run too far past windowStart. sendWithTimeout registers a local
 * receiver, sends, then blocks until a matching reply arrives or the delay passes. broadcastData
 * decodes EVENT packets by type into typed parcelable broadcasts. reset stops the executor, drops
 * the queue and zeroes every counter so the next connection starts from the same state as a new
 * instance.
 */
package app.ripley;

import adapt.device.ActivityType;
import adapt.device.ChargingState;
import adapt.device.CustomAnimation;
import adapt.device.EmptyPayload;
import adapt.device.GestureAction;
import adapt.device.GestureClassification;
import adapt.device.GestureConfiguration;
import adapt.device.GestureNotification;
import adapt.device.ServoMoveCompleted;
import adapt.device.SessionAggregateData;
import adapt.device.SessionCapSenseData;
import adapt.device.SessionData;
import adapt.device.SessionEndedData;
import adapt.device.SessionRawData;
import adapt.device.SessionTemperatureData;
import adapt.device.ToggleState;
import adapt.device.UserAnimation;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import androidx.lifecycle.ConversionUtilsKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import device.telemetry.AnimationStatus;
import device.telemetry.AnimationStatus2;
import device.telemetry.BatteryStatus;
import device.telemetry.PositionStatus;
import device.telemetry.TextMessage;
import firmware4.NoBluetoothGattExists;
import gather.TransportGather;
import net.sydalor.ResponseHandler;
import sensor.batch.ActivityEvent;
import sensor.batch.AutoAdaptEvent;
import sensor.batch.BatteryTempRecord;
import sensor.batch.GyroAccelSample;
import sensor.batch.SensorSampleWrapper;
import sensor.batch.SessionStop;
import sensor.batch.StepMetric;
import sensor.batch.StepSessionRecord;
import sensor.batch.TimedSetting;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The log method is this class's implementation of Listener and is also used for all of its own
 * diagnostics, each line prefixed with the device id.
 */
public final class GattTransport implements Listener {
  /**
   * Severity codes understood by log; any other value makes log discard the message silently.
   */
  private static final int log_error = 1;
  private static final int log_warning = 2;
  private static final int log_info = 3;

  /**
   * Current GATT handle; null means not connected. The broadcast helpers do nothing while it is
   * null, and the send methods throw NoBluetoothGattExists. reset sets it back to null.
   */
  public BluetoothGatt gatt;

  public final TransportGather gatherer;

  /**
   * Set back to 0 by reset, together with receivedCount.
   */
  public int expectedSequence;

  public int receivedCount;

  /**
   * Outgoing write queue used by sendResponse and sendFlowControl. reset disables and clears it
   * and then drops the reference, so it must be assigned again before those methods are called.
   */
  public TransmitQueue queue;

  public final String deviceId;

  /**
   * Starts at 1 in the constructor, and reset restores it to 1.
   */
  public int expectedAck;
  /**
   * Checked together with gatt by every send path; both must say "connected" before anything is
   * written.
   */
  public boolean connected;

  /**
   * Volatile so that reads outside the lock see the latest value; writes go through the
   * synchronized setExecutor.
   */
  public volatile ExecutorService executor;
  /**
   * Next outgoing sequence number, always kept in 0..63 by the modulo-64 updates in the send
   * methods.
   */
  public int sequenceNumber;
  /**
   * Lower edge of the window that write measures frame sequence numbers against; reset returns it
   * to 0.
   */
  public int windowStart;

  /**
   * Starts with no GATT handle and no executor, so nothing can be sent until those are supplied.
   */
  public GattTransport(final String deviceId) {
    new AtomicInteger(0);
    this.executor = null;
    this.gatt = null;
    this.expectedAck = 1;
    this.deviceId = deviceId;

    this.gatherer = new TransportGather();
  }

  /**
   * Each byte becomes two uppercase hex digits with no separator, and negative bytes print as
   * their unsigned value: {0x0A, (byte) 0xFF} gives "0AFF". A null array returns null instead of
   * throwing, which keeps log calls simple.
   */
  public static String toHex(final byte[] bytes) {
    if (bytes == null) return null;
    final Formatter fmt = new Formatter();
    for (final byte b : bytes) {
      fmt.format("%02X", b);
    }
    return fmt.toString();
  }

  /**
   * Sends a bare notification tagged with this device's id; nothing is sent while gatt is null.
   */
  public final void broadcast(final String action) {
    if (gatt != null) {
      final Intent intent = new Intent(action);
      intent.putExtra("com.jalsalix.corerf.DEVICE_ID", deviceId);

      LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).sendBroadcast(intent);
    }
  }

  /**
   * Same as broadcast but carries an int under the data extra key.
   */
  public final void broadcastValue(final String action, final int value) {
    if (gatt != null) {
      final Intent intent = new Intent(action);

      intent.putExtra("com.jalsalix.corerf.EXTRA_DATA", value);
      intent.putExtra("com.jalsalix.corerf.DEVICE_ID", deviceId);

      LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).sendBroadcast(intent);
    }
  }

  /**
   * Always rebroadcasts the raw bytes first. Only for the message-available action does it then
   * parse them and, for EVENT packets, send one typed parcelable broadcast chosen by packet type.
   * Unknown types are ignored.
   */
  public final void broadcastData(final String action, final byte[] data) {
    if (gatt == null || data == null) {
      return;
    } else {
      final Intent intent = new Intent(action);
      intent.putExtra("com.jalsalix.corerf.EXTRA_DATA", data);
      intent.putExtra("com.jalsalix.corerf.DEVICE_ID", deviceId);

      LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).sendBroadcast(intent);

      // parse may return null for unreadable data; the null check below skips decoding in that
      // case, while the raw broadcast above has already gone out.
      final Packet packet = Packet.parse(data);

      if (action.equals("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE") && packet != null
          && packet.action == Packet.Action.EVENT) {
        // The type is masked with 0xFF so it logs as unsigned: a type byte of (byte) 235 prints as
        // 235, not -21.
        log(
            "broadcastUpdate",
            log_warning,
            String.format("Got a notification update message:type: %s",
                0xFF & packet.type),
            null);
        // Each case follows one pattern. A successful parse broadcasts and returns from the
        // method. A NullPointerException broadcasts fixed default values. Any other Throwable
        // breaks out having broadcast nothing.
        switch (packet.type) {
          case (byte) 81: { // BATTERY_CHARGER_STATE_GET
            try {
              final BatteryStatus batteryStatus = BatteryStatus.parseFrom(packet.payload);
              final int state;
              // Maps the status ordinal n in 0..3 to state n+1, and any higher ordinal to 5. The
              // state is then used as a 1-based index, so ordinal 2 gives state 3, which selects
              // ChargingState.values()[2].
              switch (batteryStatus.getStatus().ordinal()) {
                case 0:
                  state = 1;
                  break;
                case 1:
                  state = 2;
                  break;
                case 2:
                  state = 3;
                  break;
                case 3:
                  state = 4;
                  break;
                default:
                  state = 5;
                  break;
              }

              adapt.device.BatteryStatus status =
                  new adapt.device.BatteryStatus(batteryStatus.getBatteryPercent(), ChargingState.values()[state - 1]);
              broadcastParcelable(BleUuids.batteryAction, status);
            } catch (final Throwable ex) {
              // malformed payloads are ignored
            }
            break;
          }
          // Carries no data, so an empty payload object stands in as the signal.
          case (byte) 111: { // EXCHANGE_PUBLIC_KEY
            broadcastParcelable(BleUuids.keyExchangeAction, new EmptyPayload());
            break;
          }
          case (byte) 5: { // SERVO_MOVE_COMPLETE_EVENT
            try {
              PositionStatus positionStatus = PositionStatus.parseFrom(packet.payload);
              int positionPercent = positionStatus.getPositionPercentage();
              broadcastParcelable(BleUuids.servoCompleteAction, new ServoMoveCompleted(positionPercent));
              // Returning here skips the default broadcast that follows the catch blocks.
              return;
            } catch (NullPointerException e) {
              // incomplete message, broadcast the default below
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Reached only after a NullPointerException; it reports position 0.
            broadcastParcelable(BleUuids.servoCompleteAction, new ServoMoveCompleted(0));

            break;
          }
          case (byte) 235: { // USER_ANIMATION_GET_ANIMATION
            try {
              AnimationStatus animationStatus = AnimationStatus.parseFrom(packet.payload);
              UserAnimation userAnimation = UserAnimation.Companion.fromSpec(animationStatus);
              broadcastParcelable(BleUuids.userAnimationStoppedAction, userAnimation);
            } catch (final Throwable ex) {
              // malformed payloads are ignored
            }

            break;
          }
          case (byte) 238: { // CUSTOM_ANIMATION_GET_ANIMATION
            try {
              AnimationStatus2 animationStatus2 = AnimationStatus2.parseFrom(packet.payload);
              CustomAnimation customAnimation = CustomAnimation.Companion.fromSpec(animationStatus2);
              broadcastParcelable(BleUuids.customAnimationStoppedAction, customAnimation);
            } catch (final Throwable ex) {
              // malformed payloads are ignored
            }

            break;
          }
          case (byte) 152: { // SESSION_ENDED
            try {
              SessionStop sessionStop = SessionStop.parseFrom(packet.payload);
              int sessionId = sessionStop.getSessionIDMsg().getSessionID();
              int timestamp = sessionStop.getTimestamp();
              int reason;
              // Reason ordinals 0 and 1 become 1 and 2; every other ordinal becomes 3, which is
              // also the reason used by the default broadcast below.
              switch (sessionStop.getReason().ordinal()) {
                case 0:
                  reason = 1;
                  break;
                case 1:
                  reason = 2;
                  break;
                default:
                  reason = 3;
                  break;
              }

              broadcastParcelable(BleUuids.sessionEndedAction,
                  new SessionEndedData(sessionId, timestamp, reason));
              return;
            } catch (NullPointerException e) {
              // incomplete message, broadcast the defaults below
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Fallback used only after a NullPointerException: session id and timestamp are 0 and
            // the reason is 3, the same value the default branch of the mapping gives.
            broadcastParcelable(BleUuids.sessionEndedAction, new SessionEndedData(0, 0, 3));

            break;
          }
          case (byte) 159: { // SESSION_DATA_METRICS_NOTIFICATION
            try {
              StepMetric stepMetric = StepMetric.parseFrom(packet.payload);
              long timestamp = stepMetric.getTimestampOffsetMs();
              int footStrikeType;
              // Uses the enum's wire number, not its ordinal: numbers 1..3 become 2..4, and 0 or
              // any other number becomes 1. So 1 is the value for unknown, and the default
              // broadcast below uses it too.
              switch (stepMetric.getFootStrikeType().getNumber()) {
                case 1:
                  footStrikeType = 2;
                  break;
                case 2:
                  footStrikeType = 3;
                  break;
                case 3:
                  footStrikeType = 4;
                  break;
                default:
                  footStrikeType = 1;
                  break;
              }
              int impact = stepMetric.getImpact();
              int impulse = stepMetric.getImpulse();
              int contactTime = stepMetric.getContactTime();
              int swingTime = stepMetric.getSwingTime();
              int stepSpeed = stepMetric.getStepSpeed();
              int stepLength = stepMetric.getStepLength();
              int currentStepClassification;
              // Same shift as the foot strike mapping: numbers 1..4 become 2..5, and anything else
              // becomes 1.
              switch (stepMetric.getCurrentStepClassification().getNumber()) {
                case 1:
                  currentStepClassification = 2;
                  break;
                case 2:
                  currentStepClassification = 3;
                  break;
                case 3:
                  currentStepClassification = 4;
                  break;
                case 4:
                  currentStepClassification = 5;
                  break;
                default:
                  currentStepClassification = 1;
                  break;
              }
              int loadingRate = stepMetric.getLoadingRate();

              broadcastParcelable(BleUuids.sessionDataAction,
                  new SessionData(timestamp, footStrikeType, impact, impulse,
                      contactTime, swingTime, stepSpeed, stepLength, currentStepClassification, loadingRate));
              return;
            } catch (NullPointerException e) {
              // incomplete message, broadcast consistent defaults below
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Defaults keep both classification fields at 1, matching the unknown value from the
            // mappings above, and set every measurement to zero.
            broadcastParcelable(BleUuids.sessionDataAction,
                new SessionData(0L, 1, 0, 0, 0, 0, 0, 0, 1, 0));

            break;
          }
          case (byte) 160: { // SESSION_DATA_AGGREGATE_NOTIFICATION
            try {
              StepSessionRecord stepSessionRecord = StepSessionRecord.parseFrom(packet.payload);
              long timestamp = stepSessionRecord.getTimestampOffsetMs();
              int sessionStepCount = stepSessionRecord.getSessionStepCount();
              int cadence = stepSessionRecord.getIntermediateCadenceSpm();

              broadcastParcelable(BleUuids.sessionAggregateDataAction,
                  new SessionAggregateData(timestamp, sessionStepCount, cadence));
              return;
            } catch (NullPointerException e) {
              // defaults to zero are fine here
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Fallback used only after a NullPointerException; it reports zero time, steps and
            // cadence.
            broadcastParcelable(BleUuids.sessionAggregateDataAction, new SessionAggregateData(0L, 0, 0));

            break;
          }
          case (byte) 165: { // SESSION_DATA_MEMS_NOTIFICATION
            try {
              GyroAccelSample gyroAccelSample = GyroAccelSample.parseFrom(packet.payload);
              long timestamp = gyroAccelSample.getTimestampOffsetMs();
              // Each axis is read through the full getter chain, so a missing sub-message here
              // raises the NullPointerException that leads to the zero default.
              int gyroX = gyroAccelSample.getGyroAccelData().getGyroData().getX();
              int gyroY = gyroAccelSample.getGyroAccelData().getGyroData().getY();
              int gyroZ = gyroAccelSample.getGyroAccelData().getGyroData().getZ();
              int accelX = gyroAccelSample.getGyroAccelData().getAccelData().getX();
              int accelY = gyroAccelSample.getGyroAccelData().getAccelData().getY();
              int accelZ = gyroAccelSample.getGyroAccelData().getAccelData().getZ();

              broadcastParcelable(BleUuids.sessionRawDataAction,
                  new SessionRawData(timestamp, gyroX, gyroY, gyroZ, accelX,
                      accelY, accelZ));
              return;
            } catch (NullPointerException e) {
              // zero defaults fine here
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // All-zero sample sent only when a NullPointerException occurred while reading the
            // nested data.
            broadcastParcelable(BleUuids.sessionRawDataAction,
                new SessionRawData(0L, 0, 0, 0, 0, 0, 0));

            break;
          }
          case (byte) 176: { // SESSION_DATA_CAPSENSE_NOTIFICATION
            try {
              SensorSampleWrapper sensorSampleWrapper = SensorSampleWrapper.parseFrom(packet.payload);
              long timestamp = sensorSampleWrapper.getTimestampOffsetMs();
              // Signal, reference and cc values come from the nested data message, and are sent
              // together with the time offset.
              int signal = sensorSampleWrapper.getData().getSignalValue();
              int reference = sensorSampleWrapper.getData().getReferenceValue();
              int cc = sensorSampleWrapper.getData().getCcValue();

              broadcastParcelable(BleUuids.sessionCapsenseDataAction,
                  new SessionCapSenseData(timestamp, signal, reference, cc));
              return;
            } catch (NullPointerException e) {
              // zero defaults fine here
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            broadcastParcelable(BleUuids.sessionCapsenseDataAction,
                new SessionCapSenseData(0L, 0, 0, 0));

            break;
          }
          case (byte) 171: { // SESSION_ACTIVITY_NOTIFICATION
            try {
              int activity = ActivityEvent.parseFrom(packet.payload).getActivity();
              ActivityType activityType;
              // Activity codes 1..5 map to the named activity types; 0 and any other code map to
              // ACTIVITY_UNKNOWN.
              switch (activity) {
                case 1:
                  activityType = ActivityType.ACTIVITY_IDLE;
                  break;
                case 2:
                  activityType = ActivityType.ACTIVITY_WALK;
                  break;
                case 3:
                  activityType = ActivityType.ACTIVITY_JOG;
                  break;
                case 4:
                  activityType = ActivityType.ACTIVITY_RUN;
                  break;
                case 5:
                  activityType = ActivityType.ACTIVITY_SPRINT;
                  break;
                default:
                  activityType = ActivityType.ACTIVITY_UNKNOWN;
                  break;
              }

              broadcastParcelable(BleUuids.autoFitActivityClassificationAction, activityType);
              return;
            } catch (NullPointerException e) {
              // keep the unknown default value here
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Sent only after a NullPointerException; it matches the value the switch gives for
            // unrecognised codes.
            broadcastParcelable(BleUuids.autoFitActivityClassificationAction, ActivityType.ACTIVITY_UNKNOWN);

            break;
          }
          case (byte) 173: { // SESSION_AUTOADAPT_GET_CURRENT_STATE
            try {
              int enabled = AutoAdaptEvent.parseFrom(packet.payload).getAutoAdaptEnabled();
              broadcastParcelable(BleUuids.autoFitStateClassificationAction,
                  enabled == 0 ? ToggleState.DISABLED : ToggleState.ENABLED);
              return;
            } catch (NullPointerException e) {
              // fall back to disabled below
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Fallback used only after a NullPointerException.
            broadcastParcelable(BleUuids.autoFitStateClassificationAction, ToggleState.DISABLED);

            break;
          }
          case (byte) 177: { // SESSION_DATA_TEMP_NOTIFICATION
            try {
              BatteryTempRecord batteryTempRecord = BatteryTempRecord.parseFrom(packet.payload);
              long timestamp = batteryTempRecord.getTimestampOffsetMs();
              double batteryTemp = batteryTempRecord.getBatteryTemp();

              broadcastParcelable(BleUuids.sessionTemperatureDataAction,
                  new SessionTemperatureData(timestamp, batteryTemp));
              return;
            } catch (NullPointerException e) {
              // zero defaults here should be fine
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            // Zero time and 0.0 temperature, sent only after a NullPointerException.
            broadcastParcelable(BleUuids.sessionTemperatureDataAction, new SessionTemperatureData(0L, 0.0));

            break;
          }
          case (byte) 182: { // SESSION_GESTURE_EVENT_NOTIFICATION
            // Pre-set fallback. When a NullPointerException occurs, this toggle state goes out on
            // the gesture action instead of a GestureNotification, so receivers of that key must
            // accept both types.
            ToggleState gestureEventNotification = ToggleState.DISABLED;

            try {
              TimedSetting timedSetting = TimedSetting.parseFrom(packet.payload);
              long timestamp = timedSetting.getTimestamp();
              boolean isValue = timedSetting.isValue();
              GestureClassification classification;
              // Classification numbers 1..3 map to NONE, DOUBLETAP and DOUBLETAP_TRAINING;
              // anything else maps to UNKNOWN.
              switch (timedSetting.getConfig().getClassification().getNumber()) {
                case 1:
                  classification = GestureClassification.CLASSIFICATION_NONE;
                  break;
                case 2:
                  classification = GestureClassification.CLASSIFICATION_DOUBLETAP;
                  break;
                case 3:
                  classification = GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING;
                  break;
                default:
                  classification = GestureClassification.CLASSIFICATION_UNKNOWN;
                  break;
              }
              GestureAction gestureAction;
              // Action number 1 maps to NONE and 2 to UNLACE; anything else maps to UNKNOWN.
              switch (timedSetting.getConfig().getAction().getNumber()) {
                case 1:
                  gestureAction = GestureAction.ACTION_NONE;
                  break;
                case 2:
                  gestureAction = GestureAction.ACTION_UNLACE;
                  break;
                default:
                  gestureAction = GestureAction.ACTION_UNKNOWN;
                  break;
              }

              GestureConfiguration gestureConfiguration = new GestureConfiguration(classification,
                  gestureAction);

              GestureNotification gestureNotification = new GestureNotification(timestamp, isValue,
                  gestureConfiguration);

              broadcastParcelable(BleUuids.gestureEventAction, gestureNotification);
              return;
            } catch (NullPointerException e) {
              // incomplete message, broadcast the disabled state below
            } catch (final Throwable ex) {
              // malformed payloads are ignored
              break;
            }

            broadcastParcelable(BleUuids.gestureEventAction, gestureEventNotification);

            break;
          }
          case (byte) 200: { // ASCII_COMMAND
            final byte[] payload = packet.payload;

            // Logged at the warning level so the text shows up in detailed logs.
            log(
                null, log_warning,
                "posting CORERF_DEBUG_TEXT_NOTIFICATION",
                null);

            String message = null;
            try {
              message = TextMessage.parseFrom(payload).getText();
            } catch (final Exception ex) {
              // Unlike the cases above, a bad payload here is logged as an error and no broadcast
              // is sent.
              log(
                  null, log_error,
                  "invalid payload in ASCII Command payload",
                  null);
              break;
            }

            // Sent on the shared update action with the text under the debug-text key, so it
            // reaches the same receivers as the parcelable broadcasts.
            LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).sendBroadcast(
                new Intent(BleUuids.updateNotificationAction)
                    .putExtra(BleUuids.debugTextAction, message)
                    .putExtra(BleUuids.deviceIdExtra, deviceId));
            break;
          }
          default:
            break;
        }
      }
    }
  }

  /**
   * Hands the task to the current executor under the same lock that setExecutor uses. If there is
   * no executor, or it has been shut down, the task is dropped without any error, so callers such
   * as send get no sign that nothing ran.
   */
  public final void execute(final Runnable runnable) {
    synchronized (this) {
      // check to see if there is an executor.
      ExecutorService maybeExec = this.executor;
      if (maybeExec != null && !maybeExec.isShutdown()) {
        maybeExec.execute(runnable);
      }
    }
  }

  @Override
  public final void log(final String tag, final int severity, final String msg,
                        final Exception ex) {
    // A null tag gives the plain "CoreRF" tag; any other tag is appended after "CoreRF:", so
    // "scan" becomes "CoreRF:scan".
    final String newTag;
    if (tag == null) {
      newTag = "CoreRF";
    } else {
      newTag = "CoreRF:" + tag;
    }

    // Info goes to logMessage, warning to logDetailed and error to logError; both of the last two
    // get false for their extra flag.
    switch (severity) {
      case log_info: {
        ConversionUtilsKt.getCoreLogger().logMessage("deviceId: " + this.deviceId +
          " " + msg, ex, newTag);
        break;
      }
      case log_warning: {
        ConversionUtilsKt.getCoreLogger().logDetailed("deviceId: " + this.deviceId +
          " " + msg, ex, false, newTag);
        break;
      }
      case log_error: {
        ConversionUtilsKt.getCoreLogger().logError("deviceId: " + this.deviceId +
          " " + msg, ex, false, newTag);
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Tears down in a fixed order: first the executor is stopped outside the lock, so that running
   * tasks can still take the lock while finishing; then the queue and counters are cleared under
   * the lock; and gatt is cleared last.
   */
  public final void reset() {
    final ExecutorService exe;
    synchronized (this) {
      // Only the reference is read under the lock; shutting down while holding it could block
      // tasks that need this object's lock.
      exe = this.executor;
    }
    if (exe != null) {
      // cancel pending tasks and wait briefly for running ones to finish
      try {
        // shutdownNow interrupts running tasks and returns those that never started; that list is
        // logged if termination takes longer than the 5-second wait.
        final List<Runnable> s = exe.shutdownNow();
        final boolean terminated = exe.awaitTermination(5, TimeUnit.SECONDS);
        if (!terminated) {
          log(
              null, log_error,
              "not all execution tasks were cancelled!  Dumping list: " + s,
              null);
        }
      } catch (final InterruptedException ex) {
        log(
            null, log_error,
            "interrupted while waiting for executor to terminate",
            null);
      } finally {
        // Runs even after an interrupt, so execute drops any new work instead of handing it to a
        // stopped executor.
        this.setExecutor(null);
      }
    }
    synchronized (this) {
      if (queue != null) {
        // Turning off writes and clearing pending frames before dropping the reference stops
        // anything still holding the queue from sending stale frames.
        queue.canWrite = false;
        queue.transmitQueue.clear();
        queue = null;
      }
      windowStart = 0;
      sequenceNumber = 0;
      // Counters return to their constructor values, with expectedAck back at 1 and the rest at 0.
      expectedAck = 1;
      receivedCount = 0;
      expectedSequence = 0;
    }

    // Cleared last; from here on the broadcast helpers do nothing and the send methods throw
    // NoBluetoothGattExists.
    gatt = null;

    log(
        null, log_info,
        "CoreRF has been reset",
        null);

  }

  /**
   * Writes an acknowledgement frame straight onto the transmit queue without using the executor or
   * waiting for any reply. It throws when there is no connection. A missing service is only
   * logged, and no sequence number is used in that case.
   */
  public final void sendResponse(final Packet ack) throws NoBluetoothGattExists {
    final BluetoothGatt currentGatt = gatt;
    if (currentGatt == null || !connected) {
      log(
              null, log_error,
              "not connected to device",
              null);
      throw new NoBluetoothGattExists();
    }
    final BluetoothGattService service = currentGatt
      .getService(BleUuids.deviceServiceUuid);
    if (service == null) {
      log(
              null, log_error,
              "Couldn't find ripley service during NAK: "
        + BleUuids.deviceServiceUuid.toString(),
              null);
      return;
    }

    final BluetoothGattCharacteristic characteristic =
      service.getCharacteristic(BleUuids.characteristicUuid);

    // The sender is built only so it can split the packet into frames; it is never run. Its
    // receiver is unregistered on both exit paths below.
    final WindowedSender sender =
      new WindowedSender(this, deviceId, gatt, characteristic);

    synchronized (this) {
      final int seqno = this.sequenceNumber;

      // Splitting and taking the sequence number both happen under the lock, so concurrent sends
      // cannot reuse a number.
      final ArrayList<byte[]> payload = sender.split(ack, seqno);

      // An ack consumes exactly one sequence number, even before the split is checked. Only its
      // first frame is queued, straight through queue and not through the executor.
      this.sequenceNumber = (seqno + 1) % 64;

      // With a null or empty split, the sequence number has still been advanced by one.
      if (payload == null || payload.size() < 1) {
        log(
            null, log_error,
            "Invalid ACK created.",
            null);
        sender.unregisterReceiver();
        return;
      }

      this.queue.enqueueWrite(characteristic, payload.get(0));
    }

    sender.unregisterReceiver();
  }

  @Deprecated
  public final void send(final Packet command) throws NoBluetoothGattExists {
    final BluetoothGatt currentGatt = gatt;
    if (currentGatt == null || !connected) {
      log(
              null, log_error, "not connected to device", null);
      throw new NoBluetoothGattExists();
    }
    final BluetoothGattService service = currentGatt
      .getService(BleUuids.deviceServiceUuid);
    if (service == null) {
      log(
              null, log_error,
              "Couldn't find ripley service during command: "
        + BleUuids.deviceServiceUuid.toString(),
              null);
      return;
    }

    final BluetoothGattCharacteristic characteristic =
      service.getCharacteristic(BleUuids.characteristicUuid);

    final WindowedSender sender =
      new WindowedSender(this, deviceId, gatt, characteristic);

    synchronized (this) {
      final ArrayList<byte[]> payload =
        sender.split(command, sequenceNumber);

      if (payload == null || payload.size() < 1) {
        log(
                null, log_error,
                "Invalid payload created.",
                null);
        sender.unregisterReceiver();
        return;
      }

      final int seqnoDelta = payload.size();

      // The counter jumps by one per frame, modulo 64: with sequenceNumber at 62 and three frames,
      // it becomes 1.
      sequenceNumber = (sequenceNumber + seqnoDelta) % 64;

      // startIndex is set to the counter after the jump, not to the number the first frame used.
      sender.startIndex = sequenceNumber;
      sender.chunks = payload;
    }
    this.execute(sender);
  }

  /**
   * Convenience wrapper with a fixed 2000 ms timeout. A missing connection resets the whole
   * transport and is passed to the handler rather than thrown. A timeout both fails the handler
   * inside sendWithTimeout and is rethrown to the caller.
   */
  public final <T> void send(final String description, final Packet command,
                                    final ResponseHandler<T> handler)
          throws TimeoutException {
    try {
      sendWithTimeout(description, command, handler, 2000);
    } catch (NoBluetoothGattExists nbge) {
      reset();
      handler.fail(nbge);
    }
  }

  /**
   * Blocking request and reply. It registers a local receiver, frames and queues the command on
   * the executor, then waits up to delay milliseconds on a shared one-slot buffer. On success the
   * handler gets the reply payload, or the raw bytes of a bare ACK or NAK. On timeout or interrupt
   * it fails the handler and throws TimeoutException. Every path after registration unregisters
   * both receivers.
   */
  public final <T> void sendWithTimeout(
          final String description, final Packet command,
          final ResponseHandler<T> handler,
          final long delay) throws TimeoutException, NoBluetoothGattExists {

    // One-element array so the anonymous receiver can store the reply; the same array serves as
    // the lock and wait/notify monitor between the receiver thread and this caller.
    final byte[][] responseBuffer = new byte[][]{null};
    final BluetoothGatt currentGatt = gatt;
    if (currentGatt == null || !connected) {
      log(null, log_error, "not connected to device", null);
      throw new NoBluetoothGattExists();
    }
    final BluetoothGattService service = currentGatt.getService(BleUuids.deviceServiceUuid);
    if (service == null) {
      log(
              null, log_error,
              "Couldn't find ripley service during command: "
        + BleUuids.deviceServiceUuid.toString(),
              null);
      // Unlike the other send paths, a missing service here is reported to the handler instead of
      // being returned silently.
      handler.fail(new NoBluetoothGattExists());
      return;
    }

    final BluetoothGattCharacteristic characteristic =
      service.getCharacteristic(BleUuids.characteristicUuid);

    final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        if (intent == null) return;
        // Parses the raw bytes that broadcastData put under the data extra, so it sees every
        // packet broadcast by any transport.
        final Packet received = Packet.parse(intent.getByteArrayExtra("com.jalsalix.corerf.EXTRA_DATA"));
        final String deviceIdString = intent.getStringExtra("com.jalsalix.corerf.DEVICE_ID");

        // Packets from other devices share the same action and are ignored here.
        if (deviceIdString == null || !deviceIdString.equals(deviceId)) {
          return;
        }

        if (received == null) {
          log(
                  null, log_error,
                  String.format("%s for device: %s received null message",
                          intent.getAction(), deviceIdString),
                  null);
          return;
        }

        // Only a reply whose type matches the command's type can complete the wait; other types
        // are logged and ignored, so the wait keeps running.
        if (command.type != received.type) {
          // START_AUTH_KEY_GENERATION is answered by EXCHANGE_PUBLIC_KEY
          if (command.type == 110 && received.type == 111) {
            synchronized (responseBuffer) {
              responseBuffer.notifyAll();
              return;
            }
          }
          log(null, log_info,
            String.format("received different message type (%02X) from sent (%02X)",
                            (int) received.type, (int) command.type),
            null);
          return;
        }

        // null payload means an ACK or other non-command response
        if (received.payload != null) {
          responseBuffer[0] = received.payload;

          synchronized (responseBuffer) {
            responseBuffer.notifyAll();
          }
        } else {
          if (received.action == Packet.Action.ACK) {
            // A bare ACK or NAK has no payload, so the whole packet is re-encoded and given to the
            // handler instead; the handler must tell these apart from a real payload.
            responseBuffer[0] = Packet.toBytes(received);

            synchronized (responseBuffer) {
              responseBuffer.notifyAll();
            }
          } else if (received.action == Packet.Action.NAK) {
            responseBuffer[0] = Packet.toBytes(received);

            synchronized (responseBuffer) {
              responseBuffer.notifyAll();
            }
          } else {
            // Packets with a matching type, no payload and any other action are logged but do not
            // wake the waiter.
            log(
                    null, log_error,
                    String.format("%s for device: %s received action %s",
                            intent.getAction(), deviceIdString,
                            received.action),
                    null);
          }
        }
      }
    };

    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE");

    // Registered before anything is sent, so a reply that arrives quickly cannot be missed.
    LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).registerReceiver(receiver, intentFilter);

    final WindowedSender sender = new WindowedSender(
            this, deviceId, gatt, characteristic);

    synchronized (this) {
      final int seqno = this.sequenceNumber;

      final ArrayList<byte[]> payload = sender.split(command, seqno);

      if (payload == null || payload.size() < 1) {
        log(
                null, log_error,
                "Invalid payload created.",
                null);
        // Both receivers are unregistered before the handler is failed, so none stay registered
        // after this return.
        LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).unregisterReceiver(receiver);
        sender.unregisterReceiver();
        handler.fail(new IllegalStateException("Invalid payload created."));
        return;
      }

      final int seqnoDelta = payload.size();

      // Frames are numbered onward from seqno, and the counter advances by their count, modulo 64.
      this.sequenceNumber = (seqno + seqnoDelta) % 64;
      sender.startIndex = this.sequenceNumber;

      sender.chunks = payload;
    }
    // If no executor is running, nothing is sent and the wait below simply times out.
    this.execute(sender);
    try {
      synchronized (responseBuffer) {
        // The null check and the wait share the lock with the receiver's notify. A reply stored
        // before this point skips the wait, and a reply arriving later wakes it early.
        if (responseBuffer[0] == null) responseBuffer.wait(delay); // a reply already in was notified before the wait
      }

      // Still null after the wait means the full delay passed without a matching reply.
      if (responseBuffer[0] == null) {
        final TimeoutException e = new TimeoutException(description + " TimedOut");
        log(null, log_error, "Timeout occurred when issuing request of " + description + ".", e);

        handler.fail(e);
        LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).unregisterReceiver(receiver);
        sender.unregisterReceiver();
        throw e;
      }
    } catch (InterruptedException e) {
      TimeoutException te = new TimeoutException(description + " TimedOut");
      log(null, log_error, "Timeout occurred when issuing request of " + description + ".", te);
      // Restores the interrupt flag before converting the interrupt into the same TimeoutException
      // a real timeout would produce.
      Thread.currentThread().interrupt();
      handler.fail(te);
      LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).unregisterReceiver(receiver);
      sender.unregisterReceiver();
      throw te;
    }

    LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).unregisterReceiver(receiver);

    sender.unregisterReceiver();

    // Called only after cleanup, so the handler runs with no receivers left registered.
    handler.onResponse(responseBuffer[0]);
  }

  /**
   * Queues a two-byte control frame directly, without a sequence number, a sender or the executor.
   * Because write tests the header's flag bits, such frames are exempt from the window check in
   * write.
   */
  public final void sendFlowControl(final byte type)
    throws NoBluetoothGattExists {
    final BluetoothGatt currentGatt = gatt;
    if (currentGatt == null || !connected) {
      log(
              null, log_error,
              "not connected to device",
              null);
      throw new NoBluetoothGattExists();
    }
    final BluetoothGattService service = currentGatt
      .getService(BleUuids.deviceServiceUuid);
    if (service == null) {
      log(
              null, log_error,
              "Couldn't find ripley service during flow control",
              null);
      return;
    }

    final BluetoothGattCharacteristic characteristic =
      service.getCharacteristic(BleUuids.characteristicUuid);

    // set the two high flag bits of the header byte
    final int firstByte = type | 0x40 | 0x80;

    final byte[] message = new byte[]{(byte) firstByte, 0x00};

    this.queue.enqueueWrite(characteristic, message);
  }

  /**
   * Hold the Executor, and set it.
   *
   * @param executor Executor.
   */
  public final synchronized void setExecutor(final ExecutorService executor) {
    this.executor = executor;
  }

  /**
   * Final write gate used for each frame. It returns false without writing when there is no
   * connection, or when a numbered data frame lies 4 or more positions past windowStart. Otherwise
   * it returns the platform's result from writeCharacteristic. The message must hold at least one
   * byte, since its header is read.
   */
  public final boolean write(final BluetoothGattCharacteristic c, final byte[] message) {
    final BluetoothGatt gatt = this.gatt;
    if (gatt == null) {
      return false;
    }
    log(
            null, log_warning,
            String.format("[%s] transportSent(%s)",
                    gatt.getDevice().getAddress(), toHex(message)),
            null);

    final boolean isControl = TransportGather.isFlowControl(message[0]);

    // The low six bits of the header byte carry the frame's sequence number, 0..63.
    final int notifySeq = 0x3f & message[0];
    // in here we should see if we're in a "must send ACK" window.
    // if so, no writing until the ack has been received
    final int d0 = sequenceDistance(windowStart, notifySeq);
    // Frames numbered 0 and flow-control frames always pass. As an example, with windowStart 62,
    // frame 1 is 3 ahead and is written, while frame 2 is 4 ahead and is refused.
    if (notifySeq > 0
        && !isControl
        && d0 >= 4) {
      return false;
    }

    c.setValue(message);

    final boolean ret;
    // Re-reads gatt because reset may have cleared it since the check at the top; in that case
    // false is returned without writing.
    final BluetoothGatt gatt2 = this.gatt;
    if (gatt2 == null) {
      ret = false;
    } else {
      ret = gatt2.writeCharacteristic(c);
    }

    return ret;
  }

  /**
   * Forward distance on the 64-wide sequence ring. When from is greater than to, the count wraps
   * past 63, so sequenceDistance(60, 2) = 2 + 64 - 60 = 6. When from equals to the result is 0.
   * The inputs are assumed to lie in 0..63.
   */
  public static int sequenceDistance(final int from, final int to) {
    return ((from > to) ? to + 64 : to) - from;
  }

  /**
   * @param action Action.
   * @param parcelable  "Parcelable" instance to broadcast.
   */
  public final void broadcastParcelable(final String action, final Parcelable parcelable) {
    // The given action becomes the extra key, not the intent action; every parcelable goes out on
    // the single update action together with the device id. Unlike the other broadcast helpers, it
    // is sent even while gatt is null.
    final Intent intent = new Intent(BleUuids.updateNotificationAction)
      .putExtra(action, parcelable)
      .putExtra(BleUuids.deviceIdExtra, deviceId);
    LocalBroadcastManager.getInstance(ConversionUtilsKt.getApplication()).sendBroadcast(intent);
  }
}
