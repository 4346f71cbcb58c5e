package com.zaldelia.engine;

import com.zaldelia.server.ConfigurationServer;
import com.zaldelia.server.StandInServer;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Stand-in for the app process that holds the native engine: each Robolectric test stands for a fresh process,
 * so after each test Robolectric (through META-INF/services) puts the engine's process state back, with the
 * stand-in's resetters (which Robolectric calls only for its own shadows), and the stand-in servers' per-test
 * settings.
 */
public class EngineProcess implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowTestService.reset();
        Application.current = null;
        TestService.instance = null;
        SystemHelper.maintainer = null;
        Workspace.instance.listeners.clear();
        Workspace.instance.timeline.listeners.clear();
        Workspace.instance.close();
        Workspace.instance.path = null;
        ConfigurationServer.status = 200;
        ConfigurationServer.upgrade = null;
        StandInServer.requests.clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
