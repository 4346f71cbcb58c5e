package app.cell;

/** A LTE cell site, looked up by earfcn and pci. */
public final class LteCellRecord extends CellRecord {
    public LteCellRecord() {
        super("earfcn", "pci");
    }
}
