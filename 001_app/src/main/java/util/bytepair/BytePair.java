package util.bytepair;

/**
 * A pair of byte arrays: (first, second).
 */
public final class BytePair {

     public final byte[] first;
     public final byte[] second;

     /**
      * Stores the arrays by reference; later changes by the caller are visible here.
      */
     public BytePair(byte[] firstData, byte[] secondData) {
        this.first = firstData;
        this.second = secondData;
    }
}
