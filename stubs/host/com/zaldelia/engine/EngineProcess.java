package com.zaldelia.engine;

import androidx.core.content.FileProvider;
import com.zaldelia.server.ConfigurationServer;
import com.zaldelia.server.StandInServer;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Stand-in for the app process that holds the native engine: each Robolectric test stands for a fresh process,
 * so after each test Robolectric (through META-INF/services) puts the engine's process state back, with the
 * stand-in's resetters (which Robolectric calls only for its own shadows), the app's file provider's cached
 * folders, and the stand-in servers' per-test settings.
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
        try {
            // the app's file provider keeps the paths of the process's folders, which each test has anew
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
