/*
 * Holds the eight arguments of a capture screen (a navigation action id, beep, vibration,
 * exposure, flashlight mode, orientation mode, full-screen scan area and scan hint text) in one
 * key-to-value map. Instances come from a Bundle, from a SavedStateHandle or from the nested
 * Builder, and can be written back to either container. Both readers fill every key that is absent
 * with a fixed default, so their results always hold all eight keys. The typed getters, equals,
 * hashCode and toString all read from that shared map.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class CaptureFragmentArgs implements NavArgs {
    /**
     * Keys are the same strings used in the Bundle and SavedStateHandle, and values are boxed
     * Integer or Boolean. The getters unbox these values, so every key they read must be present
     * and non-null.
     */
    @NonNull
    private final HashMap arguments = new HashMap();

    /**
     * Starts with an empty map, which the two static readers then fill with all eight keys.
     */
    private CaptureFragmentArgs() {
    }

    /**
     * Copies the entries rather than keeping the caller's map, so a Builder changed after build()
     * does not alter instances it already produced.
     */
    private CaptureFragmentArgs(@NonNull HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Reads each key with containsKey before getInt or getBoolean, so an absent key gets its
     * default rather than the Bundle's own zero or false. The defaults are 0 for nav_action_id and
     * FLASHLIGHT_MODE, 1 for ORIENTATION_MODE, true for NEED_VIBRATION and false for the four
     * other flags.
     */
    @NonNull
    public static CaptureFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CaptureFragmentArgs __result = new CaptureFragmentArgs();
        // Sets the class loader before any key is read so that values in the Bundle are
        // unparcelled with this app's classes.
        bundle.setClassLoader(CaptureFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("nav_action_id")) {
            int navActionId;
            navActionId = bundle.getInt("nav_action_id");
            __result.arguments.put("nav_action_id", navActionId);
        } else {
            __result.arguments.put("nav_action_id", (int) 0);
        }
        boolean NEED_BEEP;
        if (bundle.containsKey("NEED_BEEP")) {
            NEED_BEEP = bundle.getBoolean("NEED_BEEP");
            __result.arguments.put("NEED_BEEP", NEED_BEEP);
        } else {
            __result.arguments.put("NEED_BEEP", false);
        }
        boolean NEED_VIBRATION;
        if (bundle.containsKey("NEED_VIBRATION")) {
            NEED_VIBRATION = bundle.getBoolean("NEED_VIBRATION");
            __result.arguments.put("NEED_VIBRATION", NEED_VIBRATION);
        } else {
            // NEED_VIBRATION is the only flag that defaults to true, so an empty Bundle gives
            // vibration on and beep off.
            __result.arguments.put("NEED_VIBRATION", true);
        }
        boolean NEED_EXPOSURE;
        if (bundle.containsKey("NEED_EXPOSURE")) {
            NEED_EXPOSURE = bundle.getBoolean("NEED_EXPOSURE");
            __result.arguments.put("NEED_EXPOSURE", NEED_EXPOSURE);
        } else {
            __result.arguments.put("NEED_EXPOSURE", false);
        }
        int FLASHLIGHT_MODE;
        if (bundle.containsKey("FLASHLIGHT_MODE")) {
            FLASHLIGHT_MODE = bundle.getInt("FLASHLIGHT_MODE");
            __result.arguments.put("FLASHLIGHT_MODE", FLASHLIGHT_MODE);
        } else {
            __result.arguments.put("FLASHLIGHT_MODE", (int) 0);
        }
        int ORIENTATION_MODE;
        if (bundle.containsKey("ORIENTATION_MODE")) {
            ORIENTATION_MODE = bundle.getInt("ORIENTATION_MODE");
            __result.arguments.put("ORIENTATION_MODE", ORIENTATION_MODE);
        } else {
            // ORIENTATION_MODE defaults to 1, not 0, unlike FLASHLIGHT_MODE. An empty Bundle
            // therefore yields FLASHLIGHT_MODE 0 and ORIENTATION_MODE 1.
            __result.arguments.put("ORIENTATION_MODE", (int) 1);
        }
        boolean SCAN_AREA_FULL_SCREEN;
        if (bundle.containsKey("SCAN_AREA_FULL_SCREEN")) {
            SCAN_AREA_FULL_SCREEN = bundle.getBoolean("SCAN_AREA_FULL_SCREEN");
            __result.arguments.put("SCAN_AREA_FULL_SCREEN", SCAN_AREA_FULL_SCREEN);
        } else {
            __result.arguments.put("SCAN_AREA_FULL_SCREEN", false);
        }
        boolean KEY_NEED_SCAN_HINT_TEXT;
        if (bundle.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
            KEY_NEED_SCAN_HINT_TEXT = bundle.getBoolean("KEY_NEED_SCAN_HINT_TEXT");
            __result.arguments.put("KEY_NEED_SCAN_HINT_TEXT", KEY_NEED_SCAN_HINT_TEXT);
        } else {
            __result.arguments.put("KEY_NEED_SCAN_HINT_TEXT", false);
        }
        return __result;
    }

    /**
     * Uses the same keys and defaults as fromBundle, but each present value is unboxed straight
     * into an int or boolean. A key that is present with a null value, or with a value of another
     * type, makes this method throw instead of falling back to the default.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static CaptureFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        CaptureFragmentArgs __result = new CaptureFragmentArgs();
        if (savedStateHandle.contains("nav_action_id")) {
            int navActionId;
            //noinspection ConstantConditions
            navActionId = savedStateHandle.get("nav_action_id");
            __result.arguments.put("nav_action_id", navActionId);
        } else {
            __result.arguments.put("nav_action_id", (int) 0);
        }
        boolean NEED_BEEP;
        if (savedStateHandle.contains("NEED_BEEP")) {
            NEED_BEEP = savedStateHandle.get("NEED_BEEP");
            __result.arguments.put("NEED_BEEP", NEED_BEEP);
        } else {
            __result.arguments.put("NEED_BEEP", false);
        }
        boolean NEED_VIBRATION;
        if (savedStateHandle.contains("NEED_VIBRATION")) {
            NEED_VIBRATION = savedStateHandle.get("NEED_VIBRATION");
            __result.arguments.put("NEED_VIBRATION", NEED_VIBRATION);
        } else {
            __result.arguments.put("NEED_VIBRATION", true);
        }
        boolean NEED_EXPOSURE;
        if (savedStateHandle.contains("NEED_EXPOSURE")) {
            NEED_EXPOSURE = savedStateHandle.get("NEED_EXPOSURE");
            __result.arguments.put("NEED_EXPOSURE", NEED_EXPOSURE);
        } else {
            __result.arguments.put("NEED_EXPOSURE", false);
        }
        int FLASHLIGHT_MODE;
        if (savedStateHandle.contains("FLASHLIGHT_MODE")) {
            FLASHLIGHT_MODE = savedStateHandle.get("FLASHLIGHT_MODE");
            __result.arguments.put("FLASHLIGHT_MODE", FLASHLIGHT_MODE);
        } else {
            __result.arguments.put("FLASHLIGHT_MODE", (int) 0);
        }
        int ORIENTATION_MODE;
        if (savedStateHandle.contains("ORIENTATION_MODE")) {
            ORIENTATION_MODE = savedStateHandle.get("ORIENTATION_MODE");
            __result.arguments.put("ORIENTATION_MODE", ORIENTATION_MODE);
        } else {
            __result.arguments.put("ORIENTATION_MODE", (int) 1);
        }
        boolean SCAN_AREA_FULL_SCREEN;
        if (savedStateHandle.contains("SCAN_AREA_FULL_SCREEN")) {
            SCAN_AREA_FULL_SCREEN = savedStateHandle.get("SCAN_AREA_FULL_SCREEN");
            __result.arguments.put("SCAN_AREA_FULL_SCREEN", SCAN_AREA_FULL_SCREEN);
        } else {
            __result.arguments.put("SCAN_AREA_FULL_SCREEN", false);
        }
        boolean KEY_NEED_SCAN_HINT_TEXT;
        if (savedStateHandle.contains("KEY_NEED_SCAN_HINT_TEXT")) {
            KEY_NEED_SCAN_HINT_TEXT = savedStateHandle.get("KEY_NEED_SCAN_HINT_TEXT");
            __result.arguments.put("KEY_NEED_SCAN_HINT_TEXT", KEY_NEED_SCAN_HINT_TEXT);
        } else {
            __result.arguments.put("KEY_NEED_SCAN_HINT_TEXT", false);
        }
        return __result;
    }

    /**
     * Each getter unboxes the stored value. An instance from fromBundle or fromSavedStateHandle
     * has all eight keys, but one built from an empty Builder has only the keys that were set.
     */
    @SuppressWarnings("unchecked")
    public int getNavActionId() {
        return (int) arguments.get("nav_action_id");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDBEEP() {
        return (boolean) arguments.get("NEED_BEEP");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDVIBRATION() {
        return (boolean) arguments.get("NEED_VIBRATION");
    }

    @SuppressWarnings("unchecked")
    public boolean getNEEDEXPOSURE() {
        return (boolean) arguments.get("NEED_EXPOSURE");
    }

    @SuppressWarnings("unchecked")
    public int getFLASHLIGHTMODE() {
        return (int) arguments.get("FLASHLIGHT_MODE");
    }

    @SuppressWarnings("unchecked")
    public int getORIENTATIONMODE() {
        return (int) arguments.get("ORIENTATION_MODE");
    }

    @SuppressWarnings("unchecked")
    public boolean getSCANAREAFULLSCREEN() {
        return (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
    }

    @SuppressWarnings("unchecked")
    public boolean getKEYNEEDSCANHINTTEXT() {
        return (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
    }

    /**
     * Writes all eight keys on every call. A key that is missing from the map is written with the
     * same default the readers use, so a round trip through fromBundle gives back equal values.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The containsKey check lets an instance built from a partly filled Builder still produce
        // a complete Bundle, even though its getters could not read the missing keys.
        if (arguments.containsKey("nav_action_id")) {
            int navActionId = (int) arguments.get("nav_action_id");
            __result.putInt("nav_action_id", navActionId);
        } else {
            __result.putInt("nav_action_id", (int) 0);
        }
        if (arguments.containsKey("NEED_BEEP")) {
            boolean NEED_BEEP = (boolean) arguments.get("NEED_BEEP");
            __result.putBoolean("NEED_BEEP", NEED_BEEP);
        } else {
            __result.putBoolean("NEED_BEEP", false);
        }
        if (arguments.containsKey("NEED_VIBRATION")) {
            boolean NEED_VIBRATION = (boolean) arguments.get("NEED_VIBRATION");
            __result.putBoolean("NEED_VIBRATION", NEED_VIBRATION);
        } else {
            __result.putBoolean("NEED_VIBRATION", true);
        }
        if (arguments.containsKey("NEED_EXPOSURE")) {
            boolean NEED_EXPOSURE = (boolean) arguments.get("NEED_EXPOSURE");
            __result.putBoolean("NEED_EXPOSURE", NEED_EXPOSURE);
        } else {
            __result.putBoolean("NEED_EXPOSURE", false);
        }
        if (arguments.containsKey("FLASHLIGHT_MODE")) {
            int FLASHLIGHT_MODE = (int) arguments.get("FLASHLIGHT_MODE");
            __result.putInt("FLASHLIGHT_MODE", FLASHLIGHT_MODE);
        } else {
            __result.putInt("FLASHLIGHT_MODE", (int) 0);
        }
        if (arguments.containsKey("ORIENTATION_MODE")) {
            int ORIENTATION_MODE = (int) arguments.get("ORIENTATION_MODE");
            __result.putInt("ORIENTATION_MODE", ORIENTATION_MODE);
        } else {
            __result.putInt("ORIENTATION_MODE", (int) 1);
        }
        if (arguments.containsKey("SCAN_AREA_FULL_SCREEN")) {
            boolean SCAN_AREA_FULL_SCREEN = (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
            __result.putBoolean("SCAN_AREA_FULL_SCREEN", SCAN_AREA_FULL_SCREEN);
        } else {
            __result.putBoolean("SCAN_AREA_FULL_SCREEN", false);
        }
        if (arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
            boolean KEY_NEED_SCAN_HINT_TEXT = (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
            __result.putBoolean("KEY_NEED_SCAN_HINT_TEXT", KEY_NEED_SCAN_HINT_TEXT);
        } else {
            __result.putBoolean("KEY_NEED_SCAN_HINT_TEXT", false);
        }
        return __result;
    }

    /**
     * Mirrors toBundle for a new SavedStateHandle, using the same keys and the same defaults for
     * absent entries, so fromSavedStateHandle can read the result back.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("nav_action_id")) {
            int navActionId = (int) arguments.get("nav_action_id");
            __result.set("nav_action_id", navActionId);
        } else {
            __result.set("nav_action_id", (int) 0);
        }
        if (arguments.containsKey("NEED_BEEP")) {
            boolean NEED_BEEP = (boolean) arguments.get("NEED_BEEP");
            __result.set("NEED_BEEP", NEED_BEEP);
        } else {
            __result.set("NEED_BEEP", false);
        }
        if (arguments.containsKey("NEED_VIBRATION")) {
            boolean NEED_VIBRATION = (boolean) arguments.get("NEED_VIBRATION");
            __result.set("NEED_VIBRATION", NEED_VIBRATION);
        } else {
            __result.set("NEED_VIBRATION", true);
        }
        if (arguments.containsKey("NEED_EXPOSURE")) {
            boolean NEED_EXPOSURE = (boolean) arguments.get("NEED_EXPOSURE");
            __result.set("NEED_EXPOSURE", NEED_EXPOSURE);
        } else {
            __result.set("NEED_EXPOSURE", false);
        }
        if (arguments.containsKey("FLASHLIGHT_MODE")) {
            int FLASHLIGHT_MODE = (int) arguments.get("FLASHLIGHT_MODE");
            __result.set("FLASHLIGHT_MODE", FLASHLIGHT_MODE);
        } else {
            __result.set("FLASHLIGHT_MODE", (int) 0);
        }
        if (arguments.containsKey("ORIENTATION_MODE")) {
            int ORIENTATION_MODE = (int) arguments.get("ORIENTATION_MODE");
            __result.set("ORIENTATION_MODE", ORIENTATION_MODE);
        } else {
            __result.set("ORIENTATION_MODE", (int) 1);
        }
        if (arguments.containsKey("SCAN_AREA_FULL_SCREEN")) {
            boolean SCAN_AREA_FULL_SCREEN = (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
            __result.set("SCAN_AREA_FULL_SCREEN", SCAN_AREA_FULL_SCREEN);
        } else {
            __result.set("SCAN_AREA_FULL_SCREEN", false);
        }
        if (arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
            boolean KEY_NEED_SCAN_HINT_TEXT = (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
            __result.set("KEY_NEED_SCAN_HINT_TEXT", KEY_NEED_SCAN_HINT_TEXT);
        } else {
            __result.set("KEY_NEED_SCAN_HINT_TEXT", false);
        }
        return __result;
    }

    /**
     * Two instances are equal only if they are the same class and, for each of the eight keys in
     * turn, the key is present in both or in neither and the getter values match. The first
     * difference returns false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CaptureFragmentArgs that = (CaptureFragmentArgs) object;
        // Presence is compared before the getter is called, but the getter runs whenever both maps
        // agree, so both maps must hold the key for the value comparison to succeed.
        if (arguments.containsKey("nav_action_id") != that.arguments.containsKey("nav_action_id")) {
            return false;
        }
        if (getNavActionId() != that.getNavActionId()) {
            return false;
        }
        if (arguments.containsKey("NEED_BEEP") != that.arguments.containsKey("NEED_BEEP")) {
            return false;
        }
        if (getNEEDBEEP() != that.getNEEDBEEP()) {
            return false;
        }
        if (arguments.containsKey("NEED_VIBRATION") != that.arguments.containsKey("NEED_VIBRATION")) {
            return false;
        }
        if (getNEEDVIBRATION() != that.getNEEDVIBRATION()) {
            return false;
        }
        if (arguments.containsKey("NEED_EXPOSURE") != that.arguments.containsKey("NEED_EXPOSURE")) {
            return false;
        }
        if (getNEEDEXPOSURE() != that.getNEEDEXPOSURE()) {
            return false;
        }
        if (arguments.containsKey("FLASHLIGHT_MODE") != that.arguments.containsKey("FLASHLIGHT_MODE")) {
            return false;
        }
        if (getFLASHLIGHTMODE() != that.getFLASHLIGHTMODE()) {
            return false;
        }
        if (arguments.containsKey("ORIENTATION_MODE") != that.arguments.containsKey("ORIENTATION_MODE")) {
            return false;
        }
        if (getORIENTATIONMODE() != that.getORIENTATIONMODE()) {
            return false;
        }
        if (arguments.containsKey("SCAN_AREA_FULL_SCREEN") != that.arguments.containsKey("SCAN_AREA_FULL_SCREEN")) {
            return false;
        }
        if (getSCANAREAFULLSCREEN() != that.getSCANAREAFULLSCREEN()) {
            return false;
        }
        if (arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT") != that.arguments.containsKey("KEY_NEED_SCAN_HINT_TEXT")) {
            return false;
        }
        // The last key's value comparison is the final result, so reaching here means the first
        // seven keys already matched.
        return getKEYNEEDSCANHINTTEXT() == that.getKEYNEEDSCANHINTTEXT();
    }

    /**
     * Folds the eight values in a fixed order with multiplier 31, counting true as 1 and false as
     * 0. With all defaults the running value is 29792 after NEED_VIBRATION and 887533473 after
     * ORIENTATION_MODE. It then wraps past the int range, giving 1743733887 and finally
     * -1778824351.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getNavActionId();
        result = 31 * result + (getNEEDBEEP() ? 1 : 0);
        result = 31 * result + (getNEEDVIBRATION() ? 1 : 0);
        result = 31 * result + (getNEEDEXPOSURE() ? 1 : 0);
        result = 31 * result + getFLASHLIGHTMODE();
        result = 31 * result + getORIENTATIONMODE();
        result = 31 * result + (getSCANAREAFULLSCREEN() ? 1 : 0);
        result = 31 * result + (getKEYNEEDSCANHINTTEXT() ? 1 : 0);
        return result;
    }

    /**
     * Reads every value through the getters, so it needs all eight keys present, just like
     * hashCode does.
     */
    @Override
    public String toString() {
        return "CaptureFragmentArgs{"
                + "navActionId=" + getNavActionId()
                + ", NEEDBEEP=" + getNEEDBEEP()
                + ", NEEDVIBRATION=" + getNEEDVIBRATION()
                + ", NEEDEXPOSURE=" + getNEEDEXPOSURE()
                + ", FLASHLIGHTMODE=" + getFLASHLIGHTMODE()
                + ", ORIENTATIONMODE=" + getORIENTATIONMODE()
                + ", SCANAREAFULLSCREEN=" + getSCANAREAFULLSCREEN()
                + ", KEYNEEDSCANHINTTEXT=" + getKEYNEEDSCANHINTTEXT()
                + "}";
    }

    /**
     * Builds an instance by setting keys one at a time. Unlike the static readers, it applies no
     * defaults.
     */
    public static final class Builder {
        /**
         * Starts empty when the no-argument constructor is used. Only the keys passed to a setter
         * are present when build() runs.
         */
        @NonNull
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Copies every entry of an existing instance, so the builder can change a few values and
         * keep the rest.
         */
        public Builder(@NonNull CaptureFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Hands the current map to the copying constructor, so calling build() again after more
         * setters gives a separate instance.
         */
        @NonNull
        public CaptureFragmentArgs build() {
            CaptureFragmentArgs result = new CaptureFragmentArgs(arguments);
            return result;
        }

        /**
         * Each setter stores its value under the same key that fromBundle reads, replaces any
         * earlier value, and returns this builder so calls can be chained.
         */
        @NonNull
        public Builder setNavActionId(int navActionId) {
            this.arguments.put("nav_action_id", navActionId);
            return this;
        }

        @NonNull
        public Builder setNEEDBEEP(boolean NEEDBEEP) {
            this.arguments.put("NEED_BEEP", NEEDBEEP);
            return this;
        }

        @NonNull
        public Builder setNEEDVIBRATION(boolean NEEDVIBRATION) {
            this.arguments.put("NEED_VIBRATION", NEEDVIBRATION);
            return this;
        }

        @NonNull
        public Builder setNEEDEXPOSURE(boolean NEEDEXPOSURE) {
            this.arguments.put("NEED_EXPOSURE", NEEDEXPOSURE);
            return this;
        }

        @NonNull
        public Builder setFLASHLIGHTMODE(int FLASHLIGHTMODE) {
            this.arguments.put("FLASHLIGHT_MODE", FLASHLIGHTMODE);
            return this;
        }

        @NonNull
        public Builder setORIENTATIONMODE(int ORIENTATIONMODE) {
            this.arguments.put("ORIENTATION_MODE", ORIENTATIONMODE);
            return this;
        }

        @NonNull
        public Builder setSCANAREAFULLSCREEN(boolean SCANAREAFULLSCREEN) {
            this.arguments.put("SCAN_AREA_FULL_SCREEN", SCANAREAFULLSCREEN);
            return this;
        }

        @NonNull
        public Builder setKEYNEEDSCANHINTTEXT(boolean KEYNEEDSCANHINTTEXT) {
            this.arguments.put("KEY_NEED_SCAN_HINT_TEXT", KEYNEEDSCANHINTTEXT);
            return this;
        }

        /**
         * The builder's getters unbox in the same way as the outer class's getters, so they need
         * the key to have been set or copied in first.
         */
        @SuppressWarnings("unchecked")
        public int getNavActionId() {
            return (int) arguments.get("nav_action_id");
        }

        @SuppressWarnings("unchecked")
        public boolean getNEEDBEEP() {
            return (boolean) arguments.get("NEED_BEEP");
        }

        @SuppressWarnings("unchecked")
        public boolean getNEEDVIBRATION() {
            return (boolean) arguments.get("NEED_VIBRATION");
        }

        @SuppressWarnings("unchecked")
        public boolean getNEEDEXPOSURE() {
            return (boolean) arguments.get("NEED_EXPOSURE");
        }

        @SuppressWarnings("unchecked")
        public int getFLASHLIGHTMODE() {
            return (int) arguments.get("FLASHLIGHT_MODE");
        }

        @SuppressWarnings("unchecked")
        public int getORIENTATIONMODE() {
            return (int) arguments.get("ORIENTATION_MODE");
        }

        @SuppressWarnings("unchecked")
        public boolean getSCANAREAFULLSCREEN() {
            return (boolean) arguments.get("SCAN_AREA_FULL_SCREEN");
        }

        @SuppressWarnings("unchecked")
        public boolean getKEYNEEDSCANHINTTEXT() {
            return (boolean) arguments.get("KEY_NEED_SCAN_HINT_TEXT");
        }
    }
}
