/*
 * A raw Comparator whose mode is fixed at construction; callers must pass objects matching that
 * mode, or the casts throw ClassCastException.
 */
package com.zaldelia.sys;

import java.util.Comparator;

/**
 * Order 0 sorts DocumentFiles newest first; any other order sorts byte arrays, shorter ones first
 * and then by signed byte value.
 */
public final class SortKeyComparator implements Comparator {
    public final int order;

    public SortKeyComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = 0;
        switch(this.order) {
            case 0:
                // newest first
                return Long.signum(((androidx.documentfile.provider.DocumentFile)o2).lastModified() - ((androidx.documentfile.provider.DocumentFile)o1).lastModified());
            default:
                byte[] ba1 = (byte[])o1;
                byte[] ba2 = (byte[])o2;
                if(ba1.length != ba2.length) {
                    // Lengths are non-negative, so this subtraction cannot overflow.
                    return ba1.length - ba2.length;
                }

                int i1 = ba1.length;
                while(i < i1) {
                    byte b1 = ba1[i];
                    byte b2 = ba2[i];
                    if(b1 == b2) {
                        ++i;
                        continue;
                    }

                    // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                    return b1 - b2;
                }

                return 0;
        }
    }
}
