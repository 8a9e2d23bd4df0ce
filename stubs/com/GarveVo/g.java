/*
 * Stand-in for the bundled download library's registry of progress settings (shortened names
 * kept). The request that registers a task's setting lives outside this project, so the map is
 * the registration.
 */
package com.GarveVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g {

    /** Progress settings by task id. */
    public static final Map<String, f> a = new ConcurrentHashMap<>();

    /**
     * @return the progress setting of the task, or null
     */
    public static f b(String taskId) {
        return a.get(taskId);
    }
}
