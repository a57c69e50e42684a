/*
 * Sets up the app process at launch and tracks whether the app is in the foreground. onCreate
 * first builds the shared scope and returns early in the restart process. It then creates the
 * sign-in module, wires lifecycle observers, sets up the NordaNor session with its receivers and
 * telemetry, starts logging and reporting and the BLE core module, and last moves data kept in
 * older formats into the current stores. The process lifecycle drives onStart and onStop, which
 * flip a resumed flag that the requirements listener reports as its activity state. The companion
 * object hands the Application, its scope and its sign-in module to code without a Context, so
 * these can only be read after onCreate has assigned them.
 */
package com.jalsalix.adapt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import app.logging.LogLevel
import com.jalsalix.adapt.network.BigfootAuthProvider
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreConfig
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.ClientApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Process
import androidx.activity.OldBigfootPresetSides
import androidx.appcompat.widget.AppHelpers
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptDeviceLEDIntensityADK
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.analytics.ReportingGateKeeper
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.BackgroundCoroutineScope
import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices
import com.jalsalix.adapt.service.FirmwareUpdateService
import com.jalsalix.corerf.bigfoot.CoreRFModule
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity
import com.jalsalix.android.telemetry.internal.database.TelemetryDatabase
import resources.StringResources
import devices.PairedDevicesStore
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.NordaNorMigrationDevice
import app.adapt.kit.OldBigfootDevicePreset
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import telemetry.TelemetryLogger
import g7.ActivityChecker
import g8.OauthModule
import gb.TelemetryClient
import telemetry.core.TelemetryRecord
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import app.navigation.AdaptRequirementsDestination
import app.logging.AppExecutors
import requirements.Requirements
import solnelix.WorkConfigComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.lifecycle.ActivityLifecycleListener
import nordanor.auth.NordaNorAuthProvider
import app.logging.AdaptConfig
import app.logging.AdaptRequesterFactory
import app.logging.NotificationWatcher
import app.logging.AuthHandler
import app.logging.CurrentActivityTracker
import app.logging.Logger3 as Logger
import app.logging.NewRelicSetup
import app.logging.NotificationChannels
import app.features.FeatureFlags
import app.lifecycle2.ActivityLifecycleLogger
import app.shoe.ShoeStateHolder
import devices2.AdaptSharedPreferences
import app.syvabex.NordaNor
import app.syvabex.NordaNorEvent
import app.syvabex.DispatchOptions
import app.syvabex.InitialDispatchOptions
import app.syvabex.RequirementsCallback
import app.syvabex.SessionEventListener
import auth.authProvider
import app.nordanor.receiver.ConnectionStateReceiver
import app.nordanor.receiver.ControlRequestReceiver
import app.nordanor.receiver.RequirementsReceiver
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registered as the process's Application. It is also a process lifecycle observer, added near the
 * end of onCreate, and the WorkManager configuration provider.
 */
open class BigfootApplication : Application(), DefaultLifecycleObserver, Configuration.Provider {

    /**
     * WorkManager asks the provider for its configuration when it initializes, and the tasks it
     * runs then go through the WorkConfigComponent executor. A new component is built on each
     * call.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        val component = WorkConfigComponent()
        val builder = Configuration.Builder()
        builder.setExecutor(component)
        return builder.build()
    }

    /**
     * True between the process-wide ON_START and ON_STOP events. The requirements listener's
     * isActive reads it, so NordaNor sees the listener as inactive while the app is in the
     * background and before the first start.
     */
    @Volatile
    private var resumed: AtomicBoolean = AtomicBoolean(false)

    val backgroundScope: BackgroundCoroutineScope = BackgroundCoroutineScope()
    private val requesterFactory: AdaptRequesterFactory = AdaptRequesterFactory
    /**
     * Reacts to requirement changes reported by NordaNor and by the broadcast receiver registered
     * in onCreate. It only acts on the activity that is currently tracked, so while no activity is
     * tracked every event is dropped.
     */
    private val requirementsListener: SessionEventListener = object : SessionEventListener {
        override fun onEvent(requirements: Requirements) {
            // Example: if the shown activity passes ActivityChecker.shouldHandle, the requirements
            // screen is opened on top of it. If the requirements screen itself is shown, its
            // buttons are refreshed from a fresh check instead of opening it again.
            currentActivity?.let { current ->
                if (ActivityChecker.shouldHandle(current)) {
                    AdaptRequirementsDestination.navigate(current)
                } else {
                    if (current is AdaptRequirementsActivity) {
                        current.apply {
                            updateButtons(stateProvider.checkRequirements(current))
                        }
                    }
                }
            }
        }

        // Cancel never navigates. It only re-checks the requirements when the requirements screen
        // is already in front.
        override fun cancel() {
            currentActivity?.let { current ->
                if (current is AdaptRequirementsActivity) {
                    current.apply {
                        updateButtons(stateProvider.checkRequirements(current))
                    }
                }
            }
        }

        override fun isActive(): Boolean {
            return resumed.get()
        }
    }

    /**
     * Kept current by CurrentActivityTracker, which is given this Application in onCreate. It is
     * null while no activity is tracked.
     */
    var currentActivity: Activity? = null
    var firmwareUpdateService: FirmwareUpdateService? = null

    /**
     * Not synchronized. Its only read is in migrateOldPersistence, on onCreate's thread, where the
     * saved theme is applied.
     */
    private val themeLazy: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }
    private val reportingClientLazy = lazy { Logger }

    /**
     * Runs when the process as a whole reaches the started state. It also sets the companion's
     * inForeground flag, which code without a lifecycle of its own can read.
     */
    override fun onStart(owner: LifecycleOwner) {
        inForeground = true
        Logger.info(TAG, "App detected in foreground")
        resumed.set(true)
    }

    /**
     * Runs when the process as a whole leaves the started state. The background counter is raised
     * only while the shoe's tracking state is 1; for example, a count of 2 becomes 3. The lockout
     * and service mode flags are cleared on every trip to the background, so neither survives a
     * return to the foreground.
     */
    override fun onStop(owner: LifecycleOwner) {
        inForeground = false
        Logger.info(TAG, "App detected in background")

        if (ShoeStateHolder.shoe.trackingState == 1) {
            ShoeStateHolder.shoe.backgroundCount = ShoeStateHolder.shoe.backgroundCount + 1
        }
        ShoeStateHolder.isLockOutActive = false
        ShoeStateHolder.isServiceModeActive = false
        resumed.set(false)
    }

    /**
     * Order matters here. The companion's application and scope are assigned first, so the
     * accessors used by later steps work. NordaNor must be initialized before
     * migrateOldPersistence. This class's own process observer is added only after the NordaNor
     * setup.
     */
    override fun onCreate() {
        super<Application>.onCreate()
        application = this
        // SupervisorJob keeps one failed child from cancelling the other coroutines of this
        // process-wide scope, and work runs on the IO dispatcher.
        _applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // The restart screen runs in its own process, which needs none of the setup below
        val myPid = Process.myPid()
        val runningAppProcesses = getSystemService(ActivityManager::class.java).runningAppProcesses
        // When the process list is null, the process is treated as the main one and setup
        // continues. In the restart process the application and scope are still assigned but the
        // sign-in module is not, so oauthModule and isSignedIn throw there.
        val isRestartProcess = runningAppProcesses?.any { info ->
            info.pid == myPid && info.processName.endsWith(":adapt_restart")
        } ?: false
        if (isRestartProcess) return

        _oauthModule = OauthModule(this)
        // The old stack's radio module: its preferences (BigfootPreferenceHelper) hold the firmware restart state
        CoreRFModule.init(this, NikeLogger)

        // Write the default preference values once
        val sharedPreferencesName = packageName + "_preferences"
        // The flag lives in its own preferences file, so this block runs once per install. The
        // flag is written after the screen is created, so a crash in between repeats the step on
        // the next launch.
        val defaultValueSp = getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE)
        if (!defaultValueSp.getBoolean("_has_set_default_values", false)) {
            val preferenceManager = PreferenceManager(this)
            preferenceManager.sharedPreferencesName = sharedPreferencesName
            preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE
            preferenceManager.createPreferenceScreen(this)
            defaultValueSp.edit().putBoolean("_has_set_default_values", true).apply()
        }

        // backgroundScope and BigfootApplicationState get process lifecycle events from here on.
        // They are added before this class's own observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(backgroundScope)

        registerActivityLifecycleCallbacks(ActivityLifecycleLogger)
        ProcessLifecycleOwner.get().lifecycle.addObserver(BigfootApplicationState)
        registerActivityLifecycleCallbacks(NotificationWatcher)
        registerActivityLifecycleCallbacks(ActivityLifecycleListener)
        registerActivityLifecycleCallbacks(CurrentActivityTracker(this))

        val app = application
        // applicationName is a random UUID made on first read and kept for the process, so it
        // differs on each launch. It becomes the sessionId of the shared config and is separate
        // from the UUID made below for NordaNor.
        val appName = applicationName
        val nonTranslatableName = getString(R.string.app_name_non_translatable)
        // Shared app configuration
        AppHelpers.appConfig = AdaptConfig(app, sessionId = appName, appName = nonTranslatableName, authProvider = authProvider.value)
        AppHelpers.startupFlag = false

        // A new id for each launch, given to both NordaNor and TelemetryClient so that the
        // session's events and log records carry the same id.
        val sessionId = UUID.randomUUID().toString()
        val authHandler = AuthHandler(this)
        // initialize NordaNor code
        NordaNor.apply {
            // isInitialized is set inside this block, so the guard lets the setup run at most once
            // per process.
            if (!isInitialized) {
                // 1. initialize app context
                appContext = this@BigfootApplication
                // The local sessionId shadows NordaNor's property, so the receiver is explicit.
                // The same ID is passed to TelemetryClient below.
                this.sessionId = sessionId

                // 2. define authorization request and register auth sdk
                authModule = "com.jalsalix.authcomponent.v1"
                authProvider = NordaNorAuthProvider(authHandler)

                // 3. the log wrapper (the radio layer's logger) is set with appContext above
                // Inside apply, an unqualified name would resolve to NordaNor's own property. The
                // qualified this hands over the application's listener.
                requirementsListener = this@BigfootApplication.requirementsListener

                // Listen for bluetooth, location and airplane mode changes
                val requirementsReceiver =
                    RequirementsReceiver(RequirementsCallback(this@BigfootApplication.requirementsListener))
                // One receiver covers all three actions, and each broadcast is passed to the same
                // listener through RequirementsCallback.
                val requirementsFilter = IntentFilter().apply {
                    addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                    addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                    addAction(ACTION_AIRPLANE_MODE_CHANGED)
                }
                registerReceiver(requirementsReceiver, requirementsFilter)

                // Logging and telemetry: the log is tagged with this session's id
                val logIdentifier = this.sessionId
                // Every telemetry field is set before isInitialized and notifyObservers. Entries
                // held in TelemetryLogger until now are recorded only after that.
                TelemetryLogger.telemetryEnabled = true
                TelemetryClient.context = this@BigfootApplication.applicationContext
                TelemetryClient.databaseName = "nordanor-nike-telemetry"
                TelemetryClient.database = TelemetryDatabase.getInstance(this@BigfootApplication, "nordanor")
                TelemetryClient.storeName = TelemetryClient.databaseName
                TelemetryClient.apiKey = "YOUR_TELEMETRY_API_KEY"
                TelemetryClient.sessionId = sessionId
                TelemetryClient.appId = "com.jalsalix.adapt"
                TelemetryClient.appVersion = "1.29.2"
                TelemetryClient.sdkName = "nordanor"
                TelemetryClient.sdkVersion = "1.5.13"
                TelemetryClient.identifier = logIdentifier
                TelemetryClient.isInitialized = true
                TelemetryClient.notifyObservers()
                // Buffered entries are recorded in their stored order, and the buffer is then
                // emptied so that none is recorded twice.
                for (entry in TelemetryLogger.pendingTelemetry) {
                    TelemetryClient.record(TelemetryRecord(entry.message, entry.type, entry.attributes))
                }
                TelemetryLogger.pendingTelemetry.clear()

                // Upgrade stored paired devices written by an older NordaNor version
                val store = pairedDevicesStore
                // Any throwable from reading, loading or saving is swallowed. In that case the
                // version key is not written, so the upgrade is tried again on the next launch.
                try {
                    // A missing key reads as 2, so only a stored 1 starts the refresh. Example:
                    // with a stored 1, every device is loaded, stamped with the current time and
                    // saved back, then the key becomes 2. With a stored 2 or no key, the devices
                    // are left alone and the key is written as 2.
                    val previousVersion =
                        PairedDevicesStore.sharedPreferences.getInt("adapt_kit_previous_version_key", 2)
                    if (previousVersion < 2 && previousVersion == 1) {
                        val refreshed = store.loadDevices(true).map {
                            it.copy(localUpdatedMillis = System.currentTimeMillis())
                        }
                        store.saveDevices(false, refreshed)
                    }
                    PairedDevicesStore.sharedPreferences.edit()
                        .putInt("adapt_kit_previous_version_key", 2)
                        .apply()
                } catch (e: Throwable) {
                    // a failed upgrade does not block initialization
                }

                ConnectionStateReceiver.register(this@BigfootApplication)
                // Set after ConnectionStateReceiver.init but before ControlRequestReceiver.init
                // and the INITIALIZED dispatch, which therefore see NordaNor as initialized.
                isInitialized = true
                ControlRequestReceiver.register(this@BigfootApplication)

                // INITIALIZED is dispatched last, after the receivers are registered and
                // isInitialized is true. The options are built from DispatchOptions(false).
                val session = session()
                val options = DispatchOptions(false)
                InitialDispatchOptions(options)
                session.dispatch(NordaNorEvent.INITIALIZED, options)
            }
        }

        // Added after the NordaNor setup, so the resumed flag follows the process lifecycle only
        // from here on. PeripheralConnectionManager gets the same events.
        ProcessLifecycleOwner.get().lifecycle.apply {
            addObserver(this@BigfootApplication)
            addObserver(PeripheralConnectionManager)
        }

        TrackManager.init()

        // Reporting starts here, before the rest of the setup. NewRelicSetup then runs on the IO
        // executor, so it does not hold up onCreate.
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN").start(this)

        AppExecutors.ioExecutor.execute(NewRelicSetup.INSTANCE)
        TrackManager.init()

        // One external reporter backs both Logger and the logger that is handed to CoreRFModule
        // and BigfootCoreModule.
        val externalReporter = ReportingGateKeeper.externalReporter
        Logger.appName = "BigFoot"
        Logger.externalReporter = externalReporter
        // Null values are filtered out of the details before they are forwarded, so every value
        // left is non-null and the assertion holds. A null details map stays null.
        NikeLogger.initialize(reporter = object : ExternalReporter {
            override fun log(logLevel: LogLevel, tag: String, message: String, additionalDetails: Map<String, Any?>?, throwable: Throwable?) =
                externalReporter.log(logLevel, tag, message, additionalDetails?.filterValues { it != null }?.mapValues { it.value!! }, throwable)
        })
        // A null versionName becomes an empty string, and the debug flag is true only for the
        // debug build type. Both API bases given to ClientApi are the production one.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        BigfootCoreModule.init(BigfootCoreConfig(this, NikeLogger, packageName, applicationName, "BigFoot",
            packageInfo.versionName.orEmpty(), packageInfo.versionCode, BuildConfig.BUILD_TYPE == "debug", BigfootAuthProvider,
            ClientApi(ClientApi.BASE_API_PROD, ClientApi.BASE_API_PROD)))
        Logger.info(TAG, "Application Initialized", report = true)

        // Must stay after the NordaNor block, because the migration calls NordaNor.session().
        migrateOldPersistence()
    }

    /**
     * Moves paired shoes and the shoe color from the old preference files into NordaNor and the
     * app settings, then applies the theme and creates the notification channels. It runs on every
     * launch. Each migration acts only while its old data is still there, and that data is removed
     * once it has been moved.
     */
    private fun migrateOldPersistence() {
        var foo: List<BigfootPairedDevices>
        try {
            // A missing key reads as an empty JSON array. Any parse or cast failure leaves an
            // empty list, so nothing is migrated and the old file is kept.
            val oldData = GsonInstrumentation.fromJson(
                Gson(),
                AdaptSharedPreferences.pairedDevicesPreferences.getString("devices", "[]"),
                object : TypeToken<List<BigfootPairedDevices>>() {}.type
            ) as List<BigfootPairedDevices>
            // Sorting by isDefault and then newest first, then reversing, puts default pairs first
            // and, within each group, the oldest first. Example: A(false, 5), B(false, 9) and
            // C(true, 3) sort to B, A, C and reverse to C, A, B.
            foo = oldData.toMutableList()
                .sortedWith(compareBy<BigfootPairedDevices> { it.isDefault }.thenByDescending { it.localUpdatedMillis })
                .reversed()
        } catch (t: Throwable) {
            foo = ArrayList()
        }
        if (foo.isNotEmpty()) {
            // The first pass turns each stored pair and its snapshots into migration records and
            // stamps each record with the current time.
            val oldGlory: List<NordaNorMigrationDevice> = foo.map { entry ->
                NordaNorMigrationDevice(
                    entry.pairId,
                    entry.pairName,
                    entry.isDefault,
                    AppHelpers.toOldBigfootDevice(entry.leftDevice),
                    AppHelpers.toOldBigfootDevice(entry.rightDevice),
                    entry.lastSnapshotUsedName,
                    entry.colorWay,
                    entry.snapshots.map { snapshot ->
                        OldBigfootDevicePreset(
                            snapshot.id,
                            snapshot.name,
                            snapshot.autoGenerated,
                            AppHelpers.toOldBigfootDeviceAttributes(snapshot.leftAttributes),
                            AppHelpers.toOldBigfootDeviceAttributes(snapshot.rightAttributes)
                        )
                    },
                    System.currentTimeMillis(),
                    entry.scheduledForDeletion
                )
            }
            // The second pass builds the current PairedDevices records for the session. Two time
            // fields are set to 0, the family is BIGFOOT, and the list order from the sort is
            // kept.
            val session = NordaNor.session()
            session.addPairedDevices(
                oldGlory.map { entry ->
                    val left = entry.leftDevice
                    val leftDevice = NordaNorDevice(
                        entry.colorWay,
                        left.scanningKey,
                        left.stringIdentifier,
                        left.connectionAddress,
                        left.authenticationKey,
                        left.maxTightness,
                        entry.hasConnectedLocally
                    )
                    val right = entry.rightDevice
                    val rightDevice = NordaNorDevice(
                        entry.colorWay,
                        right.scanningKey,
                        right.stringIdentifier,
                        right.connectionAddress,
                        right.authenticationKey,
                        right.maxTightness,
                        entry.hasConnectedLocally
                    )
                    // Each side's maximum tightness is taken from the newly built device and used
                    // to convert that side's modes.
                    val leftType = leftDevice.maxTightness
                    val rightType = rightDevice.maxTightness
                    PairedDevices(
                        entry.pairId,
                        entry.pairName,
                        entry.isDefault,
                        leftDevice,
                        rightDevice,
                        entry.lastSnapshotUsedName,
                        entry.colorWay,
                        entry.snapshots.map { deviceMode ->
                            NordaNorDeviceMode(
                                deviceMode.presetId,
                                deviceMode.presetName,
                                deviceMode.autoGenerated,
                                OldBigfootPresetSides.toDeviceAttributes(deviceMode.leftAttributes, leftType),
                                OldBigfootPresetSides.toDeviceAttributes(deviceMode.rightAttributes, rightType),
                                null
                            )
                        },
                        0L,
                        0L,
                        ProductFamily.BIGFOOT,
                        System.currentTimeMillis(),
                        entry.scheduledForDeletion
                    )
                }
            )
            // Cleared only after the pairs are handed to the session. commit writes synchronously,
            // so the file is already empty when launch continues, and the next run reads an empty
            // list.
            AdaptSharedPreferences.pairedDevicesPreferences.edit().clear().commit()
        }

        // Cleanup old settings
        var colorFromRawString: AdaptDeviceColor? = null
        // A stored value containing LASER_ORANGE is mapped straight to total orange at the highest
        // intensity, without parsing. Anything else is read as JSON. A syntax error leaves no
        // color, and the old value stays in place.
        val savedString = AdaptSharedPreferences.adaptPreferences.getString("last_known_shoe_color", null)

        if (savedString != null) {
            if (savedString.contains("LASER_ORANGE")) {
                colorFromRawString = AdaptDeviceColor(
                    AdaptMarshaller.AdaptPreset.TOTAL_ORANGE,
                    AdaptDeviceLEDIntensityADK.HIGHEST
                )
            } else {
                colorFromRawString = try {
                    GsonInstrumentation.fromJson(Gson(), savedString, AdaptDeviceColor::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        }

        if (colorFromRawString != null) {
            // A parsed color that lacks its preset or its intensity is replaced entirely by hero
            // blue at the highest intensity. For example, a stored object with a preset but no
            // intensity still ends up as hero blue.
            if (colorFromRawString.adaptColorPreset == null || colorFromRawString.intensity == null) {
                colorFromRawString = AdaptDeviceColor(
                    adaptColorPreset = AdaptMarshaller.AdaptPreset.HERO_BLUE,
                    intensity = AdaptDeviceLEDIntensityADK.HIGHEST
                )
            }

            // Create the new shoe color object and save it to the new spot
            val shoeColor = AdaptShoeColor.create(colorFromRawString, colorFromRawString)
            // The same color is passed as both arguments of AdaptShoeColor.create. The old key is
            // removed only after the new value is saved.
            SharedPrefsAppSettings.saveShoeColor(shoeColor)
            // Remove the old value
            AdaptSharedPreferences.adaptPreferences.edit().remove("last_known_shoe_color").apply()
        }

        // The first read loads the settings object, and the saved theme is applied from it.
        themeLazy.value.applyTheme()

        // Notification channels exist only from Android 8.0 on. Creating a channel whose id
        // already exists does not add a second one, so this runs on every launch without
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)

            val firmwareChannel = NotificationChannel(
                NotificationChannels.firmwareChannelId(),
                StringResources.getString(R.string.adapt_notification_channel_firmware_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(firmwareChannel)

            val batteryChannel = NotificationChannel(
                NotificationChannels.batteryChannelId,
                StringResources.getString(R.string.adapt_notification_channel_battery_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(batteryChannel)
        }
    }

    /**
     * Every accessor that returns the Application reads the lateinit field, so each one throws
     * until onCreate assigns it.
     */
    companion object {
        private const val TAG = "BigfootApplication"

        @SuppressLint("StaticFieldLeak")
        lateinit var application: BigfootApplication
        lateinit var _applicationScope: CoroutineScope
        lateinit var _oauthModule: OauthModule

        /**
         * Set by onStart and onStop, and false until the process first starts.
         */
        var inForeground: Boolean = false

        /**
         * Caches the first value it reads. A read that throws is not cached, so it is tried again
         * on the next read.
         */
        val applicationInstance: BigfootApplication by lazy { application }
        /**
         * The scope caches the first successful read; the module is the current Application's. A
         * read before onCreate assigns the backing field throws, is not cached, and is retried.
         */
        val applicationScope: CoroutineScope by lazy { _applicationScope }
        /**
         * Throws until onCreate assigns the module. In the restart process the module is never
         * assigned, so this getter throws there.
         */
        val oauthModule: OauthModule get() = _oauthModule
        /**
         * Not synchronized. Each process gets a new random value on the first read.
         */
        val applicationName: String by lazy(LazyThreadSafetyMode.NONE) { UUID.randomUUID().toString() }

        /**
         * The app's shared objects for code without a Context of its own: the Application, its
         * sign-in and whether a user is signed in.
         */
        val globals: Companion get() = this
        val APPLICATION: BigfootApplication get() = application
        val instance: BigfootApplication get() = application
        fun instance(): BigfootApplication = application
        @JvmName("application")
        fun getInstance(): BigfootApplication = application

        /** The battery reminders' feature switch. */
        val featureFlags: FeatureFlags = FeatureFlags()
        val applicationOrThrow: BigfootApplication get() = application
        val appContext: Context get() = application
        fun appContext(): Context = application
        val context: Context get() = application

        /** The Application, which holds the running firmware update service. */
        fun services(): BigfootApplication = application

        /** Whether a shoe blinks its lights when it is connected and authenticated. */
        var blinkOnConnect = false

        /** A user is signed in while the sign-in keeps a credential. */
        val isSignedIn: Boolean get() = oauthModule.getAdapter().cachedCredential != null
    }

}
