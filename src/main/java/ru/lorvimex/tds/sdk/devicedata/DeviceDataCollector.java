package ru.lorvimex.tds.sdk.devicedata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evbeno.sdk.spec.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import unnamed.ChallengeUtils;

/**
 * Builds a list of coded device parameters when constructed and, on collect(), evaluates each one
 * into either the data map or the notAvailableData map. Nothing is read from the device until
 * collect() runs, because every parameter holds its reading logic as a lambda.
 */
public final class DeviceDataCollector {
    /**
     * Every lambda registered below captures this context. It must stay valid until collect() has
     * run.
     */
    public final Context context;
    public final ObjectMapper objectMapper;
    /**
     * Parameters are collected in the order they are added here, which follows the order of the
     * add...() calls in the constructor.
     */
    public final List<DeviceDataParam> params = new ArrayList<>();
    /**
     * Both maps are TreeMaps keyed by code, so their iteration order is the string order of the
     * codes, not the order of registration. For example, "A070" is added among the Settings.Global
     * entries but sorts between "A069" and "A071".
     */
    public final Map<String, String> data = new TreeMap<>();
    public final Map<String, String> notAvailableData = new TreeMap<>();

    /**
     * Only registers parameters. System services that are looked up here (telephony, telecom,
     * Wi-Fi, Bluetooth) are resolved once and captured, so a null service stays null for every
     * later collect().
     */
    public DeviceDataCollector(ObjectMapper objectMapper, Context context, String appId, String packageVersion, Locale locale) {
        this.objectMapper = objectMapper;
        this.context = context;

        addCommonDeviceDataParams(context.getPackageName(), appId, packageVersion, locale);
        addTelephonyManagerDeviceDataParams();
        addWifiManagerDeviceDataParams();
        addBluetoothManagerDeviceDataParams();
        addAndroidBuildDeviceDataParams();
        addAndroidBuildVersionDeviceDataParams();
        addSettingsSecureDeviceDataParams();
        addSettingsGlobalDeviceDataParams();
        addSettingsSystemDeviceDataParams();
        addPackageManagerDeviceDataParams();
        addEnvironmentDeviceDataParams();
        addLocaleDeviceDataParams();
        addDisplayMetricsDeviceDataParams();
        addStatFsDeviceDataParams();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addCommonDeviceDataParams(String packageId, String appId, String packageVersion, Locale locale) {
        // OS
        params.add(new DeviceDataParam("C001", null, param ->
                param.value = "Android"
        ));

        // DEVICE MODEL
        params.add(new DeviceDataParam("C002", null, param ->
                param.value = Build.MODEL
        ));

        // OS BUILD NUMBER
        params.add(new DeviceDataParam("C003", null, param ->
                param.value = Build.VERSION.CODENAME
        ));

        // OS VR
        params.add(new DeviceDataParam("C004", null, param ->
                param.value = Build.VERSION.RELEASE
        ));

        // LOCAL
        params.add(new DeviceDataParam("C005", null, param ->
                param.value = locale.toLanguageTag()
        ));

        // TIME ZONE
        params.add(new DeviceDataParam("C006", null, param ->
                param.value = TimeZone.getDefault().getDisplayName()
        ));

        // UNIQUE ID
        params.add(new DeviceDataParam("C007", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "android_id")
        ));

        // SCREEN RESOLUTION
        params.add(new DeviceDataParam("C008", null, param -> {
            // getRealSize reports the full physical display, including system bars. A 1080 by 2400
            // panel yields "1080x2400".
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            param.value = String.format(Locale.getDefault(), "%dx%d", point.x, point.y);
        }));

        // BLUETOOTH ADAPTER NAME
        params.add(new DeviceDataParam("C009", new String[]{Manifest.permission.BLUETOOTH}, param ->
                param.value = BluetoothAdapter.getDefaultAdapter().getName()
        ));

        // LOCAL IP ADDRESS
        params.add(new DeviceDataParam("C010", new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}, param -> {
            // first non-loopback IPv4 address of any network interface
            String hostAddress = null;
            // Stops at the first match across all interfaces, so the result depends on the order
            // in which the platform enumerates interfaces. If there is no non-loopback IPv4
            // address, or the enumeration fails, the value stays null and is recorded as blank.
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                // This label lets the inner loop leave both loops at once.
                search:
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            hostAddress = address.getHostAddress();
                            break search;
                        }
                    }
                }
            } catch (SocketException e) {
                // The error is only logged. The parameter then falls through to a null value
                // instead of propagating the exception.
                ChallengeUtils.log(Logger.Level.ERROR, "Error on getting Local IP Address value", "CommonUtils",
                        "getLocalIpAddress", 37, e);
            }
            param.value = hostAddress;
        }));

        // LATITUDE
        params.add(new DeviceDataParam("C011", new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, DeviceDataParam.PermissionCheckMethod.ANY, param -> {
            // GPS is tried first and the network provider is used only when GPS has no cached fix.
            // With neither provider holding a fix, or with no location service, the value stays
            // null. Latitude and longitude are looked up separately, so in rare cases they may
            // come from different fixes.
            LocationManager locationManager = (LocationManager) ChallengeUtils.getSystemService(context, Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    param.value = String.valueOf(location.getLatitude());
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        param.value = String.valueOf(location.getLatitude());
                    }
                }
            }
        }));

        // LONGITUDE
        params.add(new DeviceDataParam("C012", new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, DeviceDataParam.PermissionCheckMethod.ANY, param -> {
            // This mirrors C011. The lookup is repeated rather than shared, so each code can fail
            // independently.
            LocationManager locationManager = (LocationManager) ChallengeUtils.getSystemService(context, Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    param.value = String.valueOf(location.getLongitude());
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        param.value = String.valueOf(location.getLongitude());
                    }
                }
            }
        }));

        // PACKAGE ID
        params.add(new DeviceDataParam("C013", null, param ->
                param.value = packageId
        ));

        // APP ID
        params.add(new DeviceDataParam("C014", null, param ->
                param.value = appId
        ));

        // PACKAGE VERSION
        params.add(new DeviceDataParam("C015", null, param ->
                param.value = packageVersion
        ));
    }

    /**
     * The permission lint warnings are suppressed because permissions are checked at run time by
     * checkPermissions() before any lambda runs.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addTelephonyManagerDeviceDataParams() {
        // One array is shared by every telephony parameter and checked with the ALL method, so
        // lacking any single permission marks all A001 to A027 as PERMISSION_REQUIRED.
        String[] permissions;

        // READ_PHONE_NUMBERS is only added from API 26, so on older releases the ALL check does
        // not demand it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};
        } else {
            permissions = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};
        }

        // These services are resolved once here. A null manager leaves every dependent value null,
        // which collectDataParam records as blank rather than unsupported.
        TelephonyManager telephonyManager = (TelephonyManager) ChallengeUtils.getSystemService(context, Context.TELEPHONY_SERVICE);
        TelecomManager telecomManager = (TelecomManager) ChallengeUtils.getSystemService(context, Context.TELECOM_SERVICE);

        // GET DEVICE ID
        params.add(new DeviceDataParam("A001", permissions, param -> {
            // getImei is used from API 26 onward and getDeviceId before that.
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    param.value = telephonyManager.getImei();
                } else {
                    param.value = telephonyManager.getDeviceId();
                }
            }
        }));

        // GET SUBSCRIBER ID
        params.add(new DeviceDataParam("A002", permissions, param -> {
            // Like most telephony reads, this can throw SecurityException even after the manifest
            // check passes. collectDataParam maps that exception to PERMISSION_REQUIRED.
            if (telephonyManager != null) {
                param.value = telephonyManager.getSubscriberId();
            }
        }));

        // GET DEVICE SOFTWARE VERSION
        params.add(new DeviceDataParam("A003", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getDeviceSoftwareVersion();
            }
        }));

        // GET GROUP LEVEL 1 ID
        params.add(new DeviceDataParam("A004", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getGroupIdLevel1();
            }
        }));

        // GET LINE 1 NUMBER
        params.add(new DeviceDataParam("A005", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getLine1Number();
            }
        }));

        // GET MMS USER AGENT PROFILE URL
        params.add(new DeviceDataParam("A006", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getMmsUAProfUrl();
            }
        }));

        // GET MMS USER AGENT NAME
        params.add(new DeviceDataParam("A007", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getMmsUserAgent();
            }
        }));

        // GET NETWORK COUNTRY ISO
        params.add(new DeviceDataParam("A008", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getNetworkCountryIso();
            }
        }));

        // GET NETWORK OPERATOR
        params.add(new DeviceDataParam("A009", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getNetworkOperator();
            }
        }));

        // GET NETWORK OPERATOR NAME
        params.add(new DeviceDataParam("A010", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getNetworkOperatorName();
            }
        }));

        // GET NETWORK TYPE
        params.add(new DeviceDataParam("A011", permissions, param -> {
            if (telephonyManager != null) {
                // The network type is an integer constant stringified as-is, not a readable name.
                param.value = String.valueOf(telephonyManager.getNetworkType());
            }
        }));

        // GET PHONE COUNT
        params.add(new DeviceDataParam("A012", permissions, param -> {
            if (telephonyManager != null) {
                // Below API 23 this throws instead of reading. collectDataParam reports that as
                // PARAM_NOT_SUPPORTED, not as blank.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    throw new DeviceDataParamNotSupportedException("This parameter requires API level 23 or higher");
                } else {
                    param.value = String.valueOf(telephonyManager.getPhoneCount());
                }
            }
        }));

        // GET PHONE TYPE
        params.add(new DeviceDataParam("A013", permissions, param -> {
            if (telephonyManager != null) {
                // The phone type is reported as the raw integer constant.
                param.value = String.valueOf(telephonyManager.getPhoneType());
            }
        }));

        // GET SIM COUNTRY ISO
        params.add(new DeviceDataParam("A014", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getSimCountryIso();
            }
        }));

        // GET SIM OPERATOR
        params.add(new DeviceDataParam("A015", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getSimOperator();
            }
        }));

        // GET SIM OPERATOR NAME
        params.add(new DeviceDataParam("A016", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getSimOperatorName();
            }
        }));

        // GET SIM SERIAL NUMBER
        params.add(new DeviceDataParam("A017", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getSimSerialNumber();
            }
        }));

        // GET SIM STATE
        params.add(new DeviceDataParam("A018", permissions, param -> {
            if (telephonyManager != null) {
                // The SIM state is reported as the raw integer constant.
                param.value = String.valueOf(telephonyManager.getSimState());
            }
        }));

        // GET VOICE MAIL ALPHA TAG
        params.add(new DeviceDataParam("A019", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getVoiceMailAlphaTag();
            }
        }));

        // GET VOICE MAIL NUMBER
        params.add(new DeviceDataParam("A020", permissions, param -> {
            if (telephonyManager != null) {
                param.value = telephonyManager.getVoiceMailNumber();
            }
        }));

        // HAS ICC CARD
        params.add(new DeviceDataParam("A021", permissions, param -> {
            if (telephonyManager != null) {
                param.value = String.valueOf(telephonyManager.hasIccCard());
            }
        }));

        // IS HEARING AID COMPATIBILITY SUPPORTED
        params.add(new DeviceDataParam("A022", permissions, param -> {
            if (telephonyManager != null) {
                // Below API 23 this throws instead of reading, and the throw is reported as
                // PARAM_NOT_SUPPORTED.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    throw new DeviceDataParamNotSupportedException("This parameter requires API level 23 or higher");
                } else {
                    param.value = String.valueOf(telephonyManager.isHearingAidCompatibilitySupported());
                }
            }
        }));

        // IS NETWORK ROAMING
        params.add(new DeviceDataParam("A023", permissions, param -> {
            if (telephonyManager != null) {
                param.value = String.valueOf(telephonyManager.isNetworkRoaming());
            }
        }));

        // IS SMS CAPABLE
        params.add(new DeviceDataParam("A024", permissions, param -> {
            if (telephonyManager != null) {
                param.value = String.valueOf(telephonyManager.isSmsCapable());
            }
        }));

        // IS TTY SUPPORTED
        params.add(new DeviceDataParam("A025", permissions, param -> {
            if (telephonyManager != null) {
                // Below API 23 with a telephony manager present, this throws before the telecom
                // check below is ever reached.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    throw new DeviceDataParamNotSupportedException("This parameter requires API level 23 or higher");
                } else {
                    param.value = String.valueOf(telephonyManager.isTtyModeSupported());
                }
            }

            // On API 28 and above, the TelecomManager answer overwrites the TelephonyManager one,
            // so the later assignment wins.
            if (telecomManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                param.value = String.valueOf(telecomManager.isTtySupported());
            }

        }));

        // IS VOICE CAPABLE
        params.add(new DeviceDataParam("A026", permissions, param -> {
            if (telephonyManager != null) {
                // Below API 22 this throws instead of reading, and the throw is reported as
                // PARAM_NOT_SUPPORTED.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    throw new DeviceDataParamNotSupportedException("This parameter requires API level 22 or higher");
                } else {
                    param.value = String.valueOf(telephonyManager.isVoiceCapable());
                }
            }
        }));

        // IS WORLD PHONE
        params.add(new DeviceDataParam("A027", permissions, param -> {
            if (telephonyManager != null) {
                // Below API 23 this throws instead of reading, and the throw is reported as
                // PARAM_NOT_SUPPORTED.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    throw new DeviceDataParamNotSupportedException("This parameter requires API level 23 or higher");
                } else {
                    param.value = String.valueOf(telephonyManager.isWorldPhone());
                }
            }
        }));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addWifiManagerDeviceDataParams() {
        // All Wi-Fi parameters share this single permission.
        String[] permissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE};
        // The application context is used for the Wi-Fi service, unlike the location and telephony
        // lookups, which use the given context.
        WifiManager wifiManager = (WifiManager) ChallengeUtils.getSystemService(context.getApplicationContext(), Context.WIFI_SERVICE);

        // GET MAC ADDRESS
        params.add(new DeviceDataParam("A028", permissions, param -> {
            // getConnectionInfo() is called once for the null check and again for the read, so the
            // two calls may return different objects.
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                param.value = wifiManager.getConnectionInfo().getMacAddress();
            }
        }));

        // GET BSSID
        params.add(new DeviceDataParam("A029", permissions, param -> {
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                param.value = wifiManager.getConnectionInfo().getBSSID();
            }
        }));

        // GET WIFI SSID
        params.add(new DeviceDataParam("A030", permissions, param -> {
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                param.value = wifiManager.getConnectionInfo().getSSID();
            }
        }));

        // GET NETWORK ID
        params.add(new DeviceDataParam("A031", permissions, param -> {
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                param.value = String.valueOf(wifiManager.getConnectionInfo().getNetworkId());
            }
        }));

        // IS 5 GHZ BAND SUPPORTED
        params.add(new DeviceDataParam("A032", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.is5GHzBandSupported());
            }
        }));

        // IS DEVICE TO AP RTT SUPPORTED
        params.add(new DeviceDataParam("A033", permissions, param -> {
            if (wifiManager != null) {
                // Before API 28 the WifiManager query is used. From API 28 the answer comes from
                // the "android.hardware.wifi.rtt" system feature flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    param.value = String.valueOf(wifiManager.isDeviceToApRttSupported());
                } else {
                    param.value = String.valueOf(context.getPackageManager().hasSystemFeature("android.hardware.wifi.rtt"));
                }
            }
        }));

        // IS ENHANCED POWER REPORTING SUPPORTED
        params.add(new DeviceDataParam("A034", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.isEnhancedPowerReportingSupported());
            }
        }));

        // IS P2P SUPPORTED
        params.add(new DeviceDataParam("A035", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.isP2pSupported());
            }
        }));

        // IS PREFERRED NETWORK OFFLOAD SUPPORTED
        params.add(new DeviceDataParam("A036", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.isPreferredNetworkOffloadSupported());
            }
        }));

        // IS SCAN ALWAYS AVAILABLE
        params.add(new DeviceDataParam("A037", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.isScanAlwaysAvailable());
            }
        }));

        // IS TDLS SUPPORTED
        params.add(new DeviceDataParam("A038", permissions, param -> {
            if (wifiManager != null) {
                param.value = String.valueOf(wifiManager.isTdlsSupported());
            }
        }));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addBluetoothManagerDeviceDataParams() {
        String[] permissions = new String[]{Manifest.permission.BLUETOOTH};
        // The application context is used for the Bluetooth service.
        BluetoothManager bluetoothManager = (BluetoothManager) ChallengeUtils.getSystemService(context.getApplicationContext(), Context.BLUETOOTH_SERVICE);

        // GET LOCAL BLUETOOTH ADAPTER MAC ADDRESS
        params.add(new DeviceDataParam("A039", permissions, param -> {
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                param.value = bluetoothManager.getAdapter().getAddress();
            }
        }));

        // GET BONDED DEVICES LIST
        params.add(new DeviceDataParam("A040", permissions, param -> {
            // With no Bluetooth service or no adapter, the value stays null and is recorded as
            // blank.
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                // Only device names are kept, in the set's iteration order. For two bonded devices
                // this gives a JSON array such as ["Headset","Car"].
                Set<BluetoothDevice> deviceSet = bluetoothManager.getAdapter().getBondedDevices();
                List<String> deviceList = new ArrayList<>(deviceSet.size());
                for (BluetoothDevice device : deviceSet) {
                    deviceList.add(device.getName());
                }

                // If serialization fails, the value is set to null on purpose so that it is
                // recorded as blank rather than as an error.
                try {
                    param.value = objectMapper.writeValueAsString(deviceList);
                } catch (JsonProcessingException e) {
                    param.value = null;
                }
            }
        }));

        // GET IS BLUETOOTH ENABLED
        params.add(new DeviceDataParam("A041", permissions, param -> {
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                param.value = String.valueOf(bluetoothManager.getAdapter().isEnabled());
            }
        }));
    }

    /**
     * These are static build fields that need no permission. Only A053 can throw on newer
     * releases.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addAndroidBuildDeviceDataParams() {
        // BOARD
        params.add(new DeviceDataParam("A042", null, param ->
                param.value = Build.BOARD
        ));

        // BOOTLOADER
        params.add(new DeviceDataParam("A043", null, param ->
                param.value = Build.BOOTLOADER
        ));

        // BRAND
        params.add(new DeviceDataParam("A044", null, param ->
                param.value = Build.BRAND
        ));

        // DEVICE
        params.add(new DeviceDataParam("A045", null, param ->
                param.value = Build.DEVICE
        ));

        // DISPLAY
        params.add(new DeviceDataParam("A046", null, param ->
                param.value = Build.DISPLAY
        ));

        // FINGERPRINT
        params.add(new DeviceDataParam("A047", null, param ->
                param.value = Build.FINGERPRINT
        ));

        // HARDWARE
        params.add(new DeviceDataParam("A048", null, param ->
                param.value = Build.HARDWARE
        ));

        // BUILD ID
        params.add(new DeviceDataParam("A049", null, param ->
                param.value = Build.ID
        ));

        // MANUFACTURER
        params.add(new DeviceDataParam("A050", null, param ->
                param.value = Build.MANUFACTURER
        ));

        // PRODUCT
        params.add(new DeviceDataParam("A051", null, param ->
                param.value = Build.PRODUCT
        ));

        // RADIO VERSION
        params.add(new DeviceDataParam("A052", null, param ->
                param.value = Build.getRadioVersion()
        ));

        // SERIAL
        params.add(new DeviceDataParam("A053", null, param -> {
            // From API 26 the serial is read through getSerial(), which can throw
            // SecurityException. That exception is mapped to PERMISSION_REQUIRED even though this
            // parameter declares no permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                param.value = Build.getSerial();
            } else {
                param.value = Build.SERIAL;
            }
        }));

        // SUPPORTED 32 BIT ABIS
        params.add(new DeviceDataParam("A054", null, param -> {
            // The ABI array is serialized as a JSON array string, for example
            // ["armeabi-v7a","armeabi"]. An empty array becomes "[]", which is not blank and so
            // lands in data.
            try {
                param.value = objectMapper.writeValueAsString(Build.SUPPORTED_32_BIT_ABIS);
            } catch (JsonProcessingException e) {
                param.value = null;
            }
        }));

        // SUPPORTED 64 BIT ABIS
        params.add(new DeviceDataParam("A055", null, param -> {
            // Same as A054, applied to the 64-bit ABI list. A 32-bit-only device yields "[]".
            try {
                param.value = objectMapper.writeValueAsString(Build.SUPPORTED_64_BIT_ABIS);
            } catch (JsonProcessingException e) {
                param.value = null;
            }
        }));

        // TAGS
        params.add(new DeviceDataParam("A056", null, param ->
                param.value = Build.TAGS
        ));

        // TIME
        params.add(new DeviceDataParam("A057", null, param ->
                param.value = String.valueOf(Build.TIME)
        ));

        // TYPE
        params.add(new DeviceDataParam("A058", null, param ->
                param.value = Build.TYPE
        ));

        // USER
        params.add(new DeviceDataParam("A059", null, param ->
                param.value = Build.USER
        ));
    }

    /**
     * C003 and A060 both read Build.VERSION.CODENAME, so they always carry the same value.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addAndroidBuildVersionDeviceDataParams() {
        // CODE_NAME
        params.add(new DeviceDataParam("A060", null, param ->
                param.value = Build.VERSION.CODENAME
        ));

        // INCREMENTAL
        params.add(new DeviceDataParam("A061", null, param ->
                param.value = Build.VERSION.INCREMENTAL
        ));

        // PREVIEW SDK INT
        params.add(new DeviceDataParam("A062", null, param -> {
            // Below API 23 this parameter is reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                param.value = String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
            } else {
                throw new DeviceDataParamNotSupportedException("Parameter not supported in this Android version");
            }
        }));

        // SDK_INT
        params.add(new DeviceDataParam("A063", null, param ->
                param.value = String.valueOf(Build.VERSION.SDK_INT)
        ));

        // SECURITY_PATCH
        params.add(new DeviceDataParam("A064", null, param -> {
            // Below API 23 this parameter is reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                param.value = Build.VERSION.SECURITY_PATCH;
            } else {
                throw new DeviceDataParamNotSupportedException("Parameter not supported in this Android version");
            }
        }));
    }

    /**
     * Settings are read by raw key string. A key the platform does not hold returns null and is
     * recorded as blank. C007 and A069 read the same key.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void addSettingsSecureDeviceDataParams() {
        // Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED
        params.add(new DeviceDataParam("A065", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "accessibility_display_inversion_enabled")
        ));

        // Settings.Secure.ACCESSIBILITY_ENABLED
        params.add(new DeviceDataParam("A066", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "accessibility_enabled")
        ));

        // Settings.Secure.SPEAK_PASSWORD
        params.add(new DeviceDataParam("A067", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "speak_password")
        ));

        // Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS
        params.add(new DeviceDataParam("A068", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "allowed_geolocation_origins")
        ));

        // Settings.Secure.ANDROID_ID
        params.add(new DeviceDataParam("A069", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "android_id")
        ));

        // Settings.Secure.DEFAULT_INPUT_METHOD
        params.add(new DeviceDataParam("A071", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "default_input_method")
        ));

        // Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        params.add(new DeviceDataParam("A073", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services")
        ));

        // Settings.Secure.ENABLED_INPUT_METHODS
        params.add(new DeviceDataParam("A074", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "enabled_input_methods")
        ));

        // Settings.Secure.INPUT_METHOD_SELECTOR_VISIBILITY
        params.add(new DeviceDataParam("A075", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "input_method_selector_visibility")
        ));

        // Settings.Secure.INSTALL_NON_MARKET_APPS
        params.add(new DeviceDataParam("A076", null, param -> {
            // From API 26 the global setting is replaced by this app's own
            // canRequestPackageInstalls(), so the meaning of the value changes with the release.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                param.value = Settings.Secure.getString(context.getContentResolver(), "install_non_market_apps");
            } else {
                param.value = Boolean.toString(context.getPackageManager().canRequestPackageInstalls());
            }
        }));

        // Settings.Secure.LOCATION_MODE
        params.add(new DeviceDataParam("A077", null, param -> {
            // Before API 28 the raw setting string is returned. From API 28 the value is "true" or
            // "false" from LocationManager instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                param.value = Settings.Secure.getString(context.getContentResolver(), "location_mode");
            } else {
                LocationManager locationManager = (LocationManager) ChallengeUtils.getSystemService(context, Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    param.value = String.valueOf(locationManager.isLocationEnabled());
                }
            }
        }));

        // Settings.Secure.SKIP_FIRST_USE_HINTS
        params.add(new DeviceDataParam("A078", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "skip_first_use_hints")
        ));

        // Settings.Secure.SYS_PROP_SETTING_VERSION
        params.add(new DeviceDataParam("A079", null, param -> {
            // From API 24 onward this parameter is always reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                param.value = Settings.Secure.getString(context.getContentResolver(), "sys_prop_setting_version");
            } else {
                throw new DeviceDataParamNotSupportedException("Param is not available in this Android version");
            }
        }));

        // Settings.Secure.TTS_DEFAULT_PITCH
        params.add(new DeviceDataParam("A080", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "tts_default_pitch")
        ));

        // Settings.Secure.TTS_DEFAULT_RATE
        params.add(new DeviceDataParam("A081", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "tts_default_rate")
        ));

        // Settings.Secure.TTS_DEFAULT_SYNTH
        params.add(new DeviceDataParam("A082", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "tts_default_synth")
        ));

        // Settings.Secure.TTS_ENABLED_PLUGINS
        params.add(new DeviceDataParam("A083", null, param ->
                param.value = Settings.Secure.getString(context.getContentResolver(), "tts_enabled_plugins")
        ));
    }

    /**
     * The codes here are not contiguous. A070 and A072 are registered in this group, although they
     * sort among the Settings.Secure codes in the maps.
     */
    private void addSettingsGlobalDeviceDataParams() {
        // Settings.Global.ADB_ENABLED
        params.add(new DeviceDataParam("A084", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "adb_enabled")
        ));

        // Settings.Global.AIRPLANE_MODE_RADIOS
        params.add(new DeviceDataParam("A085", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios")
        ));

        // Settings.Global.ALWAYS_FINISH_ACTIVITIES
        params.add(new DeviceDataParam("A086", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "always_finish_activities")
        ));

        // Settings.Global.ANIMATOR_DURATION_SCALE
        params.add(new DeviceDataParam("A087", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "animator_duration_scale")
        ));

        // Settings.Global.AUTO_TIME
        params.add(new DeviceDataParam("A088", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "auto_time")
        ));

        // Settings.Global.AUTO_TIME_ZONE
        params.add(new DeviceDataParam("A089", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "auto_time_zone")
        ));

        // Settings.Global.DATA_ROAMING
        params.add(new DeviceDataParam("A070", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "data_roaming")
        ));

        // Settings.Global.DEVELOPMENT_SETTINGS_ENABLED
        params.add(new DeviceDataParam("A090", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "development_settings_enabled")
        ));

        // Settings.Global.DEVICE_PROVISIONED
        params.add(new DeviceDataParam("A072", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "device_provisioned")
        ));

        // Settings.Global.HTTP_PROXY
        params.add(new DeviceDataParam("A091", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "http_proxy")
        ));

        // Settings.Global.NETWORK_PREFERENCE
        params.add(new DeviceDataParam("A092", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "network_preference")
        ));

        // Settings.Global.STAY_ON_WHILE_PLUGGED_IN
        params.add(new DeviceDataParam("A093", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "stay_on_while_plugged_in")
        ));

        // Settings.Global.TRANSITION_ANIMATION_SCALE
        params.add(new DeviceDataParam("A094", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "transition_animation_scale")
        ));

        // Settings.Global.USB_MASS_STORAGE_ENABLED
        params.add(new DeviceDataParam("A095", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "usb_mass_storage_enabled")
        ));

        // Settings.Global.USE_GOOGLE_MAIL
        params.add(new DeviceDataParam("A096", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "use_google_mail")
        ));

        // Settings.Global.WAIT_FOR_DEBUGGER
        params.add(new DeviceDataParam("A097", null, param ->
                param.value = Settings.Global.getString(context.getContentResolver(), "wait_for_debugger")
        ));

        // Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON
        params.add(new DeviceDataParam("A098", null, param -> {
            // From API 26 onward this parameter is always reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                param.value = Settings.Global.getString(context.getContentResolver(), "wifi_networks_available_notification_on");
            } else {
                throw new DeviceDataParamNotSupportedException("Parameter not supported in this Android version");
            }
        }));
    }

    /**
     * These are raw Settings.System reads by key. A missing key yields null, which is recorded as
     * blank.
     */
    private void addSettingsSystemDeviceDataParams() {
        // Settings.System.ACCELEROMETER_ROTATION
        params.add(new DeviceDataParam("A099", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "accelerometer_rotation")
        ));

        // Settings.System.BLUETOOTH_DISCOVERABILITY
        params.add(new DeviceDataParam("A100", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "bluetooth_discoverability")
        ));

        // Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT
        params.add(new DeviceDataParam("A101", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "bluetooth_discoverability_timeout")
        ));

        // Settings.System.DATE_FORMAT
        params.add(new DeviceDataParam("A102", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "date_format")
        ));

        // Settings.System.DTMF_TONE_TYPE_WHEN_DIALING
        params.add(new DeviceDataParam("A103", null, param -> {
            // Below API 23 this parameter is reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                param.value = Settings.System.getString(context.getContentResolver(), "dtmf_tone_type");
            } else {
                throw new DeviceDataParamNotSupportedException("Param is not available in this Android version");
            }
        }));

        // Settings.System.DTMF_TONE_WHEN_DIALING
        params.add(new DeviceDataParam("A104", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "dtmf_tone")
        ));

        // Settings.System.END_BUTTON_BEHAVIOR
        params.add(new DeviceDataParam("A105", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "end_button_behavior")
        ));

        // Settings.System.FONT_SCALE
        params.add(new DeviceDataParam("A106", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "font_scale")
        ));

        // Settings.System.HAPTIC_FEEDBACK_ENABLED
        params.add(new DeviceDataParam("A107", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "haptic_feedback_enabled")
        ));

        // Settings.System.MODE_RINGER_STREAMS_AFFECTED
        params.add(new DeviceDataParam("A108", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "mode_ringer_streams_affected")
        ));

        // Settings.System.NOTIFICATION_SOUND
        params.add(new DeviceDataParam("A109", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "notification_sound")
        ));

        // Settings.System.MUTE_STREAMS_AFFECTED
        params.add(new DeviceDataParam("A110", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "mute_streams_affected")
        ));

        // Settings.System.RINGTONE
        params.add(new DeviceDataParam("A111", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "ringtone")
        ));

        // Settings.System.SCREEN_BRIGHTNESS
        params.add(new DeviceDataParam("A112", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "screen_brightness")
        ));

        // Settings.System.SCREEN_BRIGHTNESS_MODE
        params.add(new DeviceDataParam("A113", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "screen_brightness_mode")
        ));

        // Settings.System.SCREEN_OFF_TIMEOUT
        params.add(new DeviceDataParam("A114", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "screen_off_timeout")
        ));

        // Settings.System.SOUND_EFFECTS_ENABLED
        params.add(new DeviceDataParam("A115", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "sound_effects_enabled")
        ));

        // Settings.System.TEXT_AUTO_CAPS
        params.add(new DeviceDataParam("A116", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "auto_caps")
        ));

        // Settings.System.TEXT_AUTO_PUNCTUATE
        params.add(new DeviceDataParam("A117", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "auto_punctuate")
        ));

        // Settings.System.TEXT_AUTO_REPLACE
        params.add(new DeviceDataParam("A118", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "auto_replace")
        ));

        // Settings.System.TEXT_SHOW_PASSWORD
        params.add(new DeviceDataParam("A119", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "show_password")
        ));

        // Settings.System.TIME_12_24
        params.add(new DeviceDataParam("A120", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "time_12_24")
        ));

        // Settings.System.USER_ROTATION
        params.add(new DeviceDataParam("A121", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "user_rotation")
        ));

        // Settings.System.VIBRATE_ON
        params.add(new DeviceDataParam("A122", null, param ->
                param.value = Settings.System.getString(context.getContentResolver(), "vibrate_on")
        ));

        // Settings.System.VIBRATE_WHEN_RINGING
        params.add(new DeviceDataParam("A123", null, param -> {
            // Below API 23 this parameter is reported as PARAM_NOT_SUPPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                param.value = Settings.System.getString(context.getContentResolver(), "vibrate_when_ringing");
            } else {
                throw new DeviceDataParamNotSupportedException("Param is not available in this Android version");
            }
        }));
    }

    /**
     * A125 is not registered anywhere in this class.
     */
    private void addPackageManagerDeviceDataParams() {
        // IS_SAFE_MODE_ENABLED
        params.add(new DeviceDataParam("A124", null, param ->
                param.value = String.valueOf(context.getPackageManager().isSafeMode())
        ));

        // GET_INSTALLER_PACKAGE_NAME
        params.add(new DeviceDataParam("A126", null, param ->
                param.value = context.getPackageManager().getInstallerPackageName(context.getApplicationContext().getPackageName())
        ));

        // GET_SYSTEM_AVAILABLE_FEATURES
        params.add(new DeviceDataParam("A127", null, param ->
                param.value = String.valueOf(context.getPackageManager().getSystemAvailableFeatures().length)
        ));

        // GET_SYSTEM_SHARED_LIBRARY_NAMES
        params.add(new DeviceDataParam("A128", null, param ->
                param.value = String.valueOf(context.getPackageManager().getSystemSharedLibraryNames().length)
        ));
    }

    private void addEnvironmentDeviceDataParams() {
        // GET_EXTERNAL_STORAGE_STATE
        params.add(new DeviceDataParam("A129", null, param ->
                param.value = Environment.getExternalStorageState()
        ));
    }

    private void addLocaleDeviceDataParams() {
        // GET_AVAILABLE_LOCALES
        params.add(new DeviceDataParam("A130", null, param ->
                param.value = String.valueOf(Locale.getAvailableLocales().length)
        ));
    }

    private void addDisplayMetricsDeviceDataParams() {
        // The display metrics are floats or ints stringified with String.valueOf, so a density of
        // 2.75 becomes "2.75" with no locale formatting.
        params.add(new DeviceDataParam("A131", null, param ->
                param.value = String.valueOf(context.getResources().getDisplayMetrics().density)
        ));

        params.add(new DeviceDataParam("A132", null, param ->
                param.value = String.valueOf(context.getResources().getDisplayMetrics().densityDpi)
        ));

        params.add(new DeviceDataParam("A133", null, param ->
                param.value = String.valueOf(context.getResources().getDisplayMetrics().scaledDensity)
        ));

        params.add(new DeviceDataParam("A134", null, param ->
                param.value = String.valueOf(context.getResources().getDisplayMetrics().xdpi)
        ));

        params.add(new DeviceDataParam("A135", null, param ->
                param.value = String.valueOf(context.getResources().getDisplayMetrics().ydpi)
        ));
    }

    private void addStatFsDeviceDataParams() {
        // Reports the total size in bytes of the filesystem holding the system root directory.
        params.add(new DeviceDataParam("A136", null, param ->
                param.value = String.valueOf(new StatFs(Environment.getRootDirectory().getAbsolutePath()).getTotalBytes())
        ));
    }

    /**
     * A null permission array means no check is needed. Otherwise the parameter's method decides
     * whether every listed permission or any one of them must be granted.
     */
    private boolean checkPermissions(@NonNull DeviceDataParam param) {
        String[] requiredPermissions = param.getRequiredPermissions();
        if (requiredPermissions != null) {
            return param.getPermissionCheckMethod() == DeviceDataParam.PermissionCheckMethod.ALL
                    ? checkAllPermissions(requiredPermissions)
                    : checkAnyPermissions(requiredPermissions);
        }
        return true;
    }

    /**
     * Returns false on the first permission that is not granted. An empty array passes.
     */
    private boolean checkAllPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true on the first granted permission. An empty array fails, which is the opposite of
     * checkAllPermissions.
     */
    private boolean checkAnyPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each parameter lands in exactly one of the two maps per pass. A null, empty or
     * whitespace-only value counts as unavailable, while a value with surrounding spaces is stored
     * unchanged.
     */
    private void collectDataParam(@NonNull DeviceDataParam param) {
        try {
            param.collectData();
            if (param.value != null && !param.value.trim().isEmpty()) {
                data.put(param.getCode(), param.getValue());
            } else {
                notAvailableData.put(param.getCode(), UnavailabilityReason.VALUE_IS_BLANK.toString());
            }
        } catch (SecurityException e) {
            notAvailableData.put(param.getCode(), UnavailabilityReason.PERMISSION_REQUIRED.toString());
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error collecting data", "DeviceDataCollector", "collectDataParam", 1705, e);
            notAvailableData.put(param.getCode(), UnavailabilityReason.PARAM_NOT_SUPPORTED.toString());
        }
    }

    /**
     * Maps are not cleared first. Calling collect() again overwrites codes in place, but a code
     * that moved from unavailable to available, or the reverse, would then appear in both maps.
     */
    public void collect() {
        for (DeviceDataParam param : params) {
            if (checkPermissions(param)) {
                collectDataParam(param);
            } else {
                notAvailableData.put(param.getCode(), UnavailabilityReason.PERMISSION_REQUIRED.toString());
            }
        }
    }

    /**
     * This also clears params, so a later collect() adds nothing. A new collector must be
     * constructed to gather data again.
     */
    public void cleanup() {
        params.clear();
        data.clear();
        notAvailableData.clear();
    }

    /**
     * Returns the live map, not a copy, so cleanup() also empties any map a caller already holds.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Like getData(), this returns the live map, and its values are UnavailabilityReason names.
     */
    public Map<String, String> getNotAvailableData() {
        return notAvailableData;
    }
}
