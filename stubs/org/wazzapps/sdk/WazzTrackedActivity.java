package org.wazzapps.sdk;

/**
 * Stand-in for the Wazz ad service's tracked activity: it names itself.
 */
public interface WazzTrackedActivity {
    String getActivityName();
}
