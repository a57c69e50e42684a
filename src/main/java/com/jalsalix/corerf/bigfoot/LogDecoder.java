/*
 * Converts hex-text dumps of device log records into readable lines. The text is cut into
 * 40-character records spaced 41 apart, hexToByteArray turns each record into 20 bytes, and
 * LogEntry_t pulls the id, sequence number, time fields and eight data bytes from fixed offsets.
 * decodeAsciiLine then picks one of four tables by the id's base offset and reads the row's
 * format, data width and element count. It unpacks the data bytes as bytes, 16-bit values or
 * 32-bit values and feeds them to String.format. The tables and offsets are the only shared state,
 * and no call order is required.
 */
package com.jalsalix.corerf.bigfoot;

/**
 * Instances hold no per-decode state; every field is a lookup table or a constant, so one decoder
 * can serve any number of calls.
 */
public class LogDecoder {
    /**
     * Tag passed to every logger call in this class.
     */
    private final String TAG = "LogDecoder";

    /**
     * Row index is id minus 0x6000, so rows must stay in id order; inserting one shifts the
     * meaning of every later id. Columns are name, format, data width and element count, read
     * through getLogStringForId. Rows after the first have an empty format, so they decode to the
     * seq/id prefix alone.
     */
    private String[][] LogTraceMessageDetail = new String[][]{
            // Trace Messages (0x6000)
            // NAME                         FORMAT              DATA_TYPE   NUM_ELEMENTS
            {"LOG_TRACE_BASE",              "BASE",             "8",        "0"},
            {"LOG_TRACE_UNITTEST",          "",                 "8",        "1"},
            {"LOG_TRACE_LACER",             "",                 "8",        "1"},
            {"LOG_TRACE_SYS_MODE",          "",                 "8",        "1"},
            {"LOG_TRACE_WAKEUP",            "",                 "8",        "1"},
            {"LOG_TRACE_MFG_STATION_ENTER", "",                 "8",        "1"},
            {"LOG_TRACE_MFG_STATION_EXIT",  "",                 "8",        "1"},
            {"LOG_TRACE_RPC_BLE",           "",                 "8",        "1"},
            {"LOG_TRACE_RPC",               "",                 "8",        "1"}
    };

    /**
     * Indexed by id minus 0x4000; for example, 0x4003 selects LOG_WARN_TASK_SUSPENDED, whose width
     * "16" and count "2" send two 16-bit values to its format.
     */
    private String[][] LogWarnMessageDetail = new String[][]{
            // Warn Messages (0x4000)
            // NAME                         FORMAT              DATA_TYPE   NUM_ELEMENTS
            {"LOG_WARN_BASE",               "BASE",             "8",        "1"},
            {"LOG_WARN_UNITTEST",           "Warnning Unit Test %d %d %d", "8", "3"},
            {"LOG_WARN_SELFTEST",           "Selftest WARN %#4X %#4X %#4X %#4X", "8",   "4"},
            {"LOG_WARN_TASK_SUSPENDED",     "Attempt to send message to a task that is in the uspended state (%x - %s Task)", "16", "2"},
            {"LOG_WARN_UART_SELFTEST",      "UART%d Selftest FAILED, ISR Register = 0x%08X", "16", "2"},
            {"LOG_WARN_0",                  "", "8", "1"},
            {"LOG_WARN_1",                  "", "8", "1"},
            {"LOG_WARN_2",                  "", "8", "1"},
            {"LOG_WARN_3",                  "", "8", "1"},
    };

    /**
     * Indexed by id minus 0x2000; for example, 0x2003 is LOG_ERROR_LOGISEMPTY. Width "15" rows
     * receive only the first data byte, width "32" rows receive two 32-bit values, and the element
     * count is consulted only for width "16".
     */
    private String[][] LogErrorMessageDetail = new String[][]{
            // Error Messages (0x2000)
            // NAME                         FORMAT                                                              DATA_TYPE   NUM_ELEMENTS
            {"LOG_ERROR_BASE",              "",                                                                  "8",       "0"},
            {"LOG_ERROR_UNITTEST",          "Error Unit Test %d %d %d",                                          "15",      "3"},
            {"LOG_ERROR_ASSERT",            "Assert Failure in file: %s  line: %d",                              "16",      "2"},
            {"LOG_ERROR_LOGISEMPTY",        "Attempt to read beyond end of log queue",                           "8",      "0"},
            {"LOG_ERROR_LOGIDINVALID",      "Log entry with invalid ID:%d found in queue",                       "15",     "1"},
            {"LOG_ERROR_LOGUTCINVALID",     "Log entry with invalid time stamp queue",                           "8",      "0"},
            {"LOG_ERROR_LOWPWRMODE",        "Feature not available in low pwr mode",                             "8",      "0"},
            {"LOG_ERROR_SELFTEST",          "Selftest ERROR %#4X %#4X %#4X %#4X ",                               "8",      "4"},
            {"LOG_ERROR_TAKE_SEMAPHORE",    "Could not take semaphore/mutex within timeout period",              "8",      "0"},
            {"LOG_ERROR_4",                 "Could not copy buff params during sleep",                           "8",      "0"},
            {"LOG_ERROR_SYS_DATA_SET",      "Error setting system data (result = %x)",                           "32",      "1"},
            {"LOG_ERROR_SYS_DATA_GET",      "Error getting system data (result = %x)",                           "32",      "1"},
            {"LOG_ERROR_SYS_DATA_INIT",     "Error initializing system data for image idx %x (result = %x)",     "32",      "2"},
            {"LOG_ERROR_FW_UPLOAD_VERIFY",  "Error verifying image idx %x after reading from FLASH (result = %x)","32",      "2"},
            {"LOG_ERROR_FW_UPLOAD_CHECK",   "Error checking image idx %x (result = %x)",                         "32",      "2"},
            {"LOG_ERROR_FW_UPLOAD_UPLOAD",  "Error uploading FW image idx %x (result = %x)",                     "32",      "2"},
            {"LOG_ERROR_FW_UPLOAD_FAIL",    "Failed uploading FW image idx %x (result = %x)",                    "32",      "2"},
            {"LOG_ERROR_CREATE_SEM",        "Error creating new semaphore/mutex",                                "8",       "0"},
            {"LOG_ERROR_INVALID_BUFF_PARAMS","Invalid log ring buffer parameters",                               "8",       "0"},
            {"LOG_ERROR_CAPSENSE_COMM",     "Error communicating with capsense %x",                              "32",      "1"},
            {"LOG_ERROR_NOTIFICATION_OVERWRITTEN",  "Task %x (producer ID) has overwritten event %x in task %x (task tag) with event %x",  "32", "4"},
            {"LOG_ERROR_FPS_QUEUE_FULL",    "FPS notification queue full - notification value %x not handled",   "32", "1"},
            {"LOG_ERROR_BLE_STATUS",        "BLE error detected with status code %x (%s)",                       "32", "2"},
    };

    /**
     * Indexed directly by id because the event base is 0; the trailing numbers give each row's id.
     * Rows after 63 carry no number but continue the sequence, so LOG_EVENT_CHARGING_ERROR is 64
     * and LOG_EVENT_MAX is 73. The names LOG_EVENT_SYSTEM_NOTIFY (38) and LOG_EVENT_SERVO_NOTIFY
     * (59) are compared in decodeAsciiLine to switch to notification formatting, so renaming them
     * changes that output.
     */
    private String[][] LogEventMessageDetail = new String[][]{
            // Event Messages (0)
            // NAME                             FORMAT                DATA_TYPE    NUM_ELEMENTS     (zero based)
            {"LOG_EVENT_BASE",                  "BASE",                "8",         "0"},            // 0
            {"LOG_EVENT_BASE",                  "UNIT TESTING",        "8",         "0"},        // 1
            {"LOG_EVENT_BLESTATUS",             "BLE Status: %#2X (MSB:na,wReq,LinkOk,Adv,tOut,StackOn,Gatt,LSB:Gap)", "8", "1"},    // 2
            {"LOG_EVENT_IOSTATUS",              "Io Status: %#2X (MSB:Led3,Led2,Led1,Btn2,Btn1,Rev,Fwd,LSB:Stop)", "8", "1"},    // 3
            {"LOG_EVENT_MTRCURRENT",            "Motor Current:%d (counts)",          "16",        "1"},            // 4
            {"LOG_EVENT_ENCODER",               "Encoder Count %d",                   "16",        "1"},            // 5
            {"LOG_EVENT_PWM",                   "Motor PWM %d",                       "16",        "1"},            // 6
            {"LOG_EVENT_TEMPERATURE",           "Temp:%d K Humidity:%d %%",           "16",        "2"},            // 7
            {"LOG_EVENT_BATTERYLEVEL",          "Battery :%dmV Temp:%dC ChargeState:%d OnCharger: %d", "16", "4"},     // 8
            {"LOG_EVENT_HWID",                  "HardwareID  %d",                     "16",        "1"},            // 9
            {"LOG_EVENT_MAG",                   "Magnetometer X:%d mGauss Magnetometer Y:%d mGauss Magnetometer Z:%d mGauss", "16", "3"},   // 10
            {"LOG_EVENT_ACCEL",                 "Acceleration X:%d mg Y:%d mg Z:%d mg","16","3"},          // 11
            {"LOG_EVENT_GYRO",                  "Gyroscope X:%d mdps Y:%d mdps Z:%d mdps", "16", "3"},      // 12
            {"LOG_EVENT_LSM6DSL",               "Acceleration X:%d mg Y:%d mg Z:%d mg","16","3"},          // 13
            {"LOG_EVENT_STEPS",                 "Steps:%d steps",                    "16", "1"},            // 14
            {"LOG_EVENT_LIGHT",                 "Ambient Light:%d lux",              "16", "1"},            // 15
            {"LOG_EVENT_CAPACITANCE",           "Capacitance:%d",                    "16", "1"},            // 16
            {"LOG_EVENT_ENS210_TEMP",           "ENS210 Temperature:%d K",           "16", "1"},            // 17
            {"LOG_EVENT_LSM303AGR_TEMP",        "LSM303AGR Temperature:%d C",        "16", "1"},            // 18
            {"LOG_EVENT_LSM6DSL_TEMP",          "LSM6DSL Temperature:%d C",          "16", "1"},            // 19
            {"LOG_EVENT_ST3117_TEMP",           "ST3117 Temperature:%d K",           "16", "1"},            // 20
            {"LOG_EVENT_CAPSENSE_DETECTED",     "Capsense interrupt. Value:%d",      "16", "1"},            // 21
            {"LOG_EVENT_STAND_DETECTED",        "Stand interrupt detected",          "16", "0"},            // 22
            {"LOG_EVENT_STEP_DETECTED",         "Step interrupt detected",           "16", "0"},            // 23
            {"LOG_EVENT_STOMP_DETECTED",        "Stomp interrupt detected",          "16", "0"},            // 24
            {"LOG_EVENT_TAP_DETECTED",          "Tap interrupt detected",            "16", "0"},            // 25
            {"LOG_EVENT_ACCEL_UP",              "Accel is upright. Value:%d",        "16", "1"},            // 26
            {"LOG_EVENT_FSR",                   "FSR %d",                            "16", "1"},            // 27
            {"LOG_EVENT_SELFTESTPASS",          "Selftest PASS",                     "8",  "4"},            // 28
            {"LOG_EVENT_AT_POSITION",           "Current Position (enc count): %d Target Position (enc count): %d ", "16", "2"},            // 29
            {"LOG_EVENT_MTR_STATS",             "Encoder Count: %d Motor Current: %d (adc) ", "16", "2"},            // 30
            {"LOG_EVENT_MTR_STATS2",            " enc_speed:%d target_speed:%d enc_pw_speed:%d pwm:%d ", "16", "4"},            // 31

            // for motor task trace debug
            {"LOG_EVENT_MTR_STATS3",            " encoder_MSB:%d  encoder_LSB:%d  distance_MSB:%d  distance_LSB:%d", "16", "4"},    // 32
            {"LOG_EVENT_MTR_STATS4",            " message:%d  param1:%d  param2:%d  param3:%d", "16", "4"},    // 33
            {"LOG_EVENT_MTR_STATS5",            " state:%d  status:%d  encoder_MSB:%d encoder_LSB:%d", "16", "4"},    // 34
            {"LOG_EVENT_MTR_STATS6",            " move_done:%d  preset MSB:%d  preset LSB:%d  bitfield(home_found home_disabled):%d", "16", "4"},    // 35
            {"LOG_EVENT_MTR_STATS7",            " current_adc:%d  state:%d backdrive:%d battery adc:%d", "16", "4"},    // 36

            // for processing notifications at runtime
            {"LOG_EVENT_LACER_NOTIFY",          "Notify Data MSB: %d Notify Data LSB: %d", "16", "2"},            // 37
            {"LOG_EVENT_SYSTEM_NOTIFY",         "Producer ID: %d Event Data (MSB): %d Event Data (LSB): %d", "16", "3"},            // 38
            {"LOG_EVENT_STATE_NOTIFY",          "Event Data: %d", "16", "1"},            // 39
            {"LOG_EVENT_ANIME_NOTIFY",          "Notify Data (MSB): %d Notify Data (LSB): %d ", "16", "2"},            // 40
            {"LOG_EVENT_AT_HARD_STOP",          "Encoder Count: %d Motor Current: %d (adc) ", "16", "2"},            // 41
            {"LOG_EVENT_SN",                    "Serial Number:PSA1A00000%.5x  Shoe:%d (left=0,right=1)",           "16", "2"},   // 42
            {"LOG_EVENT_MCU_FW",                "MCU FW version:%d:%d:%d ",          "16", "3"},   // 43
            {"LOG_EVENT_BLE_FW",                "BLE FW version:%d:%d:%d ",          "16", "3"},   // 44
            {"LOG_EVENT_BLESELFTEST",           "BLE Selftest: %#8X (MSB,tbd,,,,,,LSB:tbd)", "32",    "1"},    // 45
            {"LOG_EVENT_SYSTEM_AWAKE",          "System is awake ",      "16",    "0"},   // 46
            {"LOG_EVENT_SYSTEM_SHUTDOWN",       "System is shutting down ", "16",    "0"},   // 47
            {"LOG_EVENT_FW_UPLOAD_COMPLETE",    "Upload of FW image idx %d is complete", "32",    "1"},   // 48
            {"LOG_EVENT_FW_UPLOAD_INCOMPLETE",  "Upload of FW image idx %d was interrupted", "32",    "1"},   // 49

            {"LOG_EVENT_FACTORY_RESET",         "Factory reset has been requested", "8",    "0"},  // 50

            // bus self-test
            {"LOG_EVENT_BIST_START",            "Bus Self-test start ",  "8",       "0"},   // 51
            {"LOG_EVENT_BIST_STOP",             "Bus Self-test stop cycles completed %d", "32",    "2"},   // 52
            {"LOG_EVENT_BIST_I2C3_PASS",        "I2C3 Bus Self-test pass", "8",       "0"},   // 53
            {"LOG_EVENT_BIST_I2C3_FAIL",        "I2C3 Bus self-test fail ", "8",       "0"},   // 54
            {"LOG_EVENT_BIST_I2C1_PASS",        "I2C1 Bus Self-test pass", "8",       "0"},   // 55
            {"LOG_EVENT_BIST_I2C1_FAIL",        "I2C1 Bus self-test fail ", "8",       "0"},   // 56

            {"LOG_EVENT_FLASH_SLEEP",           "Flash entering  DEEP POWER DOWN", "8",       "0"},      // 57
            {"LOG_EVENT_FLASH_WAKEUP",          "Flash waking from DEEP PWR DWN 1stTry:%d  2ndTry:%d", "16",       "2"},    // 58

            {"LOG_EVENT_SERVO_NOTIFY",          "Producer ID: %d Event Data (MSB): %d Event Data (LSB): %d", "16", "3"},            // 59
            {"LOG_EVENT_MTR_SHUTDOWN",          "Motor external shutdown", "8", "0"},            // 60

            {"LOG_EVENT_CHARGER_ON",            "Device is on Charger (but not charging)", "8", "0"},            // 61
            {"LOG_EVENT_CHARGING",              "Device is charging", "8", "0"},          //62
            {"LOG_EVENT_CHARGER_OFF",           "Device is off Charger", "8", "0"},            // 63
            {"LOG_EVENT_CHARGING_ERROR",        "Device stopped charging, but batt wasn't full", "8", "0"},

            {"LOG_EVENT_ENS210_HUMIDITY",        "Homed humidity: %d%%", "16", "1"},

            // Check to make sure idwg initialized
            {"LOG_EVENT_WATCHDOG_ENABLED",      "Independent watchdog enabled", "8", "0"},
            {"LOG_EVENT_WATCHDOG_NOT_ENABLED",  "Independent watchdog failed to start.", "8", "0"},

            {"LOG_EVENT_CLI_SELF_TEST", "Self Test Started", "16", "0"},

            {"LOG_EVENT_SYSTEM_ALIVE", "System Alive (1 = wakeup 0 = unlatch) %d", "16", "1"},

            {"LOG_EVENT_LED_TEST_DATA", "LED %d = %d", "16", "2"},

            {"LOG_EVENT_MTR_SUPR_SELF_TEST", "Motor supervisor selftest status = %d", "16", "1"},

            {"LOG_EVENT_UART_SELFTEST_PASS", "UART%d Selftest PASSED, ISR Register = 0x%08X", "32", "2"},

            {"LOG_EVENT_MAX", "MAX", "8", "0"},
    };


    /**
     * Each message class owns an 0x2000-wide id range starting at its base. Declaration order is
     * not numeric order: error (0x2000) sits below warn (0x4000), so getLogStringForId tests the
     * bases from highest to lowest.
     */
    static class LogBaseMessageTypeOffsets
    {
        static final int LOG_EVENT_BASEID	= 0x0000;
        static final int LOG_WARN_BASEID	= 0x4000;
        static final int LOG_ERROR_BASEID	= 0x2000;
        static final int LOG_TRACE_BASEID   = 0x6000;
    }

    /**
     * Raw time-stamp bytes of one record, stored exactly as they appear, with no unit conversion.
     */
    class utc_t
    {
        /**
         * Taken from record byte 17.
         */
        byte		four_msec_units;
        /**
         * Taken from record byte 12.
         */
        byte year;
        /**
         * High byte of the hour count, from record byte 13; the low byte comes from byte 14.
         */
        byte hr_in_year_msb;
        byte hr_in_year_lsb;
        /**
         * High byte of the second count, from record byte 15; the low byte comes from byte 16.
         */
        byte sec_in_hr_msb;
        byte sec_in_hr_lsb;
    }

    /**
     * One 20-byte log record split into its fields. The record is laid out back to front: byte 0
     * holds the checksum and bytes 18-19 hold the id.
     */
    class LogEntry_t
    {
        utc_t 	utc = new utc_t();
        /**
         * The eight payload bytes, stored in reverse of record order: data[0] is record byte 9 and
         * data[7] is record byte 2.
         */
        byte		data[] = new byte[8];
        /**
         * Read big-endian from record bytes 18-19. Ids of 0x8000 or more become negative shorts,
         * fall through every branch of getLogStringForId and decode to an empty string.
         */
        short log_id;
        /**
         * Sequence number read big-endian from bytes 10-11; it is printed signed in the decoded
         * prefix.
         */
        short seq_idx;
        byte		funcMsn_modLsn;
        byte		checksum;

        /**
         * Needs at least 20 bytes and ignores any beyond index 19. It throws rather than building
         * a partial record, so callers must hand it a full 40-char hex line.
         */
        public LogEntry_t(byte[] byteArray) {
            if(byteArray == null || byteArray.length < 20) {
                throw new IllegalArgumentException("byte array must be of length 20");
            }

            // Masking each byte with 0xff keeps a negative low byte from sign-extending over the
            // high byte. Example: bytes 18 and 19 of 0x20 and 0x03 give 0x2003, which is the error
            // table's LOG_ERROR_LOGISEMPTY.
            log_id = (short) (((byteArray[18] & 0xff) << 8) | (byteArray[19] & 0xff));
            log_id &= 0x0000FFFF;
            utc.four_msec_units = byteArray[17];
            utc.sec_in_hr_lsb = byteArray[16];
            utc.sec_in_hr_msb = byteArray[15];
            utc.hr_in_year_lsb = byteArray[14];
            utc.hr_in_year_msb = byteArray[13];
            utc.year = byteArray[12];
            seq_idx = (short) ((byteArray[10] & 0xff) << 8| (byteArray[11] & 0xff));
            // Reversing here makes getShortsFromBytes yield values from record bytes 8-9, 6-7, 4-5
            // and 2-3, each read high byte first. It also makes getIntsFromBytes read bytes 6-9
            // with byte 6 as the least significant byte.
            data[0] = byteArray[9];
            data[1] = byteArray[8];
            data[2] = byteArray[7];
            data[3] = byteArray[6];
            data[4] = byteArray[5];
            data[5] = byteArray[4];
            data[6] = byteArray[3];
            data[7] = byteArray[2];
            funcMsn_modLsn = byteArray[1];
            checksum = byteArray[0];
        }
    }

    private String[] ModuleId = {
            "LOG_MOD_ANIMATION",	// 0 - Animation Task
            "LOG_MOD_SELFTEST",		// 1 - Self-Test Task
            "LOG_MOD_MOTOR",		  // 2 - Motor Task
            "LOG_MOD_CHARGE",		  // 3 - Charge Task
            "LOG_MOD_BUTTON",		  // 4 - Button Task
            "LOG_MOD_SYSTEM",		  // 5 - System Task
            "LOG_MOD_TELEM",      // 6 - Telemetry Task
            "LOG_MOD_TRACE",      // 7 - Trace Task
            "LOG_MOD_BLE", 			   // 8 - BLE Task
            "LOG_MOD_FPS",		     // 9 - FPS Task
            "LOG_MOD_SYSTEM_DATA", // 10 - System data
            "LOG_MOD_FW_UPLOAD",	// 11 - Firmware Upload Task
            "LOG_MOD_FWDOWNLOAD",	// 12 - Firmware Download Task
            "LOG_MOD_HAL",	    	// 13 - Hardware Abstraction Layer
            "LOG_MOD_STORAGE",		// 14 - Flash Storage Access
    };

    /**
     * Entry point for a whole dump. Null or empty text is logged as an error and returns null; any
     * other text returns the decoded text of the last record, as decodeAsciiEntry produces it.
     */
    protected String decodeLogs(String logString){
        String retVal = null;

        if (logString == null || logString.length() < 1){
            // Only this entry point logs an error for missing input; decodeAsciiEntry returns null
            // quietly for short input.
            CoreRFModuleKt.getLogger().error("null buffer in decodeLogs()", null, false, TAG);
            return null;
        }

        // Decoding runs on a fresh instance, which carries the same fixed tables, so the result
        // matches decoding on this one.
        LogDecoder decoder = new LogDecoder();
        retVal = decoder.decodeAsciiEntry(logString.toCharArray());

        return retVal;
    }

    /**
     * Finds the table row for an id and returns one column: 0 name, 1 format, 2 data width, 3
     * element count. It returns null for negative ids and for offsets past the end of their table;
     * for example, 0x2017 is offset 23 and the error table has only 23 rows.
     */
    private String getLogStringForId(short log_id, int dColumn){

        String stringLookup = null;

        // Each test catches everything at or above its base, so the highest base must be tested
        // first. Example: 0x4005 fails the trace test, passes the warn test and maps to warn row
        // 5, LOG_WARN_0.
        if (log_id >= LogDecoder.LogBaseMessageTypeOffsets.LOG_TRACE_BASEID) {
            stringLookup = lookupDetail(LogTraceMessageDetail, log_id-LogDecoder.LogBaseMessageTypeOffsets.LOG_TRACE_BASEID, dColumn);
        }
        else if (log_id >= LogDecoder.LogBaseMessageTypeOffsets.LOG_WARN_BASEID) {
            stringLookup = lookupDetail(LogWarnMessageDetail, log_id-LogDecoder.LogBaseMessageTypeOffsets.LOG_WARN_BASEID, dColumn);
        } else if (log_id >= LogDecoder.LogBaseMessageTypeOffsets.LOG_ERROR_BASEID) {
            stringLookup = lookupDetail(LogErrorMessageDetail, log_id-LogDecoder.LogBaseMessageTypeOffsets.LOG_ERROR_BASEID, dColumn);
        } else if (log_id >= LogDecoder.LogBaseMessageTypeOffsets.LOG_EVENT_BASEID) {
            stringLookup = lookupDetail(LogEventMessageDetail, log_id-LogDecoder.LogBaseMessageTypeOffsets.LOG_EVENT_BASEID, dColumn);
        }

        return stringLookup;
    }

    /**
     * Bounds-checked cell read: any out-of-range row or column yields null instead of an
     * exception, and decodeAsciiLine treats that null as an unknown id.
     */
    private static String lookupDetail(String[][] table, int index, int column) {
        if (index < 0 || index >= table.length || column < 0 || column >= table[index].length) {
            return null;
        }
        return table[index][column];
    }

    /**
     * Returns the name at an index, or the index itself in decimal when it is out of range, so
     * unknown codes still print. For example, index 200 in the 40-name servo list gives "200".
     */
    private static String lookupName(String[] names, int index) {
        if (index < 0 || index >= names.length) {
            return Integer.toString(index);
        }
        return names[index];
    }

    /**
     * @param logId the log id passed as a part of the servo notify log line
     * @return The name of the enumerated servo notification
     */
    private String getServoNameFromId(short logId) {
        // Position in this list is the servo notification code. After masking to the low byte,
        // codes 0-39 name an entry and 40-255 print as numbers. A negative short still lands in
        // 0-255; for example, -1 becomes 255.
        String serv_notif_strings [] = new String [] {
                "Servo Home",
                "Servo Segment Tighten",
                "Servo Long Tighten",
                "Servo Max Tighten",
                "Servo Segment Loosen",
                "Servo Long Loosen",
                "Servo Max Loosen",
                "Servo Percentage Move",
                "Servo Stop",
                "Servo Move Done",
                "Servo Sequence Set",
                "Servo Active Sequence List",
                "Servo Sequence Table",
                "Servo Execute Sequence",
                "Servo hug sequence",
                "Servo autonomous preset",
                "Servo autonomous home",
                "Servo Sequence Modified",
                "Servo Disabled",
                "Servo Enabled",
                "Servo Manager Debug Enabled",
                "Servo Print Parameters",
                "Servo snapshot Parameters",
                "Servo User Preset Stored",
                "Servo Homing Disabled",
                "Servo Zendezo Executed",
                "Servo Sleep",
                "Servo Maximum Segments Set",
                "Servo Segment Distance Set",
                "Servo Forcehome",
                "Servo Set System Data",
                "Servo Get System Data",
                "Servo Revert System Data",
                "Servo Capture Preset Value",
                "Servo FW downgrade sys data",
                "Servo enter manufacturing mode",
                "Servo set home offset distance",
                "Servo release servo lockout",
                "Servo move status array",
                "Servo manager has started a move",
        };
        return lookupName(serv_notif_strings, (logId & 0xFF)); // masked to a byte
    }

    /**
     * @param logId the log id passed as a part of the system notify log line
     * @return The name of the enumerated task
     */
    private String getTaskNameFromId(short logId) {
        // Position is the producer id taken from the first 16-bit data value. For example, 9 gives
        // "Servo Task", and anything from 17 upward prints as its number.
        String task_notif_strings [] = new String[] {
                "System Task",
                "Log Task",
                "Animation Task",
                "Telemetry Task",
                "Battery Task",
                "Button Task",
                "FPS Task",
                "BLE Task",
                "Interrupt Task",
                "Servo Task",
                "Servo Manager Task",
                "FW Download Task",
                "FW Upload Task",
                "CBIST Task",
                "CLI Task",
                "Trace Task",
                "BLE RX Handler Task",
        };
        return lookupName(task_notif_strings, (logId & 0xFF)); // masked to a byte
    }

    /**
     * @param logId the log id passed as a part of the system notify log line
     * @return The name of the enumerated system event
     */
    private String getSystemEventFromId(short logId) {
        // Position is the event code taken from the third 16-bit data value. Several names appear
        // at more than one position; each position is a separate code, and removing an entry would
        // shift every later code. Only positions 0-255 are reachable after masking.
        String ev_notif_strings [] = new String [] {
                "Tighten Short",
                "Tighten Hold",
                "Tighten Hold Long",
                "Tighten Button Release",
                "Loosen Short",
                "Loosen Hold",
                "Loosen Hold Long",
                "Loosen Button Release",
                "Long Tighten",
                "Long Loosen",
                "Loosen Double",
                "Tighten Double",
                "Button Manager Ready for Sleep",
                "Button Wakeup",
                "Button Latch",
                "Button Double Press",
                "Button Double Hold",
                "Button Double Hold Release",
                "BLE Interrupt Received",
                "BLE SPI DMA Complete",
                "BLE SPI DMA Data Ready",
                "Shutdown Interrupt Received",
                "Capsense Interrupt Received",
                "Accelerometer Interrupt Recieved",
                "MCU Gold-Image Download Complete",
                "MCU Update-Image Download Complete",
                "BLE Gold-Image Download Complete",
                "BLE Update-Image Download Complete",
                "Capsense Gold-Image Download Complete",
                "Capsense Update-Image Download Complete",
                "Image Download Started",
                "Self-Test Passed",
                "Self-Test Critical",
                "Self-Test Warning",
                "Lacer Find Home",
                "Lacer Enabled",
                "Lacer Disabled",
                "Motor Cycling Started",
                "Motor Cycling Stopped",
                "Motor Cycle Set Num Cycle",
                "Motor Cycle Set Delay",
                "Motor Cycle Set Timeout",
                "System Entering Sleep Mode",
                "System Powering Down",
                "System Debug Enabled",
                "System Debug Disabled",
                "CLI FW Upload Event",
                "CLI FW Verify Event",
                "FW Upload Debug",
                "FW Upload Information",
                "Test FW Image Created",
                "Print FW Image Name",
                "Print ALT IDX",
                "MCU Power Reset Requested",
                "System Factory Reset Requested",
                "Execute Animation",
                "Cancel Animation",
                "Anime Debug Enabled",
                "Anime Information",
                "Animations Enabled"    ,
                "Self-Test Passed",
                "Self-Test Critical",
                "Set System Data",
                "Get System Data",
                "Write System Configuration",
                "Write System State",
                "Write System Stats",
                "Revert System Data",
                "Get Servo Stats",
                "Set Accel Log Frequency",
                "Set Mag Log Frequency",
                "Set Temp/Hum Log Frequency",
                "Set Log Frequency for all Sensors",
                "Set Gyro Log Frequency",
                "Set LSM6DSL Log Frequency",
                "Set Stepcount Log Frequency",
                "Set ALS Log Frequency",
                "Set Capsense Log Frequency",
                "Telemetry Log Enable Toggled",
                "Telemetry Sleep",
                "Telemetry Wake Up",
                "Telemetry Shut Down",
                "Temperature Recorded",
                "Humidity Recorded",
                "X-axis Acceleration Recorded",
                "Y-axis Acceleration Recorded",
                "Z-axis Acceleration Recorded",
                "X-axis Magnetometer Recorded",
                "Y-axis Magnetometer Recorded",
                "Z-axis Magnetometer Recorded",
                "Execute Animation",
                "Execute Animation (CLI)",
                "Cancel Animation (CLI)",
                "Animation Debug Enabled",
                "Animation Information",
                "Animation Enabled",
                "Animation Timer",
                "Animation Cancel",
                "Button Sleep",
                "Button Wakeup",
                "System Data Set",
                "System Data Recieved",
                "Reverted System Data",
                "FW Uploaded",
                "FW Verified",
                "FW Upload Debug Enabled",
                "FW Upload Information",
                "Test FW Image Created",
                "Image Name Printed",
                "Print ALT IDX",
                "Check FW Status",
                "Clear FW Status",
                "Lacer at Position",
                "FPS Enabled",
                "FPS Disabled",
                "FPS_FOOT_INGRESS_EGRESS",
                "FPS Move Detected",
                "FPS_ARM",
                "FPS Toggle Cycling",
                "FPS Auto Laced Initiated",
                "Servo Fault",
                "Servo Move Complete",
                "Home Position Found",
                "Servo Fault Timeout",
                "Servo Overtighten Event",
                "Servo Overloosen Event",
                "Preset Changed",
                "Servo Move Tighten Distance (MSB)",
                "Servo Move Tighten Distance (LSB)",
                "Servo Move Loosen Distance (MSB)",
                "Servo Move Loosen Distance (LSB)",
                "Servo Auto Preset",
                "Servo Auto Home",
                "Battery off charger",
                "Battery on charger",
                "Battery charging",
                "Low Battery",
                "Full Battery",
                "Set Battery Log Frequency",
                "Battery Log Toggle Enable",
                "Voltage Recorded",
                "Battery Temperature Recorded",
                "Charge State Recorded",
                "Battery Sleep",
                "Battery Wakeup",
                "BLE Home",
                "BLE Tighten",
                "BLE Loosen",
                "BLE Long Tighten",
                "BLE Long Loosen",
                "BLE Max Tighten",
                "BLE Max Loosen",
                "BLE Command Received",
                "BLE Zendezo",
                "BLE Stop Command",
                "BLE Pull Firmware Command",
                "BLE Firmware Download Complete Command",
                "BLE Firmware Stop Transfer Command",
                "BLE Firmware Retransmit Command",
                "FW Upload Complete",
                "FW Upload Failed",
                "FW Upload Image Corrupted",
                "FW Upload MCU Reset",
                "FW Upload Retry",
                "FW downgrade system data",
                "Telemetry Store Factor Humidity",
                "Telemetry Store Self-test Humidity",
                "Telemetry Enable Cap Wake-up",
                "Telemetry Disable Cap Wake-up",
                "Power state entered",
                "Button debug on",
                "Button debug off",
                "Battery voltage logged",
                "Power wake-up event",
                "FPS foot removed",
                "CLI fw downgrade system data",
                "Set wakeup alarm time",
                "Enter manufacturing mode",
                "Tell the FPS task to sleep",
                "Tell the FPS task to wakeup",
                "Servo overcurrent event",
                "Charging stopped, but batt not full",
                "Charger interrupt received",
                "Telemetry Store Factor Temperature",
                "Telemetry Store Self-test Temperature",
                "Application mode enabled",
                "Fuel Gauge Alarm Interrupt received",
                "Switch system mode",
                "Sets the system to be upside down",
                "Sets the system to be rightside up",
                "Enables and disables the charger test",
                "Sets the charger test threshold",
                "The motor has started moving, stop reading voltage",
                "The motor has stopped moving, wait and then start voltage reading",
                "Print out capsense value and FPS state at 50Hz over UART",
                "Stop printing capsense and fps data over UART",
                "Tell telemetry task we are in factory mode",
                "Tell telemetry we left factory mode",
                "Set FPS zendezo target",
                "FPS_ENABLE_CAPSENSE",
                "FPS_DISABLE_CAPSENSE_WITH_TIMEOUT",
                "FPS_DISABLE_CAPSENSE",
                "SYSTEM_AUTO_UNLACE",
                "FPS_INTERNAL_EVENT",
                "SYSTEM_RESET_SLEEP_TIMER",
                "FPS_LACED",
                "Battery charging stopped",
                "System Charging Debug Enabled",
                "System Charging Debug Disabled",
                "Battery charger test, battery above threshold",
                "Battery charger test, battery below threshold",
                "Batttery charger test ended",
                "Update servo position flags",
                "Battery charge state changed",
                "Set colorway color",
                "BLE RX Message Queued",
                "BLE TX Message Queued",
        };

        // The high byte of the event value is dropped, so codes 256 apart resolve to the same
        // name; for example, 1 and 257 both give "Tighten Hold".
        return lookupName(ev_notif_strings, logId & 0xFF); // masked to a byte
    }

    /**
     * Turns one record into text. It returns an empty string when the id has no table row or the
     * width is not 7, 8, 15, 16 or 32. Most records come out as a quote-separated prefix (sequence
     * number, the word Event, id and an empty field) followed by the row's format filled with
     * values unpacked from the data bytes.
     */
    private String decodeAsciiLine(LogEntry_t logEntry) {
        String retVal = "";
        // Every row has all four columns, so these checks fail only when the id falls outside the
        // tables.
        if (getLogStringForId(logEntry.log_id, 1) == null
                || getLogStringForId(logEntry.log_id, 2) == null
                || getLogStringForId(logEntry.log_id, 3) == null) {
            return retVal;
        }
        // Built in two passes. The row format is inserted through %s, so its own specifiers
        // survive this call untouched and become the format of the second call. Example: seq 5 and
        // id 4 give '5'Event'4''Motor Current:%d (counts).
        String asciiFormat = String.format("'%d'%s'%d'%s'%s", logEntry.seq_idx, "Event", logEntry.log_id, "", getLogStringForId(logEntry.log_id, 1));
        // The width column selects how the eight data bytes become format arguments. String.format
        // ignores arguments beyond the format's specifiers, so rows with fewer specifiers simply
        // drop the remaining values.
        switch (Integer.parseInt(getLogStringForId(logEntry.log_id, 2))) {
            // Widths 7 and 8 both pass the bytes at data positions 0, 2, 4 and 6, which are record
            // bytes 9, 7, 5 and 3, as signed bytes. Example: id 0x4001 with those bytes equal to
            // 1, 2 and 3 ends in Warnning Unit Test 1 2 3.
            case 7:
                // 1 byte values
                retVal = String.format(asciiFormat, logEntry.data[0], logEntry.data[2], logEntry.data[4], logEntry.data[6]);
                break;
            case 8:
                // 1 byte values
                retVal = String.format(asciiFormat, logEntry.data[0], logEntry.data[2], logEntry.data[4], logEntry.data[6]);
                break;
            // Width 15 passes only data[0], which is record byte 9, as a signed byte.
            case 15:
                // single byte value
                retVal = String.format(asciiFormat, logEntry.data[0]);
                break;

            // Example for id 7: record bytes 8-9 of 0x01 0x2C give 300 and bytes 6-7 of 0x00 0x32
            // give 50. The line ends in Temp:300 K Humidity:50 %, after the table's %% collapses
            // to %.
            case 16:
                // 2 byte values
                short[] shortArray = getShortsFromBytes(logEntry.data);
                // The element count decides how many 16-bit values are passed. Counts of 0 and 4
                // both reach default, where a format with no specifiers ignores all four values.
                switch (Integer.parseInt(getLogStringForId(logEntry.log_id, 3))) {
                    case 1:
                        retVal = String.format(asciiFormat, shortArray[0]);
                        break;

                    case 2:
                        retVal = String.format(asciiFormat, shortArray[0], shortArray[1]);
                        break;

                    case 3:
                        // special case - log system notifications more user friendly
                        if (getLogStringForId(logEntry.log_id, 0).equals("LOG_EVENT_SYSTEM_NOTIFY")) {
                            // Replaces the whole line, prefix included, with the producer name,
                            // event name and raw event value separated by backquotes; the second
                            // 16-bit value is not printed. Example: values 9, any, 1 give Servo
                            // Task`Tighten Hold`1.
                            retVal = String.format("%s`%s`%d", getTaskNameFromId(shortArray[0]), getSystemEventFromId(shortArray[2]), shortArray[2]);
                        } else if (getLogStringForId(logEntry.log_id, 0).equals("LOG_EVENT_SERVO_NOTIFY")){
                            // Same layout, but the third value is named from the servo list; for
                            // example, 9, any, 1 gives Servo Task`Servo Segment Tighten`1.
                            retVal = String.format("%s`%s`%d", getTaskNameFromId(shortArray[0]), getServoNameFromId(shortArray[2]), shortArray[2]);
                        } else {
                            // The raw format is logged at debug level before three values fill it.
                            CoreRFModuleKt.getLogger().debug(asciiFormat, null, false, TAG);
                            retVal = String.format(asciiFormat, shortArray[0], shortArray[1], shortArray[2]);
                        }
                        break;

                    default:
                        CoreRFModuleKt.getLogger().debug(asciiFormat, null, false, TAG);
                        retVal = String.format(asciiFormat, shortArray[0], shortArray[1], shortArray[2], shortArray[3]);
                        break;
                }
                break;

            // Each 32-bit value takes four record bytes, with the lowest-numbered byte least
            // significant: the first value from bytes 6-9 and the second from bytes 2-5. Example:
            // id 0x200A with byte 6 = 0x05 and bytes 7-9 zero prints result = 5.
            case 32:
                // 4 byte values
                int[] array = getIntsFromBytes(logEntry.data);
                byte b1 = logEntry.data[4];
                byte b2 = logEntry.data[5];
                byte b3 = logEntry.data[6];
                byte b4 = logEntry.data[7];
                retVal = String.format(asciiFormat, array[0], array[1]);
                break;
            // Any other width leaves the result as the empty string set at the start.
            default:
                break;
        }

        return retVal;
    }

    /**
     * Works like decodeAsciiEntry but decodes only records whose id equals walkieLogId, returning
     * the text of the last match. It returns null when nothing matches or the payload is too
     * short, and an empty string when the matching id has no table row.
     */
    public String scrapeDataFromAsciiEntry(char[] payload, int walkieLogId) {
        // Payloads of 20 to 39 chars pass this check yet hold no full line, so the loop never runs
        // and null is returned.
        if (payload == null || payload.length < 20){
            return null;
        }

        final int charsPerLine = 40; // 20 bytes per entry, 2 hex chars per byte; lines are separated by one char
        char logLineBuff[] = new char[charsPerLine];
        String retStr = null;

        // Steps 41 chars per line and stops when fewer than 40 remain, so no separator is needed
        // after the last line. Example: 81 chars decode lines starting at 0 and 41, while 80 chars
        // decode only the line at 0, because 41 + 40 exceeds 80.
        for (int i = 0; i + charsPerLine <= payload.length; i += charsPerLine + 1){

            // The buffer is reused on every pass; hexToByteArray returns a new array, so earlier
            // records are unaffected.
            System.arraycopy(payload, i, logLineBuff, 0, charsPerLine);
            byte [] logLineBytes = hexToByteArray(logLineBuff);
            // Forty hex chars always give 20 bytes, so the constructor's length check passes here.
            LogEntry_t logEntry = new LogEntry_t(logLineBytes);
            if (logEntry.log_id == walkieLogId) {
                retStr = decodeAsciiLine(logEntry);
            }
        }

        return retStr;
    }

    /**
     * Decodes every record in the dump and logs each line at debug level, but returns only the
     * last record's text. It returns null when the payload holds no full 40-char line.
     */
    public String decodeAsciiEntry(char[] payload) {
        if (payload == null || payload.length < 20){
            return null;
        }

        final int charsPerLine = 40; // 20 bytes per entry, 2 hex chars per byte; lines are separated by one char
        char logLineBuff[] = new char[charsPerLine];
        String retStr = null;

        for (int i = 0; i + charsPerLine <= payload.length; i += charsPerLine + 1){

            System.arraycopy(payload, i, logLineBuff, 0, charsPerLine);
            byte [] logLineBytes = hexToByteArray(logLineBuff);
            LogEntry_t logEntry = new LogEntry_t(logLineBytes);
            retStr = decodeAsciiLine(logEntry);
            CoreRFModuleKt.getLogger().debug(retStr, null, false, TAG);

        }

        return retStr;
    }

    /**
     * Packs each group of four bytes into an int, first byte most significant. Returns null unless
     * the length is a multiple of 4; the 8-byte data array yields two ints.
     */
    private int [] getIntsFromBytes (byte []byteBuff){

        int [] retInts = null;

        if (byteBuff == null || byteBuff.length % 4 != 0){
            return retInts;
        }

        retInts = new int [byteBuff.length/4];
        int tmpInt;

        for (int i = 0; i < byteBuff.length; i+=4){
            // The first byte needs no mask: its sign-extended bits are shifted out past bit 31,
            // leaving only its own eight bits on top.
            tmpInt = (byteBuff[i] << 24) |
                    ((byteBuff[i+1] & 0xFF) << 16) |
                    ((byteBuff[i+2] & 0xFF) << 8) |
                    (byteBuff[i+3] & 0xFF);
            retInts[i/4] = tmpInt;
        }

        return retInts;
    }

    /**
     * Packs each byte pair into a short with the second byte as the high byte. Returns null for an
     * odd length.
     */
    private short [] getShortsFromBytes (byte []byteBuff){

        short [] retShorts = null;

        if (byteBuff == null || byteBuff.length % 2 != 0){
            return retShorts;
        }

        retShorts = new short [byteBuff.length/2];
        int tmpInt;

        for (int i = 0; i < byteBuff.length; i+=2){
            // Both bytes are masked so a negative low byte does not fill the high byte with ones.
            // The cast keeps values above 0x7FFF negative; for example, record bytes 8-9 of 0xFF
            // 0xFE print as -2.
            tmpInt = ((byteBuff[i+1] & 0xFF) << 8) | (byteBuff[i] & 0xFF);
            retShorts[i/2] = (short)tmpInt;
        }

        return retShorts;
    }

    /**
     * Turns pairs of hex digits into bytes, high nibble first; for example, "2003" gives 0x20,
     * 0x03. Digits 0-9 and uppercase A-F map to their values, an even length is expected, and each
     * call returns a new array.
     */
    public static byte[] hexToByteArray(char[] s) {
        byte[] b = new byte[s.length / 2];
        String hexString = "0123456789ABCDEF";
        for (int i = 0; i < s.length; i += 2) {
            // For F the shift gives 240, which the cast stores as -16. OR-ing in the low nibble 15
            // then yields -1, the byte 0xFF.
            byte r = (byte) (hexString.indexOf(s[i]) << 4);
            r |= hexString.indexOf(s[i + 1]);
            b[i / 2] = r;
        }

        return b;
    }

}
