/*
 * Runs five independent device checks on each check call and records one SdkWarning per failed
 * check in the public warnings list. Root is detected from build tags or from any listed su path
 * existing. Hooking is detected from any listed class loading, and emulators from fingerprint,
 * model and hardware strings. A connected debugger and an SDK level below LOLLIPOP complete the
 * set. Only the debugger warning is MEDIUM; every other warning is HIGH.
 */
package ru.lorvimex.tds.sdk.security;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.evbeno.sdk.spec.Warning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.SdkWarning;

/**
 * Runs the SDK's security checks; each failed check adds one warning (SW01..SW05).
 */
public final class SdkSecurityChecker {

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};
    public static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS"};
    /**
     * LOLLIPOP is API level 21; a lower SDK_INT adds OS_NOT_SUPPORTED.
     */
    public static final int MIN_SUPPORTED_SDK = Build.VERSION_CODES.LOLLIPOP;

    /**
     * The same list object is kept across calls, so callers holding it see each new check's
     * result.
     */
    public final List<SdkWarning> warnings = new ArrayList<>();

    public void check(Context context) {
        // Clearing first stops repeated check calls from piling up duplicate warnings.
        warnings.clear();
        if (isRooted()) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.DEVICE_JAILBROKEN, "The device is rooted", Warning.Severity.HIGH));
        }
        if (isHooked()) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.SDK_TAMPERED, "A hooking framework is present", Warning.Severity.HIGH));
        }
        if (isEmulator()) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.RUNNING_IN_EMULATOR, "The device is an emulator", Warning.Severity.HIGH));
        }
        if (Debug.isDebuggerConnected()) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.DEBUGGER_ATTACHED, "A debugger is attached", Warning.Severity.MEDIUM));
        }
        if (Build.VERSION.SDK_INT < MIN_SUPPORTED_SDK) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.OS_NOT_SUPPORTED, "The OS version is not supported", Warning.Severity.HIGH));
        }
    }

    public boolean isRooted() {
        // The null guard matters because Build.TAGS can be unset. A tag string containing
        // test-keys counts as rooted before any file is probed.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHooked() {
        // Class.forName succeeds only when the class is loadable. The first hit returns true, and
        // ClassNotFoundException just moves on to the next name.
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException ignore) {
            }
        }
        return false;
    }

    public boolean isEmulator() {
        // A single match is enough; for example, a fingerprint starting with generic returns true
        // whatever the model and hardware are.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
