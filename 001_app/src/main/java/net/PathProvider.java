package net;

import android.graphics.Path;

import remote.PathFactory;

/**
 * Factory to provide the {@link Path} built from the given points. 
 */
public abstract class PathProvider {
    /**
     * Factory shared by all path providers.
     */
    public static PathFactory sharedFactory;

    /**
     * Creates a {@link Path} from the four given values.
     * 
     * @return the path
     */
    public abstract Path createPath(float width, float height, float left, float right);
}
