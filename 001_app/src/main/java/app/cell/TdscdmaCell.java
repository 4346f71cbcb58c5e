package app.cell;

/** A TD-SCDMA cell site, looked up by uarfcn and cpi. */
public final class TdscdmaCell extends CellRecord {
    public TdscdmaCell() {
        super("uarfcn", "cpi");
    }
}
