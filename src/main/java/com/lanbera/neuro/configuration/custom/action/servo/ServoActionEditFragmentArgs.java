/*
 * Carries the single navigation argument servo_action_id for the servo action edit screen. It
 * keeps the value in a map and converts it to and from a Bundle or a SavedStateHandle. Both
 * factory methods fill the map and substitute -1 when the key is absent, so an instance they
 * create always holds an id. toBundle and toSavedStateHandle write the value back under the same
 * key, again falling back to -1. Builder fills or copies the same kind of map and hands it to the
 * private constructor.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ServoActionEditFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; it holds Integer values that the getters unbox to int.
     */
    private final HashMap arguments = new HashMap();

    private ServoActionEditFragmentArgs() {
    }

    private ServoActionEditFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static ServoActionEditFragmentArgs fromBundle(Bundle bundle) {
        ServoActionEditFragmentArgs __result = new ServoActionEditFragmentArgs();
        // The class loader is set before reading, and the key string must match the one written by
        // toBundle, or the default below is used instead.
        bundle.setClassLoader(ServoActionEditFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("servo_action_id")) {
            int servoActionId;
            servoActionId = bundle.getInt("servo_action_id");
            __result.arguments.put("servo_action_id", servoActionId);
        } else {
            // -1 is the default when the caller passed no id; for example, an empty bundle yields
            // getServoActionId() == -1.
            __result.arguments.put("servo_action_id", -1);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static ServoActionEditFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        ServoActionEditFragmentArgs __result = new ServoActionEditFragmentArgs();
        if (savedStateHandle.contains("servo_action_id")) {
            int servoActionId;
            // SavedStateHandle.get is generic, and assigning its result to an int unboxes the
            // stored Integer.
            servoActionId = savedStateHandle.get("servo_action_id");
            __result.arguments.put("servo_action_id", servoActionId);
        } else {
            __result.arguments.put("servo_action_id", -1);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getServoActionId() {
        // Requires the key to be present; the factory methods guarantee that, while a Builder-made
        // instance has it only if setServoActionId was called or the builder copied an existing
        // instance.
        return (int) arguments.get("servo_action_id");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("servo_action_id")) {
            int servoActionId = (int) arguments.get("servo_action_id");
            __result.putInt("servo_action_id", servoActionId);
        } else {
            __result.putInt("servo_action_id", -1);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("servo_action_id")) {
            int servoActionId = (int) arguments.get("servo_action_id");
            __result.set("servo_action_id", servoActionId);
        } else {
            __result.set("servo_action_id", -1);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ServoActionEditFragmentArgs that = (ServoActionEditFragmentArgs) object;
        // Both instances must agree on whether the key is present before their ids are compared.
        if (arguments.containsKey("servo_action_id") != that.arguments.containsKey("servo_action_id")) {
            return false;
        }
        if (getServoActionId() != that.getServoActionId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A 31-multiplier hash over the one field: id 5 gives 31 * 1 + 5 = 36, and the default -1
        // gives 30.
        result = 31 * result + getServoActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ServoActionEditFragmentArgs{"
                + "servoActionId=" + getServoActionId()
                + "}";
    }

    /**
     * Builds arguments in code; build copies the map as it is, so setServoActionId should be
     * called unless the builder starts from an existing instance.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(ServoActionEditFragmentArgs original) {
            // Copies the original's entries into this builder's own map, so later setter calls
            // leave the original unchanged.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public ServoActionEditFragmentArgs build() {
            ServoActionEditFragmentArgs result = new ServoActionEditFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public ServoActionEditFragmentArgs.Builder setServoActionId(int servoActionId) {
            this.arguments.put("servo_action_id", servoActionId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public int getServoActionId() {
            return (int) arguments.get("servo_action_id");
        }
    }
}
