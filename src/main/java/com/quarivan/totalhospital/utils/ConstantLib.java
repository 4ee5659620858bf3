/*
 * One static set of TaskCompleteListener objects shared by the whole process; adding the same
 * listener twice keeps a single entry.
 */
package com.quarivan.totalhospital.utils;

import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;

import java.util.HashSet;
import java.util.Set;

public class ConstantLib {

    public static final Set<TaskCompleteListener> TASK_COMPLETE_SET = new HashSet<TaskCompleteListener>();
}
