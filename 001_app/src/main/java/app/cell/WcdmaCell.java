package app.cell;

/** A WCDMA cell site, looked up by uarfcn and psc. */
public final class WcdmaCell extends CellRecord {
    public WcdmaCell() {
        super("uarfcn", "psc");
    }
}
