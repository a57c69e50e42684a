package shoes;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import app.ripley.DhKeyExchange;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for one shoe (a device these machines lack; not app code). Robolectric's shadow Bluetooth has no remote
 * side, so the shoe hooks connectGatt on its BluetoothDevice, gives each connection the shoe's services, wraps the
 * app's callback to see every write, and answers on a "radio" thread with notifications, as a shoe would.
 * It speaks the app's own protocol: frames of at most 20 bytes (6-bit sequence, top bit on a message's last frame,
 * 0xC0 frames for flow control), packets of type, length/action and protobuf payload, the key exchange and nonce
 * authentication, commands answered with ACK/NAK and a result, events, and segmented file transfer. It keeps what
 * it is given: lace position, preset, LED colour, modes and gestures (the last payload set for each), battery,
 * firmware version, auth key and the files it received.
 */
public final class StandInShoe {
  static final UUID SERVICE = UUID.fromString("1A2328AF-3D0B-4B04-A2AA-973C239D3904");
  static final UUID WRITE = UUID.fromString("226BAEA6-1543-40C2-8EAE-A69B02171B08");
  static final UUID NOTIFY = UUID.fromString("30C4142F-B083-42CF-865A-D5B91801BCD7");
  static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
  static final UUID BATTERY_LEVEL = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
  static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  static final int REQUEST = 0, ACK = 1, NAK = 2, EVENT = 3;
  /** command that sets a value -> command that reads it back (the shoe answers the read with what was set). */
  static final Map<Integer, Integer> KEPT = new HashMap<>();
  static {
    int[][] pairs = {{3, 4}, {1, 2}, {130, 131}, {222, 221}, {178, 179}, {234, 235}, {42, 43}, {82, 87}, {204, 205},
        {211, 212}, {170, 169}, {156, 155}};
    for (int[] p : pairs) KEPT.put(p[0], p[1]);
  }

  public final String address;
  public final boolean right;
  private final byte[] id5;
  private final Context context;
  private final Handler radio;
  private final HandlerThread radioThread;
  private final Handler main = new Handler(Looper.getMainLooper());
  private BluetoothDevice device;
  private volatile Link link;

  // what the shoe keeps
  public volatile int position = 0;
  public volatile int lacingMoves = 0;
  public volatile int battery = 80;
  public volatile String firmwareVersion = "2.3.0";
  public volatile boolean animationRunning = false;
  /** The time a running animation has left, as the shoe reports it. */
  public volatile int animationSecondsLeft = 600;
  public volatile byte[] authKey;
  public volatile int modpGroup = 1;
  /** Pairing: the shoe lights up for a new key and exchanges it only once it is pressed ({@link #tap()}). */
  public volatile boolean confirmByTap = false;
  /** Pairing: the shoe holds another phone's key and refuses a new one, as a key it can't agree on, until it is reset (70). */
  public volatile boolean pairedElsewhere = false;
  /** Pairing: the phone's request to bond, which the shoe's CCCD asks for, waits for the user ({@link #declineBond()}). */
  public volatile boolean bondWaitsForUser = false;
  /** Gestures: the status it refuses a gesture configuration (178) with, as its response type (1 critical battery, 2 active session); 0 takes it. */
  public volatile int gestureRefusal = 0;
  /** The signal strength that its advertising arrives with (held to the phone to pair: -40). */
  public volatile int rssi = -55;
  /** File transfer: the segment (by its index in an image) that the shoe misses once and asks to be sent again (16); -1 none. */
  public volatile int missSegment = -1;
  public final Map<Integer, byte[]> settings = Collections.synchronizedMap(new HashMap<>());
  public final List<byte[]> files = Collections.synchronizedList(new ArrayList<>());
  public final List<String> asciiCommands = Collections.synchronizedList(new ArrayList<>());
  private volatile String stagedFirmware;
  private volatile List<byte[]> lastImages = Collections.emptyList();

  public StandInShoe(Context context, String address, byte[] id5, boolean right) {
    this.context = context;
    this.address = address;
    this.id5 = id5;
    this.right = right;
    radioThread = new HandlerThread("shoe-radio-" + address);
    radioThread.start();
    radio = new Handler(radioThread.getLooper());
  }

  /** Makes the shoe known to the adapter and hooks connectGatt on it. */
  public StandInShoe install() {
    BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
    device = adapter.getRemoteDevice(address);
    ShadowBluetoothDevice sd = shadowOf(device);
    sd.setName(right ? "Shoe R" : "Shoe L");
    sd.setType(BluetoothDevice.DEVICE_TYPE_LE);
    sd.setGattConnectionInterceptor(this::attach);
    return this;
  }

  public void shutdown() { radioThread.quitSafely(); }

  /** One advertising event, delivered on the main looper to each running scan whose filters match. */
  public int advertise() {
    ByteArrayOutputStream ad = new ByteArrayOutputStream();
    ad.write(2); ad.write(0x01); ad.write(0x06);
    ad.write(17); ad.write(0x07);
    long lo = SERVICE.getLeastSignificantBits(), hi = SERVICE.getMostSignificantBits();
    for (int i = 0; i < 8; i++) ad.write((int) (lo >>> (8 * i)));
    for (int i = 0; i < 8; i++) ad.write((int) (hi >>> (8 * i)));
    ad.write(11); ad.write(0xFF); ad.write(0x78); ad.write(0x00); ad.write(0xAF); ad.write(0x28);
    ad.write(id5, 0, 5); ad.write(right ? 1 : 0);
    ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), rssi,
        SystemClock.elapsedRealtimeNanos());
    int n = 0;
    BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
    for (ShadowBluetoothLeScanner.ScanParams p : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans())) {
      List<ScanFilter> filters = p.scanFilters();
      if (p.scanCallback() != null && (filters.isEmpty() || filters.stream().anyMatch(f -> f.matches(result)))) {
        main.post(() -> p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        n++;
      }
    }
    return n;
  }

  /** The shoe ends the link itself (19: remote user terminated). */
  public void dropLink(int status) {
    Link l = link;
    radio.post(() -> { l.up = false; l.app.onConnectionStateChange(l.gatt, status, BluetoothProfile.STATE_DISCONNECTED); });
  }

  /**
   * The shoe restarts (after a flash): the link drops as the radio goes down (8: supervision timeout), the shoe is
   * unreachable for a second (a connection asked for meanwhile comes up after it) and then advertises again.
   */
  void restart() {
    Link l = link;
    radio.post(() -> {
      l.notifying = false;
      l.up = false;
      l.app.onConnectionStateChange(l.gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        return;
      }
      advertise();
    });
  }

  /** Whether the shoe is taking in a file that the phone offered (its images not all in yet). */
  public boolean receiving() {
    Link l = link;
    return l != null && l.transfer != null;
  }

  /** Whether the phone holds a connection to the shoe (a connected shoe does not advertise). */
  public boolean connected() {
    Link l = link;
    return l != null && shadowOf(l.gatt).isConnected();
  }

  /** Whether the shoe is lit, holding a key exchange until it is pressed. */
  public boolean lit() {
    Link l = link;
    return l != null && l.phoneKey != null;
  }

  /** The user presses the lit shoe: a key exchange that waits for it goes on. */
  public void tap() {
    Link l = link;
    radio.post(() -> { byte[] key = l.phoneKey; l.phoneKey = null; if (key != null) l.exchange(key); });
  }

  /** The user resets the shoe on the shoe itself, as FACTORY_RESET (70) does: the other phone's key is dropped. */
  public void reset() {
    pairedElsewhere = false;
    authKey = null;
  }

  /** The user declines the phone's request to bond: the bond fails and the shoe goes on refusing the CCCD write. */
  public void declineBond() {
    radio.post(() -> sendBond(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING));
  }

  /** The shoe sends an event of its own (its charge changing, an animation ending, ...) as it is given. */
  public void event(int type, byte[] payload) {
    Link l = link;
    radio.post(() -> l.send(type, EVENT, payload));
  }

  private void attach(BluetoothGatt gatt) {
    ShadowBluetoothGatt sg = shadowOf(gatt);
    Link l = new Link(gatt, sg.getGattCallback());
    sg.setGattCallback(l);
    for (BluetoothGattService s : l.services) sg.addDiscoverableService(s);
    sg.allowCharacteristicNotification(l.notify);
    link = l;
    radio.post(() -> { // a link takes a moment to come up, as over the air
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return;
      }
      // Robolectric keeps all addresses' links in one plain map: the shoes' radio threads register one at a time
      synchronized (StandInShoe.class) {
        sg.notifyConnection(address);
      }
    });
  }

  private void sendBond(int state, int previous) {
    shadowOf(device).setBondState(state);
    context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
        .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
  }

  /** One GATT connection: the shoe's services, its framing state, and the app's wrapped callback. */
  @SuppressWarnings("deprecation")
  final class Link extends BluetoothGattCallback {
    final BluetoothGatt gatt;
    final BluetoothGattCallback app;
    final List<BluetoothGattService> services = new ArrayList<>();
    final BluetoothGattCharacteristic write, notify, batteryLevel;
    volatile boolean notifying;
    /** Radio thread: the link is up (a connected state passed on, no disconnected one since). */
    boolean up;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int outSequence;
    private KeyPair dh;
    private byte[] deviceNonce;
    private volatile byte[] phoneKey;
    private volatile Transfer transfer;

    Link(BluetoothGatt gatt, BluetoothGattCallback app) {
      this.gatt = gatt;
      this.app = app;
      BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
      write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
          | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
      notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
          BluetoothGattCharacteristic.PERMISSION_READ);
      notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
          BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
      s.addCharacteristic(write);
      s.addCharacteristic(notify);
      BluetoothGattService bs = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
      batteryLevel = new BluetoothGattCharacteristic(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ,
          BluetoothGattCharacteristic.PERMISSION_READ);
      batteryLevel.setValue(new byte[] {(byte) battery});
      bs.addCharacteristic(batteryLevel);
      services.add(s);
      services.add(bs);
    }

    // ---- transport: frames in, packets out ----

    private void onFrame(byte[] frame) {
      if (frame == null || frame.length < 1) return;
      if ((frame[0] & 0xC0) == 0xC0) return; // the app's flow control for the shoe's frames
      int sequence = frame[0] & 0x3F;
      incoming.write(frame, 1, frame.length - 1);
      // the app moves its window on an ack of every second frame, from sequence 1
      if ((sequence & 1) == 1) sendFrame(new byte[] {(byte) (sequence | 0xC0), 0x00});
      if ((frame[0] & 0x80) == 0) return;
      byte[] packet = incoming.toByteArray();
      incoming.reset();
      if (packet.length < 3) return;
      int length = (packet[1] & 0xFF) | ((packet[2] & 0x3F) << 8);
      int action = (packet[2] & 0xC0) >>> 6;
      byte[] payload = length > 0 && length <= packet.length - 3 ? Arrays.copyOfRange(packet, 3, 3 + length) : null;
      handle(packet[0] & 0xFF, action, payload);
    }

    void send(int type, int action, byte[] payload) {
      int length = payload == null ? 0 : payload.length;
      byte[] packet = new byte[3 + length];
      packet[0] = (byte) type;
      packet[1] = (byte) (length & 0xFF);
      packet[2] = (byte) (((length >> 8) & 0x3F) | (action << 6));
      if (payload != null) System.arraycopy(payload, 0, packet, 3, length);
      for (int i = 0; i < packet.length; i += 19) {
        int n = Math.min(19, packet.length - i);
        byte[] frame = new byte[n + 1];
        frame[0] = (byte) (outSequence | (i + n >= packet.length ? 0x80 : 0));
        System.arraycopy(packet, i, frame, 1, n);
        outSequence = (outSequence + 1) % 64;
        sendFrame(frame);
      }
    }

    private void sendFrame(byte[] frame) {
      if (!notifying) return;
      notify.setValue(frame);
      app.onCharacteristicChanged(gatt, notify, frame);
    }

    // ---- the shoe's protocol ----

    /** Diffie-Hellman on the phone's public key: the auth key is the MD5 of the shared secret, the shoe's key goes back. */
    void exchange(byte[] phoneKey) {
      try {
        DHParameterSpec spec = modp(phoneKey.length);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(spec);
        dh = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(dh.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(
            new DHPublicKeySpec(new BigInteger(1, phoneKey), spec.getP(), spec.getG())), true);
        authKey = MessageDigest.getInstance("MD5").digest(agreement.generateSecret());
        byte[] mine = ((DHPublicKey) dh.getPublic()).getY().toByteArray();
        if (mine[0] == 0) mine = Arrays.copyOfRange(mine, 1, mine.length);
        send(111, ACK, Wire.write(1, mine));
      } catch (Exception e) {
        send(111, NAK, null);
      }
    }

    private void handle(int type, int action, byte[] payload) {
      // a segment of a file is raw data; every other payload is a protobuf message
      Map<Integer, List<Object>> in = type == 15 ? Collections.emptyMap() : Wire.read(payload);
      switch (type) {
        case 110: // START_AUTH_KEY_GENERATION: the shoe names the MODP group of the exchange
          send(110, ACK, Wire.write(1, modpGroup));
          return;
        case 111: // EXCHANGE_PUBLIC_KEY: with a tap to wait for, the shoe lights up (event 111) and holds the phone's key
          if (pairedElsewhere) send(111, NAK, null);
          else if (confirmByTap) { phoneKey = Wire.bytes(in, 1); send(111, EVENT, null); } else exchange(Wire.bytes(in, 1));
          return;
        case 70: // FACTORY_RESET: the other phone's key is dropped, a new one is taken
          reset();
          send(70, ACK, null);
          return;
        case 112: { // START_AUTHENTICATION: prove the key on the phone's nonce, give the shoe's own
          byte[] phoneNonce = Wire.bytes(in, 1);
          if (authKey == null || phoneNonce == null) { send(112, NAK, null); return; }
          deviceNonce = new byte[16];
          new SecureRandom().nextBytes(deviceNonce);
          send(112, ACK, Wire.write(1, aes(Cipher.ENCRYPT_MODE, phoneNonce), 2, deviceNonce));
          return;
        }
        case 113: { // AUTHENTICATION_CHALLENGE: the phone's answer must be the shoe's nonce under the key
          byte[] answer = Wire.bytes(in, 1);
          boolean ok = authKey != null && deviceNonce != null && answer != null
              && Arrays.equals(aes(Cipher.DECRYPT_MODE, answer), deviceNonce);
          send(113, ok ? ACK : NAK, null);
          return;
        }
        case 0: { // SERVO_MOVE: direction 1 tightens, others loosen, a short segment of 10 %
          position = Math.max(0, Math.min(100, position + (Wire.varint(in, 1, 0) == 1 ? 10 : -10)));
          lacingMoves++;
          send(0, ACK, null);
          send(5, EVENT, Wire.write(1, 0, 2, position));
          return;
        }
        case 3: // SERVO_POSITION_SET
          position = (int) Wire.varint(in, 1, 0); // proto3 leaves a 0 out
          lacingMoves++;
          settings.put(3, Wire.write(1, position));
          send(3, ACK, null);
          send(5, EVENT, Wire.write(1, 0, 2, position));
          return;
        case 4: // SERVO_POSITION_GET
          send(4, ACK, Wire.write(1, position));
          return;
        case 81: // BATTERY_CHARGER_STATE_GET: off the charger, with the level it has
          send(81, ACK, Wire.write(1, 1, 4, battery));
          return;
        case 121: // SYSTEM_STATS_GET: the counters it keeps (state stats: lacing moves)
          send(121, ACK, Wire.write(3, Wire.write(1, lacingMoves)));
          return;
        case 79: // BATTERY_LEVEL_GET
          send(79, ACK, Wire.write(1, battery));
          return;
        case 214: case 213: { // MCU / BLE firmware version
          String[] v = firmwareVersion.split("\\.");
          send(type, ACK, Wire.write(1, Integer.parseInt(v[0]), 2, Integer.parseInt(v[1]), 3, Integer.parseInt(v[2])));
          return;
        }
        case 50: // SERIAL_NUMBER_GET: the component asked for, and the shoe's id
          send(50, ACK, Wire.write(1, Wire.varint(in, 1, 0), 2, hex(id5) + (right ? "R" : "L")));
          return;
        case 236: // USER_ANIMATION_START_ANIMATION
          animationRunning = true;
          send(236, ACK, null);
          return;
        case 237: // USER_ANIMATION_STOP_ANIMATION
          animationRunning = false;
          send(237, ACK, null);
          return;
        case 235: case 238: // USER / CUSTOM_ANIMATION_GET_ANIMATION: state 0 running (with the time it has left), 1 stopped
          send(type, ACK, Wire.write(2, animationRunning ? animationSecondsLeft : 0, 3, animationRunning ? 0 : 1));
          return;
        case 178: // SESSION_SET_GESTURE_CONFIGURATION: kept and answered CONFIG_SET (3), or refused with its status
          if (gestureRefusal == 0) settings.put(178, payload);
          send(178, ACK, Wire.write(1, gestureRefusal == 0 ? 3 : gestureRefusal));
          return;
        case 200: { // ASCII_COMMAND
          byte[] text = Wire.bytes(in, 1);
          asciiCommands.add(text == null ? "" : new String(text));
          send(200, ACK, null);
          return;
        }
        case 14: // FIRMWARE_UPGRADE: the staged image becomes the running firmware, and the shoe restarts on it
          if (stagedFirmware == null) { send(14, NAK, null); return; }
          firmwareVersion = stagedFirmware;
          stagedFirmware = null;
          send(14, ACK, null);
          restart();
          return;
        case 10: // FIRMWARE_AVAILABLE: the phone offers a file, the shoe pulls its images one by one
          transfer = new Transfer(in);
          if (transfer.images.isEmpty()) { transfer = null; send(10, NAK, null); return; } // nothing to pull
          send(10, ACK, null);
          transfer.pullNext();
          return;
        case 11: // the phone's answer to a pull: the shoe acknowledges it and the segments follow
          if (action == NAK) transfer = null;
          else if (action == ACK && transfer != null) send(11, ACK, null);
          return;
        case 15: // FIRMWARE_TRANSMIT_SEGMENT: each segment is acknowledged
          send(15, ACK, null);
          if (transfer != null) transfer.segment(payload);
          return;
        case 17: // FIRMWARE_STOP_TRANSFER
          transfer = null;
          return;
        case 19: // FIRMWARE_GET_IMAGE_STATS: version, state and checksum of the image in a slot
          send(19, ACK, imageStats((int) Wire.varint(in, 1, 0)));
          return;
        default:
          if (KEPT.containsValue(type)) { // a read of something the shoe was given
            for (Map.Entry<Integer, Integer> e : KEPT.entrySet()) {
              if (e.getValue() == type) { send(type, ACK, settings.get(e.getKey())); return; }
            }
          }
          if (KEPT.containsKey(type)) settings.put(type, payload);
          if (action == REQUEST) send(type, ACK, null);
      }
    }

    private byte[] imageStats(int slot) {
      List<byte[]> images = lastImages;
      String[] v = (stagedFirmware != null ? stagedFirmware : firmwareVersion).split("\\.");
      // an image id names a slot's upgrade (even) or gold (odd) copy: MCU 0/1, radio 2/3, touch sensor 4/5
      long checksum = slot / 2 < images.size() ? byteSum(images.get(slot / 2)) : 0;
      return Wire.write(1, Integer.parseInt(v[0]), 2, Integer.parseInt(v[1]), 3, Integer.parseInt(v[2]),
          7, 4, 10, checksum);
    }

    private byte[] aes(int mode, byte[] block) {
      try {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(authKey, "AES"));
        return cipher.doFinal(block);
      } catch (Exception e) {
        return new byte[0];
      }
    }

    /** One file the phone offered: its images (type, version, offset, size, crc) and what has arrived. */
    final class Transfer {
      final long fileId;
      final List<Map<Integer, List<Object>>> images = new ArrayList<>();
      final List<byte[]> received = new ArrayList<>();
      final ByteArrayOutputStream current = new ByteArrayOutputStream();
      int next;
      int expected; // the index of the image's next segment: one sent after a missed one comes again

      Transfer(Map<Integer, List<Object>> info) {
        fileId = Wire.varint(info, 1, 0);
        byte[] header = Wire.bytes(info, 2);
        for (byte[] image : Wire.all(Wire.read(header), 1)) images.add(Wire.read(image));
      }

      void pullNext() {
        Map<Integer, List<Object>> image = images.get(next);
        send(11, REQUEST, Wire.write(1, fileId, 2, Wire.varint(image, 3, 0), 3, Wire.varint(image, 4, 0)));
      }

      void segment(byte[] segment) {
        if (segment == null || segment.length < 2) return;
        int index = (segment[0] & 0xFF) | (segment[1] & 0x7F) << 8;
        if (index != expected) return;
        if (index == missSegment) { missSegment = -1; send(16, EVENT, Wire.write(1, index)); return; } // FIRMWARE_RETRANSMIT_SEGMENT
        expected++;
        current.write(segment, 2, segment.length - 2);
        if ((segment[1] & 0x80) == 0) return;
        expected = 0;
        Map<Integer, List<Object>> image = images.get(next);
        byte[] data = current.toByteArray();
        current.reset();
        received.add(data);
        long crc = Wire.varint(image, 5, -1);
        if (crc != -1 && (int) crc != (int) crc(data)) {
          send(13, EVENT, Wire.write(1, fileId, 2, 2)); // FAILED_CRC
          transfer = null;
          return;
        }
        send(17, EVENT, null); // the image is in: its pull is over (no reason: success)
        if (++next < images.size()) { pullNext(); return; }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] part : received) whole.write(part, 0, part.length);
        files.add(whole.toByteArray());
        lastImages = new ArrayList<>(received);
        if (images.size() > 1 || Wire.varint(images.get(0), 1, 0) <= 2 /* up to BLE_GOLD: firmware */) {
          byte[] version = Wire.bytes(images.get(0), 2);
          if (version != null) stagedFirmware = new String(version);
        }
        send(13, EVENT, Wire.write(1, fileId, 2, 0)); // SUCCESS
        transfer = null;
      }
    }

    // ---- the shadow's callbacks, seen by the shoe and handed on from its radio thread ----

    @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
      radio.post(() -> {
        // A link comes up once: the shadow's connect() answers at once, also while this link is coming up or up,
        // where a phone's stack reports no second connection.
        if (newState == BluetoothProfile.STATE_CONNECTED && up) return;
        up = newState == BluetoothProfile.STATE_CONNECTED;
        app.onConnectionStateChange(g, status, newState);
      });
    }
    @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
      radio.post(() -> app.onServicesDiscovered(g, status));
    }
    @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
      radio.post(() -> app.onMtuChanged(g, Math.min(mtu, 247), status));
    }
    @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
      byte[] v = d.getValue() == null ? null : d.getValue().clone();
      radio.post(() -> {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) { // an encrypted CCCD: the phone pairs
          sendBond(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
          if (bondWaitsForUser) return; // the write is not taken until bonded
          sendBond(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        }
        notifying = Arrays.equals(v, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        app.onDescriptorWrite(g, d, status);
      });
    }
    @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      byte[] v = c.getValue() == null ? null : c.getValue().clone();
      radio.post(() -> {
        app.onCharacteristicWrite(g, c, status);
        if (WRITE.equals(c.getUuid())) onFrame(v);
      });
    }
    @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
      radio.post(() -> app.onCharacteristicRead(g, c, v, status));
    }
    @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
      radio.post(() -> app.onCharacteristicRead(g, c, status));
    }
    @Override public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
      radio.post(() -> app.onReadRemoteRssi(g, rssi, status));
    }
  }

  /** The MODP group (768, 1024, 1536 or 2048 bits, the standard primes) of a public key of this length. */
  static DHParameterSpec modp(int publicKeyBytes) {
    return publicKeyBytes <= 96 ? DhKeyExchange.DH_SPEC_1 : publicKeyBytes <= 128 ? DhKeyExchange.DH_SPEC_2
        : publicKeyBytes <= 192 ? DhKeyExchange.DH_SPEC_3 : DhKeyExchange.DH_SPEC_4;
  }

  static long crc(byte[] data) {
    CRC32 crc = new CRC32();
    crc.update(data);
    return crc.getValue();
  }

  /** An image's checksum as the shoe reports it: the sum of its bytes, kept to 24 bits. */
  static long byteSum(byte[] data) {
    long sum = 0;
    for (byte b : data) sum += b & 0xff;
    return sum & 0xffffff;
  }

  static String hex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(String.format("%02X", b));
    return sb.toString();
  }
}
