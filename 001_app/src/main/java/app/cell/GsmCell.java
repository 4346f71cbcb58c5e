package app.cell;

/** A GSM cell site, looked up by arfcn and bsic. */
public final class GsmCell extends CellRecord {
    public GsmCell() {
        super("arfcn", "bsic");
    }
}
