/*
 * Base for test step records. The constructor fixes title, type, mode and description, and detail,
 * iteration and task count are set later. The overridden getters expose these values, taking the
 * label from title and the name from description.
 */
package com.zaldelia.sys;

import app.telephony.JsonHelper;

public abstract class TestCaseItem extends JsonHelper {
    public final String title;
    public final  int      type;
    public final int mode;
    public final String description;

    /**
     * Null until set.
     */
    public String detail = null;

    public int iteration;
    public int taskCount;

    public TestCaseItem(String title, int type, int mode, String description) {
        this.title = title;
        this.type = type;
        this.mode = mode;
        this.description = description;
    }

    /**
     * The name is the description.
     */
    @Override
    public final int getIteration() {
        return iteration;
    }

    @Override
    public final String getName() {
        return description;
    }

    @Override
    public final int getTaskCount() {
        return taskCount;
    }

    @Override
    public final String getLabel() {
        return title;
    }
}
