/*
 * Holds one shared settings object, created lazily with double-checked locking, whose getters and
 * setters read and write named keys in PrefsStore. The settings object keeps no state of its own,
 * so every call goes straight to the store.
 */
package app.settings.prefs;

import app.util.storage.PrefsStore;

/**
 * 单例模式
 */

public class AppSettings {
    /**
     * Volatile makes sure other threads never see a half-built object after the unlocked null
     * check.
     */
    public static volatile AppSettings instance;

    public AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                // Checked again under the lock so that two threads that both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public int getMainStyle() {
        // Returns 5 when nothing has been stored under main_style.
        return PrefsStore.getInt("main_style", 0x5);
    }

    public void setMainStyle(int mainStyle) {
        PrefsStore.putInt("main_style", mainStyle);
    }


    public int getPoint() {
        return PrefsStore.getInt("point", 0);
    }

    public void setPoint(int point) {
        PrefsStore.putInt("point", point);
    }

    public boolean isVoice() {
        return PrefsStore.getBoolean("voice");
    }

    public void setVoice(boolean isP) {
        PrefsStore.putBoolean("voice", isP);
    }

    public boolean isVibration() {
        return PrefsStore.getBoolean("vibration");
    }

    public void setVibration(boolean isP) {
        PrefsStore.putBoolean("vibration", isP);
    }

    public boolean isPersonPush() {
        return PrefsStore.getBoolean("person_push");
    }

    public void setPersonPush(boolean isP) {
        PrefsStore.putBoolean("person_push", isP);
    }


    public boolean isScience() {
        // Returns true when the science key is unset.
        return PrefsStore.getBoolean("science", true);
    }

    public void setScience(boolean isP) {
        PrefsStore.putBoolean("science", isP);
    }
}
