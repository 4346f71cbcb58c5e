package app.cell;

/** A CDMA and 1xEV-DO cell site, looked up by channel and pn. */
public final class CdmaCell extends CellRecord {
    public CdmaCell() {
        super("channel", "pn");
    }
}
